package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** 星易RDO: 提交验证码确认计费, XML 答复 RetCode 为0时支付成功. */
class RdoPayResultTask extends AsyncTask<Void, Void, Integer>
{
    final ConfirmCaptchaListener controller;
    private final String url;

    RdoPayResultTask(ConfirmCaptchaListener confirmCaptchaListener, String url) {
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
            Map<String, String> map = this.controller.controller.parseResponse(httpResponse.getEntity().getContent());
            this.controller.controller.logger.debug("星易RDO-确认计费-response-" + map);
            return "0".equals(map.get("RetCode")) ? 0 : -2;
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
