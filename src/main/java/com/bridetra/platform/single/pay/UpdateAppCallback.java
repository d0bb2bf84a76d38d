package com.bridetra.platform.single.pay;

import android.widget.Toast;

import com.baidu.platformsdk.wxpay.IPayCallback;
import com.bridetra.platform.single.util.ResourceUtil;

class UpdateAppCallback implements IPayCallback {
    private final boolean installMode;
	UpdateAppCallback(UpdateAppClickListener owner, boolean installMode) {
        this.owner = owner;
        this.installMode = installMode;
    }

    final UpdateAppClickListener owner;
    
    public void onCallback(int resultCode, String desc) {
        if (resultCode != 0) {
            int errorId = ResourceUtil.getStringId(owner.owner.activity,
                    "dk_paycenter_weixin_app_update_error");
            if (installMode) {
                errorId = ResourceUtil.getStringId(owner.owner.activity,
                        "dk_paycenter_weixin_app_install_error");
            }
            Toast.makeText(owner.owner.activity,
                   errorId,
                    Toast.LENGTH_SHORT).show();
        }
        owner.owner.logger.debug("update app finish ! result : "
                + resultCode + " desc : " + desc);
    }
}
