package com.bridetra.platform.single.pay;

import android.view.View;
import android.widget.Toast;

import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.bridetra.platform.single.net.NetworkChecker;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.view.PayDialog;

class UpdateAppClickListener implements View.OnClickListener {
    private final PayDialog dialog;
    private final boolean installMode;
    UpdateAppClickListener(WeChatPayment owner, PayDialog dialog, boolean installMode) {
        this.owner = owner;
        this.dialog = dialog;
        this.installMode = installMode;
    }
    
    final WeChatPayment owner;

    @Override
    public void onClick(View v) {
        if (owner.finishOnExit) {
            owner.activity.finish();
        }
        if ((owner.needUpdate || owner.needInstall) && !NetworkChecker.isNetworkAvailable(owner.activity)) {
            Toast.makeText(owner.activity,
                    ResourceUtil.getStringId(owner.activity, "dk_paycenter_weixin_app_update_neterror"),
                    Toast.LENGTH_SHORT).show();
            
        } else {
            dialog.dismiss();
            if (owner.needDownload)
            {
            	Toast.makeText(owner.activity,
                    ResourceUtil.getStringId(owner.activity, "dk_paycenter_weixin_app_processing"),
                    Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(owner.activity,
                        ResourceUtil.getStringId(owner.activity, "dk_paycenter_weixin_app_downloading"),
                        Toast.LENGTH_SHORT).show();          	
            }
            String downloadUrl = owner.config.getString("paytools_url", null);
            BDPWXPaySDK.updateApp(owner.activity, owner.toolsVersion, downloadUrl,
                    new UpdateAppCallback(this, installMode));
        }
    }
}
