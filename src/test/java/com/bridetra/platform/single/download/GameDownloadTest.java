package com.bridetra.platform.single.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.gameplus.dao.AppDaoImpl;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.net.RecommendListener;
import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.payconfig.DownloadLauncher;
import com.bridetra.platform.single.ui.DKStartDownloadActivity;
import com.bridetra.platform.single.util.AppConfig;
import com.calderia.jspy.host.StubServers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameDownloadTest extends SdkTestBase {

    private final List<String> states = new ArrayList<String>();
    private AdItem game;

    @Before
    public void recommendedGame() throws Exception {
        ReflectionHelpers.setStaticField(AppDaoImpl.SqliteHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadDirectory.class, "instance", null);
        DKPlatformImpl.getInstance().loadMetaData(activity);
        DownloadManager.getInstance().setDownloadCallback((gameId, state, progress) -> states.add(state + ":" + progress));
        DKPlatformImpl.getInstance().requestRecommend(151, new RecommendListener() {
            public void onRecommend(RecommendResponse response) {
                game = response.getGames().get(0).getGame();
            }
        });
        waitFor(() -> game != null);
    }

    @After
    public void releaseDownloads() {
        StubServers.holdDownloads = false;
    }

    private GPDownloadItemInput row() {
        return new AppDaoImpl(activity).getItemByGameId(game.getGameId());
    }

    private String installed() {
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        return install.getType() + " " + install.getData().getPath();
    }

    @Test
    public void aConfirmedDownloadIsSavedRecordedReportedAndInstalled() throws Exception {
        Intent confirm = new Intent(activity, DKStartDownloadActivity.class)
                .putExtra("intent_data_dk_down_load_game_data", game)
                .putExtra("intent_data_dk_down_load_game_type", AppConfig.TYPE_BOUTIQUE);
        Robolectric.buildActivity(DKStartDownloadActivity.class, confirm).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> states.contains("1:100"));

        assertTrue(states.toString(), states.get(0).matches("2:[0-9]{1,2}"));
        GPDownloadItemInput row = row();
        assertEquals("com.belvator.fishing", row.getPackageName());
        assertEquals("欢乐捕鱼", row.getDisplayName());
        assertEquals(1, row.getState());
        File apk = new File(row.getSavePath());
        assertEquals(Long.parseLong(game.getApkSize()), apk.length());
        assertEquals(apk.length(), row.getDownloadedSize());
        String install = "application/vnd.android.package-archive " + apk.getPath();
        assertEquals(install, installed());
        // the downloaded game is installed again, not downloaded
        DKPlatformImpl.getInstance().downloadGame(activity, game, AppConfig.TYPE_BOUTIQUE);
        assertEquals(install, installed());
    }

    @Test
    public void aDownloadPausesResumesAndFinishesWhileTheLauncherRefusesAGameDownloadingOrInstalled() throws Exception {
        StubServers.holdDownloads = true;
        DownloadLauncher launcher = DownloadLauncher.getInstance();
        launcher.setGameData(null, game, false);
        launcher.downloadGame(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> !states.isEmpty());

        assertTrue(launcher.checkAndDownload(activity, game.getGameName(), game.getVersionName(), game.getApkSize(),
                game.getPackageName(), game.getVersionCode(), AppConfig.TYPE_BOUTIQUE));
        assertEquals("游戏正在下载中", ShadowToast.getTextOfLatestToast());

        // the paused download stops at the piece the stand-in holds back; the database the download thread shares
        // stays open
        SQLiteDatabase shared = AppDaoImpl.SqliteHelper.getInstance(activity).getReadableDatabase();
        DownloadManager.getInstance().pauseDownload(game.getGameId());
        assertTrue(shared.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StubServers.holdDownloads = false;
        waitFor(() -> states.get(states.size() - 1).startsWith("4:"));
        assertEquals(4, row().getState());
        assertTrue(new File(row().getSavePath()).length() < Long.parseLong(game.getApkSize()));

        launcher.downloadGame(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> states.contains("1:100"));
        assertEquals(1, row().getState());
        assertEquals("application/vnd.android.package-archive " + row().getSavePath(), installed());

        PackageInfo installed = new PackageInfo();
        installed.packageName = game.getPackageName();
        installed.versionCode = game.getVersionCode();
        shadowOf(activity.getPackageManager()).installPackage(installed);
        assertTrue(launcher.checkAndDownload(activity, game.getGameName(), game.getVersionName(), game.getApkSize(),
                game.getPackageName(), game.getVersionCode(), AppConfig.TYPE_BOUTIQUE));
        assertEquals("游戏已安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveFileThatHoldsTheWholeDownloadEndsComplete() throws Exception {
        // the save file of an earlier download that the list no longer holds
        File apk = new File(DownloadDirectory.getInstance(activity).getDownloadDir(),
                FileNameUtils.toFileName(game.getGameName()));
        try (InputStream in = new URL(game.getDownloadUrl()).openStream()) {
            Files.copy(in, apk.toPath());
        }
        DownloadLauncher launcher = DownloadLauncher.getInstance();
        launcher.setGameData(null, game, false);
        launcher.downloadGame(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> !states.isEmpty() && !states.get(states.size() - 1).startsWith("2:"));

        assertEquals("1:100", states.get(states.size() - 1));
        assertEquals(1, row().getState());
        assertEquals(Long.parseLong(game.getApkSize()), apk.length());
    }

    @Test
    public void aGameDownloadsIntoTheListOfAVersion1Database() throws Exception {
        // the database as version 1 left it, without the download list
        SQLiteDatabase old = activity.openOrCreateDatabase("gp_app.db", 0, null);
        old.setVersion(1);
        old.close();
        DownloadLauncher launcher = DownloadLauncher.getInstance();
        launcher.setGameData(null, game, false);
        launcher.downloadGame(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> states.contains("1:100"));

        assertEquals(1, row().getState());
        assertEquals("com.belvator.fishing", row().getPackageName());
    }
}
