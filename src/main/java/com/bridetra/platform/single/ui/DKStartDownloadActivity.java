package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.payconfig.DownloadLauncher;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * 下载前的确认：用户确认后开始下载游戏
 */
public class DKStartDownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AdItem gameData = (AdItem) getIntent().getSerializableExtra("intent_data_dk_down_load_game_data");
		final int downloadType = getIntent().getIntExtra("intent_data_dk_down_load_game_type", 0);
		final int downloadFlag = getIntent().getIntExtra("intent_data_dk_down_load_game_flag", 1);
		new AlertDialog.Builder(this)
				.setTitle(gameData.getGameName())
				.setMessage(ResourceUtil.getString(this, "dk_download_confirm"))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// checked again: the game may have been installed or started downloading meanwhile
						DownloadLauncher launcher = DownloadLauncher.getInstance();
						if (!launcher.checkAndDownload(DKStartDownloadActivity.this, gameData.getGameName(),
								gameData.getVersionName(), gameData.getApkSize(), gameData.getPackageName(),
								gameData.getVersionCode(), downloadType)) {
							launcher.setGameDataWithFlag(null, gameData, true, downloadFlag);
							launcher.downloadGame(DKStartDownloadActivity.this);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
