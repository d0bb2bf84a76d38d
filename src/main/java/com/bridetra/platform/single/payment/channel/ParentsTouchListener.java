package com.bridetra.platform.single.payment.channel;

import android.view.MotionEvent;
import android.view.View;

/** Dims the parents' guardianship link while it is pressed. */
class ParentsTouchListener implements View.OnTouchListener {
	final PayBaseView payView;

	ParentsTouchListener(PayBaseView payView) {
		this.payView = payView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.5f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setAlpha(1f);
		}
		return false;
	}
}
