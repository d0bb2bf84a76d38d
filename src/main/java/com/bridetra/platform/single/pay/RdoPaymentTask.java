package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 新RDO: 提交验证码确认计费, 答复 resultCode 为1时支付成功. */
class RdoPaymentTask extends AsyncTask<Void, Void, Integer>
{
    final ConfirmCaptchaListener controller;
    private final String url;

    RdoPaymentTask(ConfirmCaptchaListener confirmCaptchaListener, String url) {
        this.controller = confirmCaptchaListener;
        this.url = url;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(this.url));
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                return -3;
            }
            String body = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            this.controller.controller.logger.debug("新RDO-确认计费-response-" + body);
            return new JSONObject(body).optInt("resultCode") == 1 ? 0 : -2;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.controller.controller.onCaptchaPayResult(result, this.controller.controller.captchaDialog);
    }
}
