package com.bridetra.platform.single.download;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的保存目录
 */
public class StatsReporter {
	private static StatsReporter instance;
	private final File downloadDir;

	private StatsReporter(Context context) {
		File base = context.getExternalFilesDir(null);
		downloadDir = new File(base != null ? base : context.getFilesDir(), "download");
	}

	public static synchronized StatsReporter getInstance(Context context) {
		if (instance == null) {
			instance = new StatsReporter(context);
		}
		return instance;
	}

	public String getDownloadDir() {
		downloadDir.mkdirs();
		return downloadDir.getAbsolutePath();
	}
}
