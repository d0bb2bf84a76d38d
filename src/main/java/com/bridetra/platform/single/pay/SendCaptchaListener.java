package com.bridetra.platform.single.pay;

import android.view.View;

import com.bridetra.platform.single.util.PayResultHelper;
import com.bridetra.platform.single.util.SimUtils;
import com.bridetra.platform.single.util.StringUtils;
import com.bridetra.platform.single.util.NetworkState;

/**
 * Handles the "send captcha" click. It checks the phone field and the network before requesting a
 * captcha.
 */
class SendCaptchaListener implements View.OnClickListener
{
    final PayHelper controller;
    private final String mobileMessage;
    private final String telecomMessage;
    private final String unicomMessage;

    SendCaptchaListener(PayHelper payHelper, String mobileMessage, String unicomMessage, String telecomMessage) {
        this.controller = payHelper;
        this.mobileMessage = mobileMessage;
        this.unicomMessage = unicomMessage;
        this.telecomMessage = telecomMessage;
    }

    @Override
    public void onClick(View view) {
        // With an empty phone field the toast depends on the operator. Any other operator gets no
        // message.
        if (!StringUtils.haveContent(this.controller.phoneInput.getText().toString())) {
            if (SimUtils.Operator.ChinaMobile == this.controller.operator) {
                PayResultHelper.showToast(this.controller.context, this.mobileMessage);
            } else if (SimUtils.Operator.ChinaUnicom == this.controller.operator) {
                PayResultHelper.showToast(this.controller.context, this.unicomMessage);
            } else if (SimUtils.Operator.ChinaTelcom == this.controller.operator) {
                PayResultHelper.showToast(this.controller.context, this.telecomMessage);
            }
        } else if (!NetworkState.isNetworkAvailable()) {
            PayResultHelper.showToast(this.controller.context, "请连接网络");
        } else if (this.controller.phoneInput.getText().toString().length() == 11) {
            // The countdown starts before the captcha request is sent.
            this.controller.countDownTimer.start();
            String captchaParam = this.controller.payInfo.getCaptchaParam();
            this.controller.requestCaptcha(captchaParam);
        } else {
            PayResultHelper.showToast(this.controller.context, "请输入正确的手机号码");
        }

    }
}
