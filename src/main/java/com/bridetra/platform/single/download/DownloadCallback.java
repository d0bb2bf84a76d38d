package com.bridetra.platform.single.download;

/**
 * 下载状态回调：state 2 下载中，1 下载完成，4 暂停；progress 为百分比
 */
public interface DownloadCallback {
	void onDownloadState(String gameId, int state, int progress);
}
