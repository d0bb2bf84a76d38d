package com.bridetra.platform.single.pay;

import android.app.Dialog;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 银贝壳: 提交验证码确认计费, 答复 resultcode 为"0"时支付成功; 结束后关闭验证码对话框. */
class RdoConfirmTask extends CaptchaConfirmTask
{
    RdoConfirmTask(ConfirmCaptchaListener confirmCaptchaListener, String url, Dialog dialog) {
        super(confirmCaptchaListener, url, dialog);
    }

    @Override
    boolean isPaid(HttpEntity entity) throws Exception {
        String body = EntityUtils.toString(entity, "utf-8");
        this.listener.controller.logger.debug("银贝壳-确认计费-response-" + body);
        return "0".equals(new JSONObject(body).optString("resultcode"));
    }
}
