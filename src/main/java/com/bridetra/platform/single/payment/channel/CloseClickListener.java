/*
 * Click handler for a payment page's close control: opens a confirmation dialog built from the
 * page's context, with a not-finished tip and two buttons, and routes the confirming button to
 * CloseConfirmClickListener.
 */
package com.bridetra.platform.single.payment.channel;

import android.view.View;

import com.bridetra.platform.single.util.ResourceUtil;

class CloseClickListener implements View.OnClickListener{
	final PayBaseView payView;
	CloseClickListener(PayBaseView payView){
		this.payView=payView;
	}
	@Override
	public void onClick(View v) {
		
				DialogUtil.getInstance(payView.mContext)
						.createDialog(null,
								payView
										.mContext
										.getString(ResourceUtil.getStringId(payView.mContext,
												"payment_not_finish_tip")),
								"继续购买", null, "返回游戏", new CloseConfirmClickListener(this),
								false, "DKPayBaseView.initViewHeader", !payView.isThirdPay()).setStyle(
								"{\"isButtonStyleFlip\":true}");

			
	}
}
