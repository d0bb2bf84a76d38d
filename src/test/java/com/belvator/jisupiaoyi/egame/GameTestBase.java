package com.belvator.jisupiaoyi.egame;

import android.os.Looper;

import com.calderia.jspy.host.StubServers;
import com.calderia.jspy.host.UnityHost;
import com.example.demo_test.GudaActivity;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game as the host does: stand-in servers, a SIM, the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    public static final String CM = "460001234567890";
    public static final String CU = "460011234567890";
    public static final String CT = "460031234567890";

    protected MainActivity activity;

    @Before
    public void startGame() throws Exception {
        StubServers.start();
        MainActivity.showState = 1;
        MainActivity.buyState = 1;
        MainActivity.onValueFlag = 0;
        MainActivity.retardFlag = 0;
        MainActivity.payMode = 1;
        MainActivity.payConfirm = 0;
        MainActivity.userAction = 0;
        MainActivity.isIDM = false;
        MainActivity.Level_num = "0";
        GudaActivity.paid = false;
        GudaActivity.buyInfo = null;
        GudaActivity.isThirdParty = true;
        GudaActivity.isThirdPartyExit = false;
        Utils.paid = false;
        ParamTool.setValue("{}");
        UnityHost.insertSim(imsi());
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected String imsi() {
        return CM;
    }

    protected static boolean sent(String object, String method, String arg) {
        return UnityPlayer.messages.contains("UnitySendMessage " + object + " " + method + " " + arg);
    }

    /** Runs the main looper until the condition holds, as the game's background threads answer. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
