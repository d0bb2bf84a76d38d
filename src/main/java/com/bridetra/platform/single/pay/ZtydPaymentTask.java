package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.util.PayResultHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class ZtydPaymentTask extends AsyncTask<Void, Void, Integer>{

    ZtydPaymentTask(PayHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    final PayHelper owner;
    private final String url;
    
    protected Integer fetchPayment(Void... params) {
        int result = -1;
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(new HttpGet(this.url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpResponse != null
                && httpResponse.getStatusLine().getStatusCode() == 200) {
            // 解析返回的数据
            try {
                String response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                owner.logger.debug("指通天下-response-\n" + response);
                JSONObject json = new JSONObject(response);
                int status = json.optInt("Result");
                if (status == 1) {
                    String snum = json.optString("TD");
                    String sms = json.optString("ZL");
                    // 执行成功接口，发短信并发送数据
                    owner.sendSmsPayment(snum, sms, owner.payInfo);
                    result = 0;
                } else {
                    result = -2;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = -3;
        }
        httpClient.getConnectionManager().shutdown();
        return result;
    }

    protected void handleResult(Integer result) {
                owner.logger.debug("getZTYDPayment  result");
                if (result == -1) {
                    PayResultHelper.handleError(owner.context,
                            -1, -1, 41000, "");
                    owner.payInfo.onPayFailed();
                } else if (result == -2) {
                    PayResultHelper.handleError(owner.context,
                            -1, -1, -1, "支付失败");
                    owner.payInfo.onPayFailed();
                } else if (result == -3) {
                    PayResultHelper.handleError(owner.context,
                            -1, -1, -1, "获取计费指令失败");
                    owner.payInfo.onPayFailed();
                }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return fetchPayment(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
