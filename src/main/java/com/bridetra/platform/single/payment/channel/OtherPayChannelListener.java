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
		Intent tmpIntent = new Intent();
		tmpIntent.putExtra("cp_to_bridetra_data", quickPayView.propsInfo);
		com.bridetra.platform.single.payment.data.PaymentRequest su = new com.bridetra.platform.single.payment.data.PaymentRequest();
		su.setChannelList(quickPayView.channelViewValue.getChannelList());
		su.setDefaultChannel(quickPayView.channelViewValue.getDefaultChannel());
		su.setPayType(quickPayView.channelViewValue.getPayType());
		
		su.setTargetViewType(ViewType.VT_PayMainOtherView);
		tmpIntent.putExtra("channel_view_value", su);
		ServiceLocator.getInstance().getPlatform().getActivity().showView(ViewType.VT_PayMainOtherView, tmpIntent);
	}
}
