package com.bridetra.platform.single.g;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.payconfig.InstalledPackageManager;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.ui.Views;
import com.calderia.jspy.host.UnityHost;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceLocatorJobsTest extends SdkTestBase {

    private final ServiceLocator locator = ServiceLocator.getInstance();

    private static String result(int code, String message) {
        return "{\"function_code\":" + code + (message == null ? "}" : ",\"function_message\":\"" + message + "\"}");
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void exitDialogShowsRecommendedGamesAndAnswersThePlayersChoice() throws Exception {
        DKPlatformImpl.getInstance().loadMetaData(activity);
        locator.exitWithCallback(activity, answers::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> Views.texts(dialog.getWindow().getDecorView()).contains("欢乐捕鱼|18万次下载|坦克大战|"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> answers.size() == 1);
        locator.exitWithCallback(activity, answers::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> answers.size() == 2);
        assertEquals(Arrays.asList(result(2002, "continue"), result(2001, "exit")), answers);
    }

    @Test
    public void checkUpdateListsTheUpgradableGamesEachDownloadable() throws Exception {
        install("com.belvator.fishing", 5);
        install("com.mireto.tank", 15);
        locator.initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, json -> { });
        waitFor(() -> InstalledPackageManager.state == InstalledPackageManager.STATE_READY);
        locator.checkUpdateWithCallback(activity, answers::add);
        Intent page = shadowOf(activity).getNextStartedActivity();
        View root = Robolectric.buildActivity(DKRecommendActivity.class, page).setup().get().getWindow().getDecorView();
        waitFor(() -> answers.size() == 1);
        assertEquals(result(6001, "2"), answers.get(0));
        assertTrue(Views.texts(root), Views.texts(root).contains("|极速漂移  1.2  更新|欢乐捕鱼  2.0  更新|返回游戏|"));

        Views.all(root).stream().filter(v -> v instanceof Button && ((Button) v).getText().toString().startsWith("欢乐捕鱼"))
                .findFirst().get().performClick();
        AdItem game = (AdItem) shadowOf(activity.getApplication()).getNextStartedActivity()
                .getSerializableExtra("intent_data_dk_down_load_game_data");
        assertEquals("com.belvator.fishing 20", game.getPackageName() + " " + game.getVersionCode());
    }

    @Test
    public void checkUpdateAsksWithTheAppsInstalledWhenItRuns() throws Exception {
        install("com.belvator.fishing", 5);
        locator.initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, json -> { });
        waitFor(() -> InstalledPackageManager.state == InstalledPackageManager.STATE_READY);
        install("com.belvator.fishing", 20);
        locator.checkUpdateWithCallback(activity, answers::add);
        View root = Robolectric.buildActivity(DKRecommendActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        waitFor(() -> answers.size() == 1);
        assertEquals(result(6001, "1"), answers.get(0));
        assertFalse(Views.texts(root), Views.texts(root).contains("欢乐捕鱼"));
    }

    @Test
    public void accountsFollowTheLoginStateAndTheSim() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("13800138000");
        DKPlatformImpl.getInstance().loadMetaData(activity);
        locator.loginWithCallback(answers::add);
        locator.bindWithCallback(activity, answers::add);
        UnityHost.insertSim("460011234567891");
        locator.getAccountWithCallback(activity, answers::add);
        locator.switchAccountWithCallback(activity, answers::add);
        assertTrue(locator.isLoggedIn());
        locator.logoutWithCallback(activity, answers::add);
        assertFalse(locator.isLoggedIn());
        locator.bindWithCallback(activity, answers::add);
        assertEquals(Arrays.asList(result(1001, "460001234567890"), result(1003, "13800138000"),
                result(1001, "460011234567891"), result(1001, "460011234567891"), result(1002, null),
                result(1004, null)), answers);
    }

    @Test
    public void releaseAndDestroyLetGoOfTheApplicationAndTheState() {
        locator.initContext(activity);
        locator.loginWithCallback(answers::add);
        locator.destroyApplication(activity.getApplication());
        assertNull(DKPlatformImpl.getInstance().getSafeContext());
        assertFalse(locator.isLoggedIn());
        locator.initApplication(activity.getApplication());
        locator.releaseApplication(activity.getApplication());
        assertNull(DKPlatformImpl.getInstance().getSafeContext());
    }
}
