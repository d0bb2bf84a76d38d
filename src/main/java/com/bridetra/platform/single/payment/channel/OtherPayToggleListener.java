/*
 * Toggles the other-payment popup on the quick pay page's dropdown: a showing popup is dismissed,
 * otherwise a new one is shown and stored on the page.
 */
package com.bridetra.platform.single.payment.channel;

import android.view.View;
import android.widget.Button;

import com.bridetra.platform.single.util.PopupHelper;
import com.bridetra.platform.single.util.ResourceUtil;

class OtherPayToggleListener implements View.OnClickListener{
	final QuickPayView quickPayView;
	private final View.OnClickListener otherPayChannelListener;
	private final Button payButton; 
	OtherPayToggleListener(QuickPayView quickPayView, View.OnClickListener otherPayChannelListener, Button paySmsButton){
		this.quickPayView=quickPayView;
		this.otherPayChannelListener=otherPayChannelListener;
		this.payButton=paySmsButton;
	}
	
	@Override
	public void onClick(View v) {
		if (quickPayView.otherPayPopup != null && quickPayView.otherPayPopup.isShowing()){
			quickPayView.otherPayPopup.dismiss();
		} else{
			quickPayView.otherPayPopup = PopupHelper.showPopup(
					quickPayView.mContext, ResourceUtil.getDrawableId(quickPayView.mContext, "other_pay_icon_plus"), "其他支付方式", 
					quickPayView.dropdownView, this.otherPayChannelListener);
			// The pay button is disabled while the popup is up; a dismiss listener holding the
			// button is attached to each newly created popup.
			payButton.setEnabled(false);
			payButton.setClickable(false);
			quickPayView.otherPayPopup.setOnDismissListener(new OtherPayDismissListener(this,payButton));
		}
	}
}
