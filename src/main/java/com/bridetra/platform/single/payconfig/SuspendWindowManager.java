/*
 * Shows a floating suspend window for an app's suspend config through FloatWindowManager, either
 * at once or after a 20-second timer. start stores the activity, item and flags. With delay,
 * startTimer schedules ShowTimerTask, which posts MSG_TIMEOUT to the handler. When the isView
 * preference in "isShow" is true, nothing is shown.
 */
package com.bridetra.platform.single.payconfig;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bridetra.platform.single.item.AppInfo;
import com.bridetra.platform.single.item.SuspendItem;
import com.bridetra.platform.single.suspend.FloatWindowManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SuspendWindowManager {

	private static SuspendWindowManager instance = null;

	public static synchronized SuspendWindowManager getInstance() {
		if (instance == null) {
			instance = new SuspendWindowManager();
		}
		return instance;
	}

	private Timer timer;

	private ShowTimerTask timerTask;

	AppInfo item;

	private boolean fromItem;

	boolean isShowing = false;

	boolean useTimer;

	static final int MSG_TIMEOUT = 1;

	// Shows the suspend window for the stored item when the timer fires
	private Handler handler = new SuspendHandler(this);

	Activity activity;

	public void showSuspendWindow(Activity activity, SuspendItem suspendItem,
			boolean useTimer) {
		// The preference is read again on every call, so a change to it applies at the next show
		// attempt.
		isShowing = activity.getSharedPreferences("isShow",
				Context.MODE_PRIVATE).getBoolean("isView", false);
		if (!isShowing) {
			if (useTimer) {
				FloatWindowManager.getInstance().show(activity, suspendItem, fromItem);
			} else {
				FloatWindowManager.getInstance().show(activity, suspendItem, fromItem);
			}
		}
		// Runs whether or not a window was shown, so no timer stays pending after an attempt.
		stopTimer();
	}

	private class ShowTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's thread; the message moves the work to the handler's thread.
			handler.sendEmptyMessage(MSG_TIMEOUT);
		}

	}

	public void showSuspendForItem(Activity activity, AppInfo appInfo,
			boolean isUseDefaultDelay) {
		SuspendItem itemSuspend = null;
		SuspendItem itemExist = null;
		// Only the first two suspend items are read; items after index 1 are ignored.
		for (int i = 0, n = appInfo.getSuspendConfig().getSuspendItems().size(); i < n; i++) {
			if (i == 0) {
				itemExist = appInfo.getSuspendConfig().getSuspendItems().get(i);
			} else if (i == 1) {
				itemSuspend = appInfo.getSuspendConfig().getSuspendItems().get(i);
			}
		}
		// The second item wins when present. Example: with three items, index 1 is shown; with one
		// item, index 0.
		if (itemSuspend != null) {
			showSuspendWindow(activity, itemSuspend, isUseDefaultDelay);
		} else if (itemExist != null) {
			showSuspendWindow(activity, itemExist, isUseDefaultDelay);
		}
	}

	public void start(Activity activity, AppInfo item, boolean delay,
			boolean fromItem) {
		this.activity = activity;
		this.item = item;
		this.useTimer = delay;
		this.fromItem = fromItem;
		List<SuspendItem> suspendItems = item.getSuspendConfig().getSuspendItems();
		// A null or empty suspend list leaves the stored fields set but shows nothing and starts
		// no timer.
		if (suspendItems != null && suspendItems.size() > 0) {

			if (delay) {
				startTimer();
			} else {
				showSuspendForItem(activity, this.item, this.useTimer);
			}
		}
	}

	public void startTimer() {
		// Cancelling first keeps at most one pending timer; the delay is 20 * 1000 ms, which is 20
		// seconds.
		stopTimer();

		timer = new Timer();
		timerTask = new ShowTimerTask();
		timer.schedule(timerTask, 20 * 1000);

	}

	public void stopTimer() {

		// Both the task and the Timer are cancelled and cleared, so calling this again or with
		// nothing pending does nothing.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

}
