/*
 * Drives game APK downloads for a WebView page. startDownload and pauseDownload post delayed
 * requests to stateHandler, which forwards them to the download service along with aidlListener;
 * the service reports events back through DownloadListenerAdapter. Progress, finish and pause
 * notices go to progressHandler, while callbackProgress and notifyInstalled push JSON to the page
 * through javascript: URLs on the WebView given to setWebView. A finished download is checked with
 * isApkValid before the system installer is opened, and each finish is counted as a download_num
 * event.
 */
package com.bridetra.platform.single.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.gameplus.app.GamePlusAPI;
import com.bridetra.platform.single.gameplus.data.GPDownloadManager;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.mode.AidlListener;
import com.bridetra.platform.single.gameplus.service.IDownloadListener;
import com.bridetra.platform.single.gameplus.verify.ApkVerifier;
import com.bridetra.platform.single.statistics.PlatformManager;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.DKStringUtil;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResourceUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {
	/**
	 * Codes 1 to 3 go to stateHandler, while MSG_PROGRESS, MSG_DOWNLOADED and MSG_PAUSED go to
	 * progressHandler, so the repeated values 1 and 2 never meet in the same handler.
	 */
	static final int MSG_PROGRESS = 0;
	static final int MSG_START = 1;
	static final int MSG_FINISH = 2;
	static final int MSG_PAUSE = 3;
    static final int MSG_DOWNLOADED = 1;
    static final int MSG_PAUSED = 2;
	Logger logger = Logger.getLogger(DownloadManager.class.getSimpleName());
	Handler progressHandler = new ProgressHandler(this);
	private WebView webView ;
    DownloadCallback downloadCallback;
    DownloadCallback installCallback;
	private static DownloadManager instance;
	boolean active;
	/**
	 * The listener is wrapped in aidlListener, which the message handler passes with every start
	 * and pause request to the service.
	 */
	IDownloadListener.Stub downloadListener = new DownloadListenerAdapter(this);
	AidlListener aidlListener = new AidlListener("com.bridetra", downloadListener);
	final Handler stateHandler = new DownloadMessageHandler(this);

	private DownloadManager() {
	}

	/**
	 * Creates the single instance lazily on first call, building both handlers and both listeners
	 * with it.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

    /**
     * Sends MSG_PAUSED with the game id only when GPDownloadManager still holds the item, so a
     * pause for an unrecorded item is dropped.
     */
    void notifyPaused(GPDownloadItemInput input) {
        if (null != input) {
            if (GPDownloadManager.getInstance().getItem(input.getGameId()) != null) {
                Message message = new Message();
                message.what = MSG_PAUSED;
                message.obj = input.getGameId();
                progressHandler.sendMessage(message);

            }
        }
    }
	final void callbackProgress(String gameid, int state, float progress) {
		if (this.webView != null) {
			JSONObject object = new JSONObject();
			String jsonStr = null;
			JSONArray jsonArray = new JSONArray();

			// Turns a percent into a fraction before it reaches the page, e.g. 45 becomes 0.45;
			// the object is wrapped in a one-element array for sys.updateProgress.
			progress /= 100.0F;
			try {
				object.put("gameid", gameid);
				object.put("state", state);
				object.put("progress", progress);

				jsonArray.put(object);
				jsonStr = jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			logger.debug("callbackJS  state = " + state + " jsonstr = " + jsonStr);
			this.webView.loadUrl("javascript:sys.updateProgress(" + jsonStr
					+ ")");
		}
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}
    /**
     * The three mode setters each clear what the other two set, so install callback, download
     * callback and active mode exclude one another.
     */
    public void setInstallCallback(DownloadCallback cb) {
        this.installCallback = cb;
        this.downloadCallback = null;
        this.active = false;
    }

    /**
     * Does nothing without a WebView; otherwise reports the package name to the page's
     * sys.installedCallback.
     */
    public void notifyInstalled(String packageName) {
        if (this.webView != null) {
            logger.debug("installedCallback");
            JSONObject object = new JSONObject();
            try {
                object.put("packageName",packageName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.webView.loadUrl("javascript:sys.installedCallback(" + object.toString() + ")");
        }
    }

	public void startDownload(String packageName, String appName, String iconUrl, String gameid, String downloadUrl, String md5, long apkSize, String appVersion, long downloadedSize) {
		// Requests without a URL, a checksum or a positive size are ignored without notice.
		if (downloadUrl != null && md5 != null && apkSize > 0) {
			String downloadPath = DownloadDirectory.getInstance(GamePlusAPI.getInstance().getContextInstance()).getDownloadDir() + "/" + FileNameUtils.toFileName(appName);
			GPDownloadItemInput input = new GPDownloadItemInput(iconUrl, gameid, packageName, appName, FileNameUtils.toFileName(appName), downloadPath, 0, appVersion, downloadUrl, apkSize, -1, downloadedSize, apkSize, null, null, 0, 0, 0, null, null, 1, md5);
			// Cancels a pending pause and delays the start by 100 ms; pauseDownload removes
			// pending starts in turn, so when a start and a pause come within 100 ms only the
			// later one reaches the service.
			stateHandler.removeMessages(MSG_PAUSE);
			Message msg = stateHandler.obtainMessage();
			msg.what = MSG_START;
			msg.obj = input;
			stateHandler.sendMessageDelayed(msg, 100);

		}
	}
	public void setActive(boolean active) {
		this.active = active;
		this.downloadCallback = null;
		this.installCallback = null;
	}
	public void setDownloadCallback(DownloadCallback cb) {
		this.downloadCallback = cb;
		this.installCallback = null;
		this.active = false;
	}
	public void pauseDownload(String gameid) {
		stateHandler.removeMessages(MSG_START);
		// state 4: paused
		GPDownloadManager.getInstance().updateItem(gameid, null , 4, Long.MIN_VALUE);
		// The paused state is stored before the lookup, and the pause message, carrying the stored
		// item, is sent only when that item exists.
		GPDownloadItemInput item = GPDownloadManager.getInstance().getItem(gameid);
		if (item != null) {
			Message msg = stateHandler.obtainMessage();
			msg.what = MSG_PAUSE;
			msg.obj = item;
			stateHandler.sendMessageDelayed(msg, 100);
		}
	}

    /**
     * Tells progressHandler by game id that the download is done; used after the install step and
     * when MSG_START finds a valid APK already on disk.
     */
    void sendFinishMessage(GPDownloadItemInput input) {
        Message message = new Message();
        message.what = MSG_DOWNLOADED;
        message.obj = input.getGameId();
        progressHandler.sendMessage(message);

    }

    /**
     * 安装下载的apk
     * @param input
     */
    void installDownloaded(GPDownloadItemInput input) {
        // A missing or invalid APK skips the installer but still falls through to the finish
        // message and the statistics below.
        if (null != input && isApkValid(input.getSavePath())) {
            try {
                File file = new File(input.getSavePath());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that may not be
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                Context context = DKPlatformImpl.getInstance()
                        .getSafeContext();
                if (context != null)
                    context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        sendFinishMessage(input);
        // Records the event through PlatformManager when a context is available, using an empty
        // string for a missing package name, and otherwise saves the stat through AppUtils.
        if (DKPlatformImpl.getInstance().getSafeContext() != null) {
            PlatformManager
                    .getInstance()
                    .recordEvent("download_num",
                            "pkgname",
                            (null == input.getPackageName() ? ""
                                    : (input.getPackageName())), 1);
        } else
            AppUtils.saveStat("download_num");
    }

    /**
     * Valid means a non-empty path to an existing, non-empty file that ApkVerifier accepts; any
     * failed check returns false.
     */
    final boolean isApkValid(String path) {
        boolean ret = false;
        if (!DKStringUtil.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 0 && ApkVerifier.verify(path, GamePlusAPI.getInstance().getContextInstance())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Looks the item up by game id and opens the system installer only when its saved file passes
     * isApkValid; an unknown id does nothing.
     */
    public void installApk(String gameid) {
		this.logger.debug("installApk gameid = " + gameid);
		GPDownloadItemInput item = GPDownloadManager.getInstance().getItem(gameid);
		if (item != null && isApkValid(item.getSavePath())) {
			String dlPath = item.getSavePath();
			File file = new File(dlPath);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");

			DKPlatformImpl.getInstance().getSafeContext()
					.startActivity(intent);
		}
	}
	/**
	 * Starts the package's launcher activity, or shows the dk_txt_game_installed text when it has
	 * no launch intent; a null name or context does nothing.
	 */
	public void launchApk(String packagename)
	{
		logger.debug("launchApk packagename = " + packagename);
		Context context = DKPlatformImpl.getInstance().getSafeContext();

		if (packagename != null && context != null) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
			if (intent != null) {
				context.startActivity(intent);
			} else {
				Toast.makeText(context, ResourceUtil.getString(context, "dk_txt_game_installed"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
