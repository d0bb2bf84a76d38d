package com.bridetra.platform.single.pay;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(WeChatPayment owner_) {
        owner = owner_;
    }
    
    final WeChatPayment owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.finishOnExit) {
            owner.activity.finish();
        }
    }
}
