package com.mireto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.belvator.jisupiaoyi.egame.GameTestBase;
import com.calderia.jspy.host.StubServers;
import com.calderia.jspy.host.UnityHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewDialogTest extends GameTestBase {

    private void link(String url) {
        shadowOf(WebViewDialog.mWebView).getWebViewClient().shouldOverrideUrlLoading(WebViewDialog.mWebView, url);
    }

    private static void tap(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void openActivityShowsThePageAndAwardCodesGrantPrizes() throws Exception {
        activity.OpenActivity();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog);
        assertEquals("https://app.games.example:9448/allAct/index.php?ChannelID=1001001&imsi=" + CM + "&ProID=7",
                shadowOf(WebViewDialog.mWebView).getLastLoadedUrl());

        link("exchange://2");
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("兑奖码不能为空"));

        link("exchange://2");
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(codeDialog).getView()).setText("JSPY8888");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast("兑换成功"));
        assertTrue(sent("Present", "Gold", "10000"));
        assertTrue(sent("Present", "Danqi", "10"));
        assertTrue(sent("Present", "Daodan", "10"));
        assertEquals("恭喜获得新手奖励", latestMessage());

        link("exchange://2");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("JSPY8888");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast("该兑换码已使用"));

        link("exchange://2");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("NOSUCHCODE");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast("抱歉，无效兑换码"));
    }

    @Test
    public void anUnreachableServerEndsTheCodeExchange() throws Exception {
        activity.OpenActivity();
        StubServers.stopGame();
        link("exchange://2");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("JSPY8888");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast("兑换失败,请稍后重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eggAndWheelPrizesAreGrantedOnce() throws Exception {
        activity.OpenActivity();
        link("exchange://1");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> latestMessage().startsWith("您成功兑换了猪猪大礼包x1"));

        link("exchange://1");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast("兑换失败,暂无奖品可以兑换"));

        link("exchange://4");
        tap(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> latestMessage().equals("您成功兑换了金币*10000，氮气*10"));
        assertTrue(sent("Present", "Gold", "10000"));
        assertTrue(sent("Present", "Danqi", "10"));
    }

    @Test
    public void eggGoldReachesTheGame() throws Exception {
        UnityHost.insertSim("460001234567891");
        StubServers.data.setProperty("eggs.1", "6");
        try {
            activity.OpenActivity();
            link("exchange://1");
            tap(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> latestMessage().equals("您成功兑换了金币x4000"));
            assertTrue(sent("Present", "Gold", "4000"));
        } finally {
            StubServers.data.setProperty("eggs.1", "3");
        }
    }

    @Test
    public void offlineShowsTheAlertInstead() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.OpenActivity();
        assertEquals("你的手机处于断网状态，请连网",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WebViewDialog).findFirst().orElse(null));
    }
}
