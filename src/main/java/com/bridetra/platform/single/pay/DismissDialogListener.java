package com.bridetra.platform.single.pay;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final PayHelper controller;
    private final Dialog dialog;

    DismissDialogListener(PayHelper payHelper, Dialog dialog) {
        this.controller = payHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The observer is unregistered only while the dialog shows, so a second click does not
        // unregister it again.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.controller.contentResolver.unregisterContentObserver(this.controller.contentObserver);
            this.dialog.dismiss();
        }

    }
}
