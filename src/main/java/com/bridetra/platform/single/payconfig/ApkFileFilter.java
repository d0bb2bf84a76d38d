/*
 * Collects verified downloaded APKs from one directory as a side effect of file listing. For each
 * name it looks up the download record keyed by the name without ".apk" and requires the file
 * length to equal that record's size. It then runs ApkVerifier with the owner's context and, on
 * success, appends the record to the shared results list.
 */
package com.bridetra.platform.single.payconfig;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.DownloadManager;
import com.bridetra.platform.single.gameplus.verify.ApkVerifier;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

class ApkFileFilter
	implements FilenameFilter
{
	final InstalledPackageManager owner;
	private final File dir;
	private final ArrayList results;
	
	ApkFileFilter( InstalledPackageManager manager, File dir, ArrayList list ){
		owner = manager;
		this.dir = dir;
		results = list;
	}
	
	@Override
	public boolean accept(File dir, String name) {
		// The path is built from the directory stored at construction, not from the dir argument
		// that listFiles passes in.
		String filePath = this.dir.getAbsolutePath() + File.separator
				+ name;
		File file = new File(filePath);

		String downMd5 = name.replace(".apk", "");
		// 根据md5值，获取下载的对象
		GPDownloadItemInput downItem = DownloadManager.getInstance()
				.findItem(downMd5);
		// With no download record the expected length stays 0, so only a zero-length file can
		// reach verification.
		long downfileLen = 0;
		if (downItem != null) {
			downfileLen = downItem.getFileSize();
		}
		boolean result = false;
		// 判断文件大小是否相等
		if (file.isFile() && file.length() == downfileLen) {
			// 计算md5 并验证
			if (ApkVerifier.verify(filePath,owner.context)) {

				// 验证成功 将item添加到结果列表中
				results.add(downItem);
				result = true;
			}
			
		}
		return result;
	}
		
}
