package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.util.PayResultHelper;
import com.bridetra.platform.single.g.ServiceLocator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Queries the payment status. rc 0 reports success through onPayResult(true), and every other code
 * counts as a failure.
 */
class PaymentStatusTask extends AsyncTask<Void, Void, Integer>
{
  final PayHelper controller;
  private final String url;

  PaymentStatusTask(PayHelper payHelper, String url)
  {
    this.controller = payHelper;
    this.url = url;
  }

  protected Integer requestPaymentStatus(Void[] params)
  {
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
        // optInt gives 0 for a missing rc, so such a reply counts as paid.
        result = new JSONObject(body).optInt("rc") == 0 ? 0 : -2;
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
    return result;
  }

  protected void handleResult(Integer result)
  {
    // The loading view is hidden first, for every result code.
    ServiceLocator.getInstance().getViewManager().getLoadingView().hide();
    if (result.intValue() == 0)
    {
      this.controller.payInfo.onPayResult(true);
    }
    else if (result.intValue() == -1)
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
    return requestPaymentStatus(params);
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    handleResult(result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
