package com.bridetra.platform.single.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bridetra.platform.single.view.PayDialog;

/**
 * Builds and shows a one-button message dialog.
 */
public class DialogBuilder {
    private final Activity activity;
    private String title;
    private String message;
    private String buttonText;
    private View.OnClickListener listener;
    private boolean cancelable;

    private DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(activity);
    }

    /** The tag names the calling place; the dialog does not use it. */
    public DialogBuilder setup(String title, String message, String buttonText,
                               View.OnClickListener listener, boolean cancelable, String tag) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
        this.cancelable = cancelable;
        return this;
    }

    public Dialog build() {
        PayDialog dialog = new PayDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPrimaryButton(buttonText, listener);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
