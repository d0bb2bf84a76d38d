/*
 * Starts game downloads for a stored ad or recommendation item and records statistics by entry
 * type. Callers store the item with setGameData or setGameDataWithFlag. checkAndDownload records a
 * page-view event and returns true when it has already handled the request (bad data, already
 * installed, install started, no network, already downloading), or false when a download may go
 * ahead. startDownload and downloadGame then either hand the item to the download manager or open
 * DKStartDownloadActivity. All of these share the singleton's fields and the static downloadFlag.
 */
package com.bridetra.platform.single.payconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.download.DownloadManager;
import com.bridetra.platform.single.download.FileNameUtils;
import com.bridetra.platform.single.download.DownloadDirectory;
import com.bridetra.platform.single.gameplus.app.GamePlusAPI;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.verify.ApkVerifier;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.item.AppInfo;
import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.net.NetworkChecker;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.statistics.PlatformManager;
import com.bridetra.platform.single.suspend.SuspendCallback;
import com.bridetra.platform.single.ui.DKStartDownloadActivity;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResourceUtil;

import java.io.File;

public class DownloadLauncher {

	private static DownloadLauncher instance = null;
	private AppInfo gameItem;
	private boolean isDialog;
	private AdItem gameData;
	private SuspendCallback callback;
	private Logger logger = Logger.getLogger(DownloadLauncher.class.getSimpleName());
	/**
	 * Static and reset to 1 by every getInstance call, so a flag given to setGameDataWithFlag
	 * lasts only until the next getInstance; it reaches DKStartDownloadActivity as an intent
	 * extra.
	 */
	private static int downloadFlag = 1;
	/**
	 * Set only by checkAndDownload; statisticDownload and startDownloadActivity read it, so
	 * without an earlier checkAndDownload they use the last stored type (0 before any call).
	 */
	private int downloadType;

	public static synchronized DownloadLauncher getInstance() {
		if (instance == null) {
			instance = new DownloadLauncher();
		}
		// Runs on every call, not only on creation, which discards any flag stored earlier through
		// setGameDataWithFlag.
		downloadFlag = 1;
		return instance;
	}

