package com.bridetra.platform.single.g;

import android.app.Dialog;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.crash.CrashHandler;
import com.bridetra.platform.single.payconfig.InstalledPackageManager;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.Config;
import com.calderia.jspy.host.StubServers;

import cn.cmgame.billing.api.GameInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceLocatorInitTest extends SdkTestBase {

    @Test
    public void initShowsTheLogoStartsTheConfigurationAndAnswers5001() throws Exception {
        ServiceLocator locator = ServiceLocator.getInstance();
        long start = System.currentTimeMillis();
        locator.initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, answers::add);
        long left = 1500 - (System.currentTimeMillis() - start); // the logo's 1.5 s, less what init itself took
        Dialog logo = ShadowDialog.getLatestDialog();
        assertTrue(logo.isShowing());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("1001", DKSingleSDKSettings.SDK_CHANNELID);
        assertEquals("cm", DKSingleSDKSettings.PHONE_MNC);

        if (left > 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left - 1));
            assertTrue(logo.isShowing());
            assertTrue(answers.isEmpty());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(logo.isShowing());
        assertEquals(5001, new JSONObject(answers.get(0)).getInt("function_code"));
        assertTrue(locator.isLoggedIn());

        waitFor(() -> DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH
                && InstalledPackageManager.state == InstalledPackageManager.STATE_READY
                && Config.getInstance(activity).getString("province") != null
                && Config.getInstance(activity).getString("tencentpay_name") != null);
    }

    @Test
    public void anUnreachablePlatformServerFallsBackCompletesInitAndFailsTheUpdateCheck() throws Exception {
        StubServers.stopPlatform();
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = false;
        DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = false;
        ReflectionHelpers.setStaticField(GameInterface.class, "gameName", null);
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.initSdk(activity, true, DKPlatformSettings.SdkMode.SDK_PAY, MM, GB, answers::add);
        waitFor(() -> DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH);
        assertTrue(DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK);
        assertEquals("极速漂移", ReflectionHelpers.getStaticField(GameInterface.class, "gameName"));

        List<String> update = new ArrayList<String>();
        locator.checkUpdateWithCallback(activity, update::add);
        Robolectric.buildActivity(DKRecommendActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> !update.isEmpty());
        assertEquals(Arrays.asList("{\"function_code\":6002}"), update);
    }

    @Test
    public void contextLifeCycle() {
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.initApplication(activity.getApplication());
        assertSame(activity.getApplication(), DKPlatformImpl.getInstance().getSafeContext());
        locator.initContext(activity);
        assertSame(activity, DKPlatformImpl.getInstance().getSafeContext());
        locator.releaseContext(activity);
        assertSame(activity.getApplication(), DKPlatformImpl.getInstance().getSafeContext());
    }
}
