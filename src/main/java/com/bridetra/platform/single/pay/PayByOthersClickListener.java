package com.bridetra.platform.single.pay;

import android.view.View;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.payment.channel.PayCenterPage;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.view.PageView;
import com.bridetra.platform.single.view.PayDialog;

class PayByOthersClickListener implements View.OnClickListener {
    private final PayDialog dialog;
    
    PayByOthersClickListener(WeChatPayment owner, PayDialog dialog) {
       this.owner = owner;
       this.dialog = dialog;
    }
    
    final WeChatPayment owner;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PageView pageView = ((DKContainerActivity) owner.activity).getCurrentView();
        if (owner.finishOnExit) {
            PayController payController = (PayController) ServiceLocator
                    .getInstance()
                    .getSession().getController();
            DKPlatform.getInstance().invokePayCenterActivity(owner.activity,
                    ((PayCenterPage) pageView).getPayParams(), null,
                    null, null,
                    null, payController.getCallback());
        }      
    }
}
