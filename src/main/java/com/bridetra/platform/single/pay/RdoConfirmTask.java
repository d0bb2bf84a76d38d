package com.bridetra.platform.single.pay;

import android.app.Dialog;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 银贝壳: 提交验证码确认计费, 答复 resultcode 为"0"时支付成功; 结束后关闭验证码对话框. */
class RdoConfirmTask extends AsyncTask<Void, Void, Integer>
{
    final ConfirmCaptchaListener controller;
    private final String url;
    private final Dialog dialog;

    RdoConfirmTask(ConfirmCaptchaListener confirmCaptchaListener, String url, Dialog dialog) {
        this.controller = confirmCaptchaListener;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(this.url));
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                return -3;
            }
            String body = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            this.controller.controller.logger.debug("银贝壳-确认计费-response-" + body);
            return "0".equals(new JSONObject(body).optString("resultcode")) ? 0 : -2;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.controller.controller.onCaptchaPayResult(result, this.dialog);
    }
}
