/*
 * Click handler for a payment page's back control: asks the platform activity to handle
 * ET_BackToLastView for the page's view type and view id, with no payload.
 */
package com.bridetra.platform.single.payment.channel;

import android.view.View;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.g.ServiceLocator;

class BackClickListener implements View.OnClickListener{
	final PayBaseView payView;
	BackClickListener(PayBaseView payView){
		this.payView=payView;
	}
	@Override
	public void onClick(View v) {
		ServiceLocator.getInstance().getPlatform().getActivity().handleEvent(payView.mViewType, EventType.ET_BackToLastView, null, payView.getViewId());
	}
}
