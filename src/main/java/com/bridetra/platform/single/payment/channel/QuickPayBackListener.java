/*
 * Back button for the quick pay page: when the pay list is showing a sub view, it puts the list's
 * main view back into the hint container; otherwise it asks the activity to handle
 * ET_BackToLastView.
 */
package com.bridetra.platform.single.payment.channel;

import android.view.View;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.g.ServiceLocator;

class QuickPayBackListener implements View.OnClickListener{
	final QuickPayView quickPayView;
	QuickPayBackListener(QuickPayView quickPayView){
		this.quickPayView=quickPayView;
	}
	@Override
	public void onClick(View v) {
		if(!quickPayView.payView.isMainShown()){
			
			quickPayView.hintContainer.removeAllViews();
			quickPayView.hintContainer.addView(quickPayView.payView.getMainView());
		}else{
			ServiceLocator.getInstance().getPlatform().getActivity().handleEvent(quickPayView.mViewType, EventType.ET_BackToLastView, null, quickPayView.getViewId());
		}
	}
}
