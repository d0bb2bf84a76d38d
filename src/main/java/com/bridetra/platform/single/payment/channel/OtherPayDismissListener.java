package com.bridetra.platform.single.payment.channel;

import android.widget.Button;
import android.widget.PopupWindow;

/** When the other-pay popup closes, the pay button works again. */
class OtherPayDismissListener implements PopupWindow.OnDismissListener {
	final OtherPayToggleListener toggleListener;
	private final Button payButton;

	OtherPayDismissListener(OtherPayToggleListener toggleListener, Button payButton) {
		this.toggleListener = toggleListener;
		this.payButton = payButton;
	}

	@Override
	public void onDismiss() {
		payButton.setEnabled(true);
		payButton.setClickable(true);
	}
}
