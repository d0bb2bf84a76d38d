package com.bridetra.platform.single.pay;

import java.util.Map;

import org.apache.http.HttpEntity;

/** 星易RDO: 提交验证码确认计费, XML 答复 RetCode 为0时支付成功. */
class RdoPayResultTask extends CaptchaConfirmTask
{
    RdoPayResultTask(ConfirmCaptchaListener confirmCaptchaListener, String url) {
        super(confirmCaptchaListener, url, confirmCaptchaListener.controller.captchaDialog);
    }

    @Override
    boolean isPaid(HttpEntity entity) throws Exception {
        Map<String, String> map = this.listener.controller.parseResponse(entity.getContent());
        this.listener.controller.logger.debug("星易RDO-确认计费-response-" + map);
        return "0".equals(map.get("RetCode"));
    }
}
