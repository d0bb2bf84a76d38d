package com.bridetra.platform.single.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.calderia.jspy.host.StubServers;
import com.calderia.jspy.host.UnityHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game platform SDK from its caller's side, on a China Mobile phone, against the platform server stand-in:
 * the game inits the SDK, then opens the pay center for an item it sells; every callback JSON is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws Exception {
        StubServers.start();
        UnityHost.insertSim("460001234567890");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IDKSDKCallBack callback = new IDKSDKCallBack() {
            public void onResponse(String json) {
                System.out.println("callback " + json);
            }
        };
        DKCMMMData mm = new DKCMMMData("300008", "mmkey", "30000800001", "user", 0);
        DKCMGBData gb = new DKCMGBData("极速漂移", "示例软件公司", "4000000000");

        ServiceLocator.getInstance().initSdk(game, true, DKPlatformSettings.SdkMode.SDK_PAY, mm, gb, callback);
        // the logo shows for 1.5 s while the configuration comes from the server
        for (int i = 0; i < 20; i++) {
            idle(100);
            Thread.sleep(50);
        }

        GamePropsInfo item = new GamePropsInfo("004", "60000金币", "6", "player=1001");
        DKPlatform.getInstance().invokePayCenterActivity(game, item, null, mm, gb, null, callback);
        // Android starts the pay center the SDK asks for; the player leaves it with the back key
        Intent page = shadowOf(game).getNextStartedActivity();
        System.out.println("pay center " + page.getComponent().getClassName());
        Activity payCenter = Robolectric.buildActivity(DKContainerActivity.class, page).setup().get();
        idle(500);
        payCenter.onBackPressed();
        idle(500);
    }
}
