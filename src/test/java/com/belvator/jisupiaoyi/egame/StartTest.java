package com.belvator.jisupiaoyi.egame;

import com.example.demo_test.GudaActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends GameTestBase {

    @Test
    public void startSendsNumberAndDisplayFlags() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertTrue(CmgameApplication.cmInit);
        assertTrue(sent("Control", "OnBaoYouShow", "false"));
        assertTrue(sent("Control", "Number", "100101234567890M"));
        assertTrue(sent("Show", "Isshow", "true"));
        assertTrue(sent("Control", "OnValue", "false"));
        assertTrue(sent("Retard", "Isretard", "false"));
        assertTrue(sent("Buy", "IsBuy", "1"));
        assertTrue(sent("Retard", "IsHuodongShow", "true"));
        assertTrue(sent("Buy", "IsButtomSprite", "false"));
        assertTrue(sent("Buy", "ZiFeiScale", "1"));
        assertEquals("001", MainActivity.ChannelID);
    }

    @Test
    public void showinfoMapsEachFlagToWhatUnityShows() {
        MainActivity.showState = 2;
        MainActivity.onValueFlag = 1;
        MainActivity.retardFlag = 2;
        MainActivity.buyState = 4;
        UnityPlayer.messages.clear();
        MainActivity.showinfo();
        assertTrue(sent("Show", "Isshow", "true"));
        assertTrue(sent("Control", "OnValue", "true"));
        assertTrue(sent("Retard", "Isretard", "true"));
        assertTrue(sent("Buy", "IsBuy", "2"));
        assertTrue(sent("Buy", "IsButtomSprite", "true"));
        assertTrue(sent("Buy", "ZiFeiScale", "0.2"));

        MainActivity.showState = 0;
        MainActivity.buyState = 3;
        MainActivity.payMode = 2;
        UnityPlayer.messages.clear();
        MainActivity.showinfo();
        assertTrue(sent("Show", "Isshow", "false"));
        assertTrue(sent("Retard", "Isretard", "false"));
        assertTrue(sent("Buy", "IsBuy", "0"));
        assertTrue(sent("Buy", "IsButtomSprite", "true"));
    }

    @Test
    public void huodongHiddenForAChannelWithoutEvent() throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("channelId", 1001020);
        UnityPlayer.messages.clear();
        MainActivity.showinfo();
        assertTrue(sent("Retard", "IsHuodongShow", "false"));
    }
}
