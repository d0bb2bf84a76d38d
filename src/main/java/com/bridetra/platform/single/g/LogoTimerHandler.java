/*
 * Runs the end of startup once the delayed logo timer message arrives: it asks the locator's core
 * to finish initialisation, dismisses the logo dialog, and sends the caller a result built with
 * code 5001. Messages whose what is not LOGO_TIMER_WHAT are ignored.
 */
package com.bridetra.platform.single.g;

import android.os.Handler;
import android.os.Message;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.protocol.RequestBuilder;

class LogoTimerHandler extends Handler {
    final ServiceLocator locator;

    LogoTimerHandler(ServiceLocator locator) {
        this.locator = locator;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ServiceLocator.LOGO_TIMER_WHAT) {
            try {
                // The steps run in order inside one try, so an exception from finishInit also
                // skips the dismiss and the callback.
                locator.core.finishInit();
                locator.logoDialog.dismiss();
                ServiceLocator.LOG.debug("finishLoadLogo  LOGO_TIMER run time = " + System
                        .currentTimeMillis());
                String statusStr = RequestBuilder.getInstance().buildResult(
                        5001, "");
                // msg.obj must be the IDKSDKCallBack put there by ServiceLocator.delayLogoFinish;
                // a null or wrong-typed object throws here and is only printed by the catch below.
                IDKSDKCallBack callback = (IDKSDKCallBack) msg.obj;
                callback.onResponse(statusStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
