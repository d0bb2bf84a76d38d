package com.bridetra.platform.single.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendPageTest extends SdkTestBase {

    @Test
    public void startShowsBannersAndGamesAndEachBannerClickDoesItsJob() throws Exception {
        DKPlatformImpl.getInstance().loadMetaData(activity);
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = true;
        ServiceLocator.getInstance().startWithCallback(activity, answers::add);
        Intent start = shadowOf(activity).getNextStartedActivity();
        DKRecommendActivity page = Robolectric.buildActivity(DKRecommendActivity.class, start).setup().get();
        waitFor(() -> answers.size() == 1);
        assertEquals("{\"function_code\":7001,\"function_message\":\"2\"}", answers.get(0));
        View root = page.getWindow().getDecorView();
        assertTrue(Views.texts(root), Views.texts(root).contains("欢乐捕鱼|18万次下载|坦克大战|"));

        ViewPager pager = (ViewPager) Views.all(root).stream().filter(v -> v instanceof ViewPager).findFirst().get();
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.newly.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        List<Intent> started = new ArrayList<Intent>();
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            for (View view : Views.all(pager)) {
                if (view.getTag() instanceof AdItem && ((AdItem) view.getTag()).getClickType() == i + 1) {
                    view.performClick();
                }
            }
            started.add(shadowOf(activity.getApplication()).getNextStartedActivity());
        }
        // 1 download: the confirmation page for the banner's game
        assertEquals(DKStartDownloadActivity.class.getName(), started.get(0).getComponent().getClassName());
        AdItem game = (AdItem) started.get(0).getSerializableExtra("intent_data_dk_down_load_game_data");
        assertEquals("欢乐捕鱼", game.getGameName());
        // 2 the banner's link, 3 the app's third-party page
        assertEquals("http://api.example/activity/newyear", started.get(1).getDataString());
        assertEquals("http://api.example/thirdpage", started.get(2).getDataString());
        // 4 the platform looks at the installed apps again
        assertEquals(null, started.get(3));
        assertTrue(DKPlatformImpl.getInstance().installedPackages.toString().contains("com.example.newly.installed"));
        DKSingleSDKSettings.CROSSRECOMMEND_INIT_FINSIH = false;
    }
}
