package com.bridetra.platform.single.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridetra.platform.single.gameplus.data.GPDownloadManager;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;

// Passes the download state of a game (msg.obj = gameId) to the page (when active) and to the callbacks
class ProgressHandler extends Handler {
	private final DownloadManager manager;

	ProgressHandler(DownloadManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		String gameId = (String) msg.obj;
		int state;
		int progress;
		switch (msg.what) {
		case DownloadManager.MSG_PROGRESS: // arg1 = percent
			state = 2;
			progress = msg.arg1;
			break;
		case DownloadManager.MSG_DOWNLOADED: // sent by sendFinishMessage
			state = 1;
			progress = 100;
			break;
		case DownloadManager.MSG_PAUSED: // sent by notifyPaused when a download pauses
			state = 4;
			GPDownloadItemInput item = GPDownloadManager.getInstance().getItem(gameId);
			progress = item == null || item.getTotal() <= 0 ? 0 : (int) (100 * item.getCurrent() / item.getTotal());
			break;
		default:
			return;
		}
		if (manager.active) {
			manager.callbackProgress(gameId, state, progress);
		}
		if (manager.downloadCallback != null) {
			manager.downloadCallback.onDownloadState(gameId, state, progress);
		}
		if (manager.installCallback != null && state == 1) {
			manager.installCallback.onDownloadState(gameId, state, progress);
		}
	}
}
