package com.bridetra.platform.single.pay;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(WeChatPayment owner) {
        this.owner = owner;
    }
    
    final WeChatPayment owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.finishOnExit) {
            owner.activity.finish();
        }
    }
}
