package com.belvator.jisupiaoyi.egame;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.demo_test.GudaActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConfigTest extends GameTestBase {

    private static final String CONFIG =
            "{\"x\":{\"v1\":\"p\",\"g1\":\"q\",\"a1\":\"r\",\"j1\":\"s\"},\"p\":0,\"q\":2,\"d1\":1,\"d2\":2,\"r\":4,\"s\":2}";

    @Test
    public void serverConfigSetsSavesAndOnFailureRestoresTheFlags() {
        GudaActivity.buyInfo = CONFIG;
        UnityPlayer.messages.clear();
        MainActivity.getSetbuyinfo();
        assertEquals(0, MainActivity.showState);
        assertEquals(2, MainActivity.buyState);
        assertEquals(1, MainActivity.onValueFlag);
        assertEquals(2, MainActivity.retardFlag);
        assertEquals(4, MainActivity.userAction);
        assertEquals(2, MainActivity.payMode);
        assertTrue(sent("Show", "Isshow", "false"));
        assertTrue(sent("Buy", "IsBuy", "2"));
        assertTrue(sent("Control", "OnValue", "true"));
        assertEquals("0,2,1,2,4", saved());

        GudaActivity.buyInfo = null;
        MainActivity.showState = 1;
        MainActivity.buyState = 1;
        MainActivity.onValueFlag = 0;
        MainActivity.retardFlag = 0;
        MainActivity.userAction = 0;
        MainActivity.getSetbuyinfo();
        assertEquals(0, MainActivity.showState);
        assertEquals(2, MainActivity.buyState);
        assertEquals(1, MainActivity.onValueFlag);
        assertEquals(2, MainActivity.retardFlag);
        assertEquals(4, MainActivity.userAction);
        assertEquals("1,1,0,0,4", saved());
    }

    @Test
    public void unreadableKeyMapFallsBackToPlainKeys() {
        GudaActivity.buyInfo = CONFIG;
        MainActivity.getSetbuyinfo();
        GudaActivity.buyInfo = "{\"x\":\"not a map\",\"v1\":2,\"p\":0,\"g1\":4}";
        MainActivity.getSetbuyinfo();
        assertEquals(2, MainActivity.showState);
        assertEquals(4, MainActivity.buyState);
        assertEquals(1, MainActivity.payMode);
    }

    private String saved() {
        SharedPreferences pref = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        return pref.getInt("v1", -1) + "," + pref.getInt("g1", -1) + "," + pref.getInt("d1", -1) + ","
                + pref.getInt("d2", -1) + "," + pref.getInt("a1", -1);
    }
}
