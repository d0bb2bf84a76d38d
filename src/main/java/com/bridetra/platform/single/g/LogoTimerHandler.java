package com.bridetra.platform.single.g;

import android.os.Handler;
import android.os.Message;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.protocol.RequestBuilder;

class LogoTimerHandler extends Handler {
    final ServiceLocator outer;

    LogoTimerHandler(ServiceLocator locator) {
        outer = locator;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1100) {
            try {
                outer.core.finishInit();
                outer.logoDialog.dismiss();
                ServiceLocator.LOG.debug("finishLoadLogo  LOGO_TIMER run time = " + System
                        .currentTimeMillis());
                String statusStr = RequestBuilder.getInstance().buildResult(
                        5001, "");
                IDKSDKCallBack callback = (IDKSDKCallBack) msg.obj;
                callback.onResponse(statusStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
