package com.bridetra.platform.single.payconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Shows the suspend window on the main thread when the timer of SuspendWindowManager fires
class SuspendHandler extends Handler {
	private final SuspendWindowManager manager;

	SuspendHandler(SuspendWindowManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SuspendWindowManager.MSG_TIMEOUT) {
			manager.showSuspendForItem(manager.activity, manager.item, manager.useTimer);
		}
	}
}
