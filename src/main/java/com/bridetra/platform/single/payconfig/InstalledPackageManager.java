/*
 * Keeps a singleton list of installed whitelisted packages and the server's version list for them,
 * using chained HTTP requests. init stores the context, clears both lists and posts the white-list
 * request (tag 299) with the platform's installedPackages JSON. Its response fills
 * installedPackages and, when the list is not empty, posts the version request (tag 300). That
 * response replaces serverPackages and sets STATE_READY. The shared static state moves only
 * through setState, which notifies the listener on terminal states or changes. isInstalled and
 * getServerPackageCount answer only in STATE_READY.
 */
package com.bridetra.platform.single.payconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.model.PackageInfoList;
import com.bridetra.platform.single.net.model.PackageInfoList.PackageEntry;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstalledPackageManager implements NetworkListener, TaskCallback {
	public static interface StateListener {
		public void onStateChanged();
	}

	public static final int STATE_NONE = -1;
	public static final int STATE_LOADING = 0;
	public static final int STATE_STARTED = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_PENDING = 3;
	public static final int STATE_READY = 4;
	public static final int STATE_FAILED_UPDATE = 5;
	public static final int STATE_CHANGED = 6;

	private static InstalledPackageManager instance = null;

	public static InstalledPackageManager getInstance() {
		if (instance == null) {
			instance = new InstalledPackageManager();
		}
		return instance;
	}

	/**
	 * Set by init; used for download-record lookups in responses and by ApkFileFilter for APK
	 * verification, so it is null until init runs.
	 */
	Context context = null;
	private Logger logger = Logger.getLogger(InstalledPackageManager.class
			.getSimpleName());

	/**
	 * Filled from the tag 299 response and updated by addNewlyInstalledPackage and
	 * removeInstalledPackage.
	 */
	public PackageInfoList installedPackages = new PackageInfoList();

	/**
	 * Replaced wholesale by each tag 300 response.
	 */
	public PackageInfoList serverPackages = new PackageInfoList();

	private StateListener listener = null;

	/**
	 * Static, so every caller sees the same state; it starts at STATE_NONE.
	 */
	public static int state = STATE_NONE;

	public JSONArray whiteList;

	private InstalledPackageManager() {

	}

	/**
	 * Each installed entry becomes an object with pkgname, version, versionint and apkMd5. If
	 * building the JSON throws, the state becomes STATE_FAILED_UPDATE, but the request is still
	 * posted with the entries added so far.
	 */
	private void requestVersionCheck(NetworkListener notify) {
		setState(STATE_PENDING);

		JSONArray whitelist = new JSONArray();

		try {
			for (PackageEntry entry : this.installedPackages.entries) {
				JSONObject packageJson = new JSONObject();
				packageJson.put("pkgname", entry.packageName);
				packageJson.put("version", entry.version);
				packageJson.put("versionint", entry.versionCode);
				packageJson.put("apkMd5", entry.apkMd5);
				whitelist.put(packageJson);
			}
		} catch (Exception e) {
			setState(STATE_FAILED_UPDATE);
			e.printStackTrace();
		}

		String content = RequestBuilder.getInstance().buildVersionUpdateBody(whitelist);

		// The response comes back to notify with tag 300.
		HttpRequester.getInstance().post(
				"https://sdk-server.example/standalone/gameVersionUpdate", 300,
				content, notify);
	}

	private void requestWhiteList(JSONArray packageIds, NetworkListener notify) {
		setState(STATE_LOADING);

		String content = RequestBuilder.getInstance().buildWhiteListBody(packageIds);

		HttpRequester.getInstance().post(
				"https://sdk-server.example/standalone/gameWhiteList", 299,
				content, notify);
	}

	// Tag 299 is the white list request, tag 300 the version update request
	public void triggerRequest(int tag) {
		// Tag 299 clears installedPackages before rebuilding it, but leaves serverPackages as it
		// is. Tag 300 resends the version check for the current installed list.
		switch (tag) {
		case 299:
			installedPackages.entries.clear();
			JSONArray whitelist = null;
			if (null == DKPlatformImpl.getInstance().installedPackages) {
				whitelist = new JSONArray();
			} else {
				whitelist = DKPlatformImpl.getInstance().installedPackages;
			}
			requestWhiteList(whitelist, this);
			break;

		case 300:
			requestVersionCheck(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetError(int tag, int result, int serviceId, String errMsg) {
		// Maps the failed request's tag to its failure state; any other tag changes nothing.
		if (tag == 299) {
			setState(STATE_FAILED);
		} else if (tag == 300) {
			setState(STATE_FAILED_UPDATE);
		}
	}

	@Override
	public void onNetResponse(int tag, BaseResponse responseObj, int requestId) {
		if (tag == 299) {
			PackageInfoList ret = (PackageInfoList) responseObj;
			if (ret != null) {
				try {
					for (int i = 0; i < ret.entries.size(); i++) {
						PackageEntry entry = ret.entries.get(i);
						GPDownloadItemInput item = com.bridetra.platform.single.gameplus.manager.DownloadManager
								.getInstance().findItem(context, entry.packageName);
						// Each entry gets the APK MD5 from its download record, or null when the
						// package has no record.
						if (item != null) {
							entry.apkMd5 = item.getApkMd5();
						} else {
							entry.apkMd5 = null;
						}
						installedPackages.entries.add(entry);
					}

					// An empty white list goes straight to STATE_READY without a version check,
					// and serverPackages keeps its previous contents.
					if (installedPackages.entries.size() > 0) {
						logger.debug("tag 299 send to 300");
						requestVersionCheck(this);
					} else {
						setState(STATE_READY);
					}
				} catch (Exception e) {
					setState(STATE_FAILED);
					e.printStackTrace();
				}
			} else {
				setState(STATE_FAILED);
			}
		} else if (tag == 300) {
			PackageInfoList list = (PackageInfoList) responseObj;
			if (list != null) {
				try {
					serverPackages = list;

					// The iterator's remove lets entries be dropped while walking the list.
					// Entries whose download record has installState 1 are dropped, so isInstalled
					// and getServerPackageCount no longer count them.
					for (Iterator it = serverPackages.entries.iterator(); it
							.hasNext();) {
						PackageEntry info = (PackageEntry) it.next();
						GPDownloadItemInput dItem = com.bridetra.platform.single.gameplus.manager.DownloadManager
								.getInstance().findItem(info.downloadKey);
						if (null != dItem) {
							if (dItem.installState == 1) {
								it.remove();
							}
						}
					}

					setState(STATE_READY);
				} catch (Exception e) {
					e.printStackTrace();
					setState(STATE_FAILED_UPDATE);
				}
			} else {
				setState(STATE_FAILED_UPDATE);
			}
		}
	}

	@Override
	public void onProgress(long current, long total, int id) {

	}

	/**
	 * Reads the package's label and version from PackageManager and removes it from
	 * serverPackages. It then replaces its entry in installedPackages, or appends it, and signals
	 * STATE_CHANGED. Each loop ends right after its remove, so iteration never continues over the
	 * changed list. A package that cannot be found is caught and leaves both lists unchanged.
	 */
	public void addNewlyInstalledPackage(Context context, String pkgname) {
		logger.debug("addNewlyInstalledPackage:" + pkgname);
		PackageInfoList plist = new PackageInfoList();
		PackageEntry entry = plist.new PackageEntry();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkgname, 0);
			entry.packageName = pkgname;
			entry.appLabel = pm.getApplicationLabel(pm.getApplicationInfo(entry.packageName, 0));

			entry.versionName = pi.versionName;
			entry.versionCode = String.valueOf(pi.versionCode);
			entry.description = null;

			GPDownloadItemInput item = com.bridetra.platform.single.gameplus.manager.DownloadManager
					.getInstance().findItem(context, entry.packageName);
			if (item != null) {
				entry.apkMd5 = item.getApkMd5();
			} else {
				entry.apkMd5 = null;
			}

			for (PackageEntry e : serverPackages.entries) {
				if (pkgname.equals(e.packageName)) {
					serverPackages.entries.remove(e);
					break;
				}
			}

			for (PackageEntry e : installedPackages.entries) {
				if (pkgname.equals(e.packageName)) {
					installedPackages.entries.remove(e);
					installedPackages.entries.add(entry);
					setState(STATE_CHANGED);
					return;
				}
			}

			installedPackages.entries.add(entry);

			setState(STATE_CHANGED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {

	}

	@Override
	public void onTaskStatus(NetworkError networkError, int result) {
		// The task's result is passed as the tag, so only 299 or 300 changes the state.
		onNetError(result, 0, 0, networkError.name());
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	/**
	 * Searches serverPackages, the version list, not installedPackages; outside STATE_READY it
	 * always answers false.
	 */
	public boolean isInstalled(String packageName) {
		if (state == STATE_READY) {
			for (PackageEntry entry : serverPackages.entries) {
				if (packageName.equals(entry.packageName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Looks for <external storage>/<packageName>/<downloadUrlMd5>.apk together with a download
	 * record keyed by that MD5. percent is fileLen*100/totalLen; for example, 256 of 1024 bytes
	 * gives 25. At 100 the reported state is STATE_STARTED, otherwise the record's own state. When
	 * the folder, file or record is missing it returns false and leaves map unchanged.
	 */
	@SuppressLint("NewApi")
	public boolean checkDownloadProgress(String packageName,
			String downloadUrlMd5, Bundle map) {
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String fileName = downloadUrlMd5 + ".apk";
		File f = new File(dir + File.separator + packageName);
		if (f.isDirectory()) {

			String filePath = f.getAbsolutePath() + File.separator + fileName;
			File file = new File(filePath);

			if (file.isFile()) {
				GPDownloadItemInput item = com.bridetra.platform.single.gameplus.manager.DownloadManager
						.getInstance().findItem(downloadUrlMd5);
				if (item != null) {
					long fileLen = file.length();
					long totalLen = item.getTotalLength();

					int percent = (int) (fileLen * 100L / totalLen);
					int state = item.getState();

					map.putInt("state", percent == 100 ? STATE_STARTED : state);
					map.putInt("percent", percent);

					return true;
				}
			}
		}

		return false;
	}

	public int getServerPackageCount() {
		if (state == STATE_READY) {
			return serverPackages.entries.size();
		}

		// -1 tells callers the list is not ready, which differs from an empty ready list (0).
		return -1;
	}

	/**
	 * STATE_CHANGED with a listener only notifies and does not store. Without a listener it is
	 * stored like any other state, after which isInstalled answers false. Other states are stored
	 * only when they differ from the current one, and only STATE_READY, STATE_FAILED and
	 * STATE_FAILED_UPDATE notify.
	 */
	public void setState(int state) {

		logger.debug("setState state = " + state + " mState = "
				+ InstalledPackageManager.state);
		if (state == STATE_CHANGED && listener != null) {
			listener.onStateChanged();
		} else {
			if (state != InstalledPackageManager.state) {
				InstalledPackageManager.state = state;

				if (listener != null) {
					if (InstalledPackageManager.state == STATE_FAILED_UPDATE
							|| InstalledPackageManager.state == STATE_READY
							|| InstalledPackageManager.state == STATE_FAILED) {
						listener.onStateChanged();
					}
				}
			}
		}
	}

	public void init(Context context) {
		this.context = context;
		installedPackages.entries.clear();
		serverPackages.entries.clear();

		if (null == DKPlatformImpl.getInstance().installedPackages) {
			this.whiteList = new JSONArray();
		} else {
			this.whiteList = DKPlatformImpl.getInstance().installedPackages;
		}

		// The white-list response then drives the chain described in onNetResponse.
		InstalledPackageManager.getInstance().requestWhiteList(this.whiteList,
				this);
	}

	@SuppressLint("NewApi")
	public void removeInstalledPackage(String packageName) {
		logger.debug("removeInstalledPackage:" + packageName);

		if (!this.serverPackages.entries.isEmpty()) {
			for (PackageEntry e : serverPackages.entries) {
				if (packageName.equals(e.packageName)) {
					this.serverPackages.entries.remove(e);
					break;
				}
			}
		}

		if (!this.installedPackages.entries.isEmpty()) {
			for (PackageEntry e : installedPackages.entries) {
				if (packageName.equals(e.packageName)) {
					this.installedPackages.entries.remove(e);
					break;
				}
			}
		}

		setState(STATE_CHANGED);
	}

	public void clearListener() {
		listener = null;
	}

	/**
	 * Scans <external storage>/AppUtils.apkDir with ApkFileFilter and returns the records it fills
	 * in. The result is empty when the folder is missing. Verification uses the context from init.
	 */
	public List getApkFiles() {

		String apkDir = AppUtils.apkDir;

		// Apk路径
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File dirFile = new File(dir + File.separator + apkDir);

		ArrayList<GPDownloadItemInput> downloadList = new ArrayList<GPDownloadItemInput>();
		downloadList.clear();

		if (dirFile.isDirectory()) {
			dirFile.listFiles(new ApkFileFilter(this, dirFile, downloadList));
		}

		return downloadList;
	}

}
