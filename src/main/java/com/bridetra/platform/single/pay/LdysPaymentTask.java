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
 * Fetches SMS billing instructions and sends one or two messages. -1 also covers a reply without
 * "called" and "mo", -2 a null body, -3 no 200 response.
 */
class LdysPaymentTask extends AsyncTask<Void, Void, Integer>
{
  final PayHelper controller;
  private final String url;

  LdysPaymentTask(PayHelper payHelper, String url)
  {
    this.controller = payHelper;
    this.url = url;
  }

  protected Integer requestLdysPayment(Void[] params)
  {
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
    int result;
    if ((httpResponse != null) && (httpResponse.getStatusLine().getStatusCode() == 200))
    {
      try
      {
        String body = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        this.controller.logger.debug("hfb2 -response-\n" + body);
        if (body != null)
        {
          // Text before the first "{" is dropped. With no "{", indexOf returns -1, substring
          // throws, and the result is -1.
          String jsonText = body.substring(body.indexOf("{"));
          JSONObject json = new JSONObject(jsonText);
          if ((json.has("called")) && (json.has("mo")))
          {
            // a second number and message mean the payment takes two SMS
            if ((json.has("called2")) && (json.has("mo2")))
            {
              // The controller's receiver is unregistered only on the two-SMS path, before
              // DoubleSmsSender sends. If it is not registered, unregisterReceiver throws and the
              // result becomes -1.
              this.controller.context.unregisterReceiver(this.controller.receiver);
              new com.bridetra.platform.single.sms.DoubleSmsSender(this.controller.context, json.optString("called"), json.optString("mo"), json.optString("called2"), json.optString("mo2"), this.controller.payInfo).send();
            }
            else
            {
              this.controller.sendSmsPayment(json.optString("called"), json.optString("mo"), this.controller.payInfo);
            }
            result = 0;
          }
          else
          {
            result = -1;
          }
        }
        else
        {
          result = -2;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        result = -1;
      }
    }
    else
    {
      result = -3;
    }
    return result;
  }

  /**
   * Result 0 reports nothing here. Each failure code notifies and calls onPayFailed.
   */
  protected void handleResult(Integer result)
  {
    this.controller.logger.debug("getLDYS2Payment  result");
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
    return requestLdysPayment(params);
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    handleResult(result);
  }
}
