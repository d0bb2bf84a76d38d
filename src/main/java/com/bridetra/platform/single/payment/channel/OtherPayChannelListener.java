/*
 * Opens another pay channel from the quick pay page: copies the page's item info and the channel
 * list, default channel and pay type of its PaymentRequest into a new request aimed at
 * VT_PayMainOtherView, then asks the platform activity to show that view with the intent.
 */
package com.bridetra.platform.single.payment.channel;

import android.content.Intent;
import android.view.View;

import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;

class OtherPayChannelListener implements View.OnClickListener{
	final QuickPayView quickPayView;
	OtherPayChannelListener(QuickPayView quickPayView){
		this.quickPayView=quickPayView;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("cp_to_bridetra_data", quickPayView.propsInfo);
		com.bridetra.platform.single.payment.data.PaymentRequest request = new com.bridetra.platform.single.payment.data.PaymentRequest();
		request.setChannelList(quickPayView.channelViewValue.getChannelList());
		request.setDefaultChannel(quickPayView.channelViewValue.getDefaultChannel());
		request.setPayType(quickPayView.channelViewValue.getPayType());
		
		// The target view type is set on the request as well as passed to showView.
		request.setTargetViewType(ViewType.VT_PayMainOtherView);
		intent.putExtra("channel_view_value", request);
		ServiceLocator.getInstance().getPlatform().getActivity().showView(ViewType.VT_PayMainOtherView, intent);
	}
}
