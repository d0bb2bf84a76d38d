package com.bridetra.platform.single.pay;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 新RDO: 提交验证码确认计费, 答复 resultCode 为1时支付成功. */
class RdoPaymentTask extends CaptchaConfirmTask
{
    RdoPaymentTask(ConfirmCaptchaListener confirmCaptchaListener, String url) {
        super(confirmCaptchaListener, url, confirmCaptchaListener.controller.captchaDialog);
    }

    @Override
    boolean isPaid(HttpEntity entity) throws Exception {
        String body = EntityUtils.toString(entity, "utf-8");
        this.listener.controller.logger.debug("新RDO-确认计费-response-" + body);
        return new JSONObject(body).optInt("resultCode") == 1;
    }
}
