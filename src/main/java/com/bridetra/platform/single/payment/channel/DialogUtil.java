package com.bridetra.platform.single.payment.channel;

import android.content.Context;
import android.view.View;

import com.bridetra.platform.single.view.PayDialog;

/**
 * Two-button confirm dialogs of the pay pages.
 */
public class DialogUtil {
	private final Context context;

	private DialogUtil(Context context) {
		this.context = context;
	}

	public static DialogUtil getInstance(Context context) {
		return new DialogUtil(context);
	}

	/**
	 * Shows the dialog. The tag names the calling place and is not used; closeOnTouchOutside lets a touch
	 * outside the dialog close it.
	 */
	public PayDialog createDialog(String title, String message, String leftText, View.OnClickListener leftListener,
			String rightText, View.OnClickListener rightListener, boolean cancelable, String tag,
			boolean closeOnTouchOutside) {
		PayDialog dialog = new PayDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setSecondaryButton(leftText, leftListener, PayDialog.ButtonStyle.notSuggestion);
		dialog.setPrimaryButton(rightText, rightListener);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable && closeOnTouchOutside);
		dialog.show();
		return dialog;
	}
}