	/**
	 * Maps downloadType to one logEvent name and value plus one reportEvent code; a type matching
	 * none of the branches records nothing. The lobby ad and game detail types pass 2 to logEvent,
	 * the others pass 1.
	 */
	private void statisticDownload(Context c, String packageName) {
		// 统计
		logger.debug("statisticDownLoad  gameid = " + packageName + " mType = "
				+ downloadType);
		if (downloadType == AppConfig.TYPE_LOBBY_AD) {
			PlatformManager.getInstance().logEvent("ads_download", packageName, "", 2);
			PlatformManager.getInstance().reportEvent(c, "10007", packageName);
		} else if (downloadType == AppConfig.TYPE_FLOAT_AD) {
			PlatformManager.getInstance().logEvent("ads_download", packageName, "", 1);
			PlatformManager.getInstance().reportEvent(c, "10007", packageName);
		} else if (downloadType == AppConfig.TYPE_IN_GAME_AD) {
			PlatformManager.getInstance().logEvent("inads_download", packageName, "", 1);
			PlatformManager.getInstance().reportEvent(c, "10008", packageName);
		} else if (downloadType == AppConfig.TYPE_NOTICE) {
			PlatformManager.getInstance().logEvent("notice_download", packageName, "", 1);
			PlatformManager.getInstance().reportEvent(c, "10009", packageName);
		} else if (downloadType == AppConfig.TYPE_GAME_DETAIL_FLOAT) {
			PlatformManager.getInstance().logEvent("statistics_single_game_download",
					packageName, "", 1);
			PlatformManager.getInstance().reportEvent(c, "10004", packageName);
		} else if (downloadType == AppConfig.TYPE_GAME_DETAIL) {
			PlatformManager.getInstance().logEvent("statistics_single_game_download",
					packageName, "", 2);
			PlatformManager.getInstance().reportEvent(c, "10004", packageName);
		} else if (downloadType == AppConfig.TYPE_SUSPEND2) {
			PlatformManager.getInstance().logEvent("statistics_suspend2_download",
					packageName, "", 1);
			PlatformManager.getInstance().reportEvent(c, "10004", packageName);
		} else if (downloadType == AppConfig.TYPE_BOUTIQUE) {
			PlatformManager.getInstance().logEvent("statistics_boutique_download",
					packageName, "", 1);
			PlatformManager.getInstance().reportEvent(c, "10004", packageName);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The callback is
	 * dismissed only after the activity has been started.
	 */
	private void startDownloadActivity(Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, DKStartDownloadActivity.class);
		intent.putExtra("intent_data_dk_down_load_game_data", gameData);
		intent.putExtra("intent_data_dk_down_load_game_type", downloadType);
		intent.putExtra("intent_data_dk_down_load_game_flag", downloadFlag);
		context.startActivity(intent);
		if (callback != null) {
			callback.dismiss();
		}
	}

	/**
	 * Needs the SDK init flag, otherwise it only shows the dk_init_uncompleted message. It
	 * downloads directly only when the platform game info has download mode 0 and Wi-Fi is
	 * connected. Example: mode 0 on mobile data, or any other mode, opens DKStartDownloadActivity
	 * instead.
	 */
	public void startDownload(final Context context) {
		if (DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH) {
			gameItem = DKPlatformImpl.getInstance().getGameInfo();
			boolean startDialog = false;
			if (null != gameItem) {
				startDialog = gameItem.getDownloadMode() == 0 ? true : false;
			}
			if (gameItem != null && startDialog
					&& NetworkChecker.isWifiConnected(context) == true) {
				String gameName;
				// gameData must already be set; Long.parseLong throws NumberFormatException when
				// the stored APK size is not a plain number.
				String packageName = gameData.getPackageName();
				gameName = gameData.getGameName();
				String updateTime = gameData.getUpdateTime();
				String iconUrl = gameData.getIconUrl();
				String downloadUrl = gameData.getDownloadUrl();
				String md5 = gameData.getMd5();
				long apkSize = Long.parseLong(gameData.getApkSize());
				String versionName = gameData.getVersionName();

				// The downloaded size from the gameplus manager's record for this package is
				// passed to startDownload; it stays 0 when no record exists.
				long fileLen = 0;
				// Lookups go through the gameplus DownloadManager, while the download itself is
				// started on the imported download.DownloadManager.
				GPDownloadItemInput item = com.bridetra.platform.single.gameplus.manager.DownloadManager
						.getInstance().findItem(packageName);
				if (item != null) {
					fileLen = item.getDownloadedSize();
				}
				
				DownloadManager.getInstance().startDownload(packageName,
						gameName, iconUrl, gameData.getGameId(), downloadUrl, md5,
						apkSize, versionName, fileLen);

				Toast.makeText(context,
						ResourceUtil.getString(context, "dk_begin_download"),
						Toast.LENGTH_SHORT).show();
				// 统计
				statisticDownload(context, packageName);

			} else {
				startDownloadActivity(context);
			}
		} else {
			Toast.makeText(context,
					ResourceUtil.getString(context, "dk_init_uncompleted"),
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	public void setGameData(SuspendCallback callback, AdItem gameData,
			boolean isDialog) {
		this.gameData = gameData;
		this.callback = callback;
		this.isDialog = isDialog;
		logger.debug("setGameData mDLData = " + this.gameData + " mIsDialog = "
				+ this.isDialog);
	}

	public void setGameDataWithFlag(SuspendCallback callback, AdItem gameData,
			boolean isDialog, int downloadFlag) {
		this.gameData = gameData;
		this.callback = callback;
		this.isDialog = isDialog;
		DownloadLauncher.downloadFlag = downloadFlag;
		logger.debug("setGameData mDLData = " + this.gameData + " mIsDialog = "
				+ this.isDialog);
	}

	/**
	 * Returns true when the request was handled here and false when the caller may start a
	 * download. The checks run in order: name present, same package and version code not
	 * installed, statistics, a finished APK already on disk, then network and running-download
	 * checks.
	 */
	public boolean checkAndDownload(Context context, String gameName,
			String gameVersion, String gameSize, String packageName,
			int gameVersionCode, int type) {
		if (null == gameName || "".equals(gameName)) {
			Toast.makeText(context,
					ResourceUtil.getString(context, "dk_game_data_get_fail"),
					Toast.LENGTH_SHORT).show();
			return true;
		} else {
			// 检测安装，如果已安装，则不需要下载
			boolean hasInstalled = AppUtils.isInstalled(context, packageName,
					gameVersionCode);
			if (hasInstalled) {
				Toast.makeText(context,
						ResourceUtil.getString(context, "dk_txt_game_installed"),
						Toast.LENGTH_SHORT).show();
				return true;
			} else {
				// 统计进入
				downloadType = type;
				// 统计
				logger.debug("checkDownLoad mType = " + downloadType);
				if (downloadType == AppConfig.TYPE_LOBBY_AD) {
					PlatformManager.getInstance().logEvent("ads_pv", gameName, "", 2);
					PlatformManager.getInstance().reportEvent(context, "10007", gameName);
				} else if (downloadType == AppConfig.TYPE_FLOAT_AD) {
					PlatformManager.getInstance().logEvent("ads_pv", gameName, "", 1);
					PlatformManager.getInstance().reportEvent(context, "10008", gameName);
				} else if (downloadType == AppConfig.TYPE_IN_GAME_AD) {
					PlatformManager.getInstance().logEvent("inads_pv", gameName, "", 1);
					PlatformManager.getInstance().reportEvent(context, "10008", gameName);
				} else if (downloadType == AppConfig.TYPE_NOTICE) {
					PlatformManager.getInstance().logEvent("notice_pv", gameName, "", 1);
					PlatformManager.getInstance().reportEvent(context, "10009", gameName);
				} else if (downloadType == AppConfig.TYPE_GAME_DETAIL_FLOAT) {
					PlatformManager.getInstance().logEvent("agame_pv", gameName, "", 1);
					PlatformManager.getInstance().reportEvent(context, "10003", gameName);
				} else if (downloadType == AppConfig.TYPE_GAME_DETAIL) {
					PlatformManager.getInstance().logEvent("agame_pv", gameName, "", 2);
					PlatformManager.getInstance().reportEvent(context, "10003", gameName);
				} else if (downloadType == AppConfig.TYPE_SUSPEND2) {
					PlatformManager.getInstance().logEvent("statistics_suspend2_pv",
							gameName, "", 1);
					PlatformManager.getInstance().reportEvent(context, "10003", gameName);
				} else if (downloadType == AppConfig.TYPE_BOUTIQUE) {
					PlatformManager.getInstance().logEvent("statistics_boutique_pv",
							gameName, "", 1);
					PlatformManager.getInstance().reportEvent(context, "10003", gameName);
				}

				// 检测SD卡根目录是否存在对应的游戏
				File storageDir = Environment.getExternalStorageDirectory();
				String downloadDir = DownloadDirectory.getInstance(GamePlusAPI.getInstance()
						.getContextInstance()).getDownloadDir();
				// The file name comes from FileNameUtils.toFileName applied to gameName and sits
				// directly in the download directory.
				String gameMD5 = FileNameUtils.toFileName(gameName);
				String downloadPath = downloadDir + "/" + gameMD5;
				File apkFile = new File(downloadPath);

				logger.debug("checkDownLoad file_path = " + storageDir
						+ " file_apk = " + apkFile + "apksize = " + gameSize);

				if (apkFile.exists()) {
					// Only a file whose length equals gameSize exactly is verified. Example:
					// gameSize "1048576" with a 1048576-byte file installs it and returns true. A
					// file that fails verification is deleted and the method goes on to the
					// network checks. A shorter file is left in place.
					if (apkFile.length() == Long.valueOf(gameSize)) // 如果刚好下载完，但是还没有安装完，则再次进入后走安装流程
					{
						if (ApkVerifier.verify(downloadPath, context)) {
							AppUtils.installApk(context, apkFile);
							return true;
						} else {

							// 删除文件，重新下载
							apkFile.delete();
						}

					}
				}

				// With the network disabled the dk_payment_error_2003 message is shown and true is
				// returned.
				if (NetworkState.isEnabled()) {
					// 检测是否有正在下载中
					GPDownloadItemInput downItem = com.bridetra.platform.single.gameplus.manager.DownloadManager
							.getInstance().findItem(packageName);
					// A record whose state equals 2 shows the dk_txt_download_running message and
					// stops the request.
					if (null != downItem
							&& downItem.getState() == 2) {
						Toast.makeText(context,
								ResourceUtil.getString(context, "dk_txt_download_running"),
								Toast.LENGTH_SHORT).show();
						return true;
					}
				} else {
					Toast.makeText(context,
							ResourceUtil.getString(context, "dk_payment_error_2003"),
							Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		}
		// Reached only when every check passed and nothing was shown to the user.
		return false;
	}

	/**
	 * Same direct path as the Wi-Fi branch of startDownload, but without the init-flag,
	 * download-mode or Wi-Fi checks; it needs gameData to be set.
	 */
	public void downloadGame(Context context) {
		String packageName;
		String gameName;
		String updateTime;
		String iconUrl;
		String downloadUrl;
		String md5;
		long apkSize;
		String versionName;
		gameName = gameData.getGameName();
		updateTime = gameData.getUpdateTime();
		packageName = gameData.getPackageName();
		iconUrl = gameData.getIconUrl();
		downloadUrl = gameData.getDownloadUrl();
		md5 = gameData.getMd5();
		apkSize = Long.parseLong(gameData.getApkSize());
		versionName = gameData.getVersionName();
		// If updateTime, packageName or downloadUrl is null, nothing happens and no message is
		// shown.
		if (null == updateTime || null == packageName || null == downloadUrl) {
		} else {

			if (NetworkState.isEnabled()) {
				// 检测是否有正在下载中
				GPDownloadItemInput downItem = com.bridetra.platform.single.gameplus.manager.DownloadManager
						.getInstance().findItem(packageName);
				if (null != downItem
						&& downItem.getState() == 2) {
					Toast.makeText(context,
							ResourceUtil.getString(context, "dk_txt_download_running"),
							Toast.LENGTH_SHORT).show();
				} else {

					// Resumes from the existing record's downloaded size when there is one,
					// otherwise starts from 0.
					long fileLen = 0;
					if (downItem != null) {
						fileLen = downItem.getDownloadedSize();
					}

					DownloadManager.getInstance().startDownload(packageName,
							gameName, iconUrl, gameData.getGameId(), downloadUrl, md5,
							apkSize, versionName, fileLen);
					Toast.makeText(context,
							ResourceUtil.getString(context, "dk_begin_download"),
							Toast.LENGTH_SHORT).show();
					// 统计
					statisticDownload(context, packageName);
				}
			} else {
				Toast.makeText(context,
						ResourceUtil.getString(context, "dk_payment_error_2003"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
