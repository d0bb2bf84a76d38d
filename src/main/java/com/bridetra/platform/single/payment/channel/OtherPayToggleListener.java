package com.bridetra.platform.single.payment.channel;

import android.view.View;
import android.widget.Button;

import com.bridetra.platform.single.util.PopupHelper;
import com.bridetra.platform.single.util.ResourceUtil;

class OtherPayToggleListener implements View.OnClickListener{
	final QuickPayView quickPayView;
	private final View.OnClickListener toggleListener;
	private final Button toggleButton; 
	OtherPayToggleListener(QuickPayView quickPayView, View.OnClickListener otherPayChannelListener, Button paySmsButton){
		this.quickPayView=quickPayView;
		this.toggleListener=otherPayChannelListener;
		this.toggleButton=paySmsButton;
	}
	
	@Override
	public void onClick(View v) {
		if (quickPayView.otherPayPopup != null && quickPayView.otherPayPopup.isShowing()){
			quickPayView.otherPayPopup.dismiss();
		} else{
			quickPayView.otherPayPopup = PopupHelper.showPopup(
					quickPayView.mContext, ResourceUtil.getDrawableId(quickPayView.mContext, "other_pay_icon_plus"), "其他支付方式", 
					quickPayView.dropdownView, this.toggleListener);
			toggleButton.setEnabled(false);
			toggleButton.setClickable(false);
			quickPayView.otherPayPopup.setOnDismissListener(new OtherPayDismissListener(this,toggleButton));
		}
	}
}
