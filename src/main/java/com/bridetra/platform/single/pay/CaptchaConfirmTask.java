package com.bridetra.platform.single.pay;

import android.app.Dialog;
import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** 提交验证码确认计费: GET 网关地址, 由子类判断答复; 0 成功, -2 未成功, -3 HTTP 错误, -1 异常; 结束后交给 PayHelper. */
abstract class CaptchaConfirmTask extends AsyncTask<Void, Void, Integer>
{
    final ConfirmCaptchaListener listener;
    private final String url;
    private final Dialog dialog;

    CaptchaConfirmTask(ConfirmCaptchaListener confirmCaptchaListener, String url, Dialog dialog) {
        this.listener = confirmCaptchaListener;
        this.url = url;
        this.dialog = dialog;
    }

    abstract boolean isPaid(HttpEntity entity) throws Exception;

    @Override
    protected Integer doInBackground(Void... params) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = client.execute(new HttpGet(this.url));
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                return -3;
            }
            return isPaid(httpResponse.getEntity()) ? 0 : -2;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.listener.controller.onCaptchaPayResult(result, this.dialog);
    }
}
