/*
 * Confirming the close dialog reports result code 3014 with no order data to the platform's pay
 * listener, then finishes the platform activity, so the listener is told before the page closes.
 */
package com.bridetra.platform.single.payment.channel;

import android.view.View;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;

class CloseConfirmClickListener implements View.OnClickListener{
	final CloseClickListener closeParent;
	CloseConfirmClickListener(CloseClickListener closeParent){
		this.closeParent=closeParent;
	}
	@Override
	public void onClick(View view) {
		ServiceLocator.getInstance().getPlatform().getPayListener().onPayResult(3014, (DKOrderInfoData)null);
		ServiceLocator.getInstance().getPlatform().getActivity().finish();
	}
}
