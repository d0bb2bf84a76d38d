/*
 * Shared base for the payment pages: it leaves the page hooks as no-ops for subclasses to override
 * and wires the common header back and close controls and the footer's guardianship link to their
 * listeners.
 */
package com.bridetra.platform.single.payment.channel;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.view.PageView;

public class PayBaseView extends PageView{
	protected ImageView closeView;
	protected ImageView backView;
	protected TextView footView;
	protected TextView parentsLinkView;
	
	public PayBaseView(Context context) {
		super(context);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void updateWithData(EventType event, Object data) {
		
	}

	@Override
	protected void setViewType() {
		
	}

	@Override
	public void initWithData(Object data) {
		
	}

	@Override
	public void onError(EventType event, int errorCode) {
		
	}

	protected int getResId(String s){
		return ResourceUtil.getId(mContext, s);
	}
	
	/**
	 * The footer view is only stored; the guardianship link gets both a touch listener and a click
	 * listener.
	 */
	protected void setupFooter(){
		footView = (TextView) mShowView.findViewById(getResId("dkMainFootView"));
		
		parentsLinkView = (TextView) mShowView.findViewById(getResId("dk_tv_link_parents_guardianship"));
		parentsLinkView.setOnTouchListener(new ParentsTouchListener(this));
		parentsLinkView.setOnClickListener(new ParentsGuardianshipClickListener(this));
	}
	
	/**
	 * Call only after mShowView is inflated with a layout holding both header ids; a subclass may
	 * replace the back listener afterwards, as QuickPayView does.
	 */
	protected void setupHeader(){
		backView = (ImageView) mShowView.findViewById(getResId("dkMainHeadBack"));
		closeView = (ImageView) mShowView.findViewById(getResId("dkMainHeadClose"));
		
		backView.setOnClickListener(new BackClickListener(this));
		closeView.setOnClickListener(new CloseClickListener(this));
	}

	protected void reportBack() {
		ServiceLocator.getInstance().getPlatform().getActivity().goBack();
	}
}
