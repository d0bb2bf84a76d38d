package com.bridetra.platform.single.download;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的保存目录
 */
public class DownloadDirectory {
	private static DownloadDirectory instance;
	private final File downloadDir;

	private DownloadDirectory(Context context) {
		File base = context.getExternalFilesDir(null);
		downloadDir = new File(base != null ? base : context.getFilesDir(), "download");
	}

	public static synchronized DownloadDirectory getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDirectory(context);
		}
		return instance;
	}

	public String getDownloadDir() {
		downloadDir.mkdirs();
		return downloadDir.getAbsolutePath();
	}
}
