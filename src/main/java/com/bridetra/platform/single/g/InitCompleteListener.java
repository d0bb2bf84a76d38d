/*
 * Passed to the platform's pre-initialisation as its completion callback; onComplete logs and sets
 * the static CROSSRECOMMEND_INIT_FINSIH flag in DKSingleSDKSettings to true.
 */
package com.bridetra.platform.single.g;

import com.bridetra.platform.single.callback.PayCallback;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

class InitCompleteListener implements PayCallback {
    final ServiceLocator locator;

    InitCompleteListener(ServiceLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onComplete() {
        ServiceLocator.LOG.debug("onComplete");
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = true;
    }
}
