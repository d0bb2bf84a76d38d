package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.util.PayResultHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Fetches SMS billing instructions (number, text, trade id) and sends the SMS. Results: 0 sent, -1
 * unreadable reply, -2 rc not 0, -3 no 200 response.
 */
class FkhPaymentTask extends AsyncTask<Void, Void, Integer>
{
  final PayHelper controller;
  private final String url;

  FkhPaymentTask(PayHelper payHelper, String url)
  {
    this.controller = payHelper;
    this.url = url;
  }

  protected Integer requestFkhPayment(Void[] params)
  {
    // The result stays -1 when reading or parsing the body throws.
    int result = -1;
    HttpGet httpGet = new HttpGet(this.url);
    HttpClient httpClient = new DefaultHttpClient();
    HttpResponse httpResponse = null;
    try
    {
      httpResponse = httpClient.execute(httpGet);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if ((httpResponse != null) && (httpResponse.getStatusLine().getStatusCode() == 200))
    {
      try
      {
        String body = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        this.controller.logger.debug("飞客互动-request-\n" + body);
        JSONObject json = new JSONObject(body);
        // optInt returns 0 when rc is absent or not a number, and that takes the success branch.
        int status = json.optInt("rc");
        this.controller.logger.debug("status:" + status);
        if (status == 0)
        {
          String num = json.optString("num");
          String sms = json.optString("sms");
          this.controller.tradeId = json.optString("tradeid");
          this.controller.logger.debug(new StringBuilder(String.valueOf(num)).append("  ").append(sms).append("  ").append(this.controller.tradeId).toString());
          // The SMS is sent from the background thread, before onPostExecute runs.
          this.controller.sendSmsPayment(num, sms, this.controller.payInfo);
          result = 0;
        }
        else
        {
          result = -2;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      result = -3;
    }
    // The connection manager is shut down on every path, after the body has been read.
    httpClient.getConnectionManager().shutdown();
    return result;
  }

  /**
   * Result 0 reports nothing here. Every failure code both notifies and calls onPayFailed.
   */
  protected void handleResult(Integer result)
  {
    this.controller.logger.debug("getFKHDPayment  result");
    if (result.intValue() == -1)
    {
      PayResultHelper.notifyResult(this.controller.context, -1, -1, 41000, "");
      this.controller.payInfo.onPayFailed();
    }
    else if (result.intValue() == -2)
    {
      PayResultHelper.notifyResult(this.controller.context, -1, -1, -1, "支付失败");
      this.controller.payInfo.onPayFailed();
    }
    else if (result.intValue() == -3)
    {
      PayResultHelper.notifyResult(this.controller.context, -1, -1, -1, "获取计费指令失败");
      this.controller.payInfo.onPayFailed();
    }
  }

  @Override
  protected Integer doInBackground(Void... params)
  {
    return requestFkhPayment(params);
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    handleResult(result);
  }
}
