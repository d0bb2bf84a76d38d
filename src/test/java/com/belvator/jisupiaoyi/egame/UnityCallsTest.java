package com.belvator.jisupiaoyi.egame;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.example.demo_test.GudaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnityCallsTest extends GameTestBase {

    @Test
    public void exitGameAsksAndCancelContinues() {
        activity.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("SDK", "Continue", "true"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thirdPartyExitReplacesTheDialog() {
        GudaActivity.isThirdPartyExit = true;
        activity.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameTelSendsDeviceChannelAndVersion() {
        activity.GameTel();
        assertTrue(sent("Retard", "Isimei", "864000000000001"));
        assertTrue(sent("Retard", "Isimsi", CM));
        assertTrue(sent("Retard", "Ismac", "02:00:00:00:00:00"));
        assertTrue(sent("Retard", "Ischannelid", "1001001"));
        assertTrue(sent("Retard", "Isversion", "1"));
        assertEquals("1", activity.getType());
        assertEquals("1001001", activity.getChannelId());
    }

    @Test
    public void beginGameLevelReachesWinAndPause() {
        activity.BeginGame("1001_2");
        assertEquals("1001_2", MainActivity.Level_num);
        assertEquals("1001_2", GudaActivity.Level_num);
        activity.WinGame();
        activity.PauseGame();
        activity.LoseGame();
        activity.OverGame();
    }

    @Test
    public void progressDialogShowsOnceAndDismisses() {
        activity.showProgressDialog();
        activity.showProgressDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }
}
