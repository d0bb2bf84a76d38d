package com.belvator.jisupiaoyi.egame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.example.demo_test.GudaActivity;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends GameTestBase {

    @Test
    public void chinaMobilePaysThroughMigu() {
        activity.order("004");
        assertTrue(sent("SDK_Gold", "OnGold1", "false"));
        GudaActivity.paid = true;
        activity.order("005");
        assertTrue(sent("SDK_Gold", "OnGold2", "true"));
    }

    @Test
    public void chinaMobileWithoutBillingInitAsksForRestart() {
        CmgameApplication.cmInit = false;
        try {
            activity.order("004");
        } finally {
            CmgameApplication.cmInit = true;
        }
        assertTrue(ShadowToast.showedToast("获取失败，请重启游戏后再试"));
        assertTrue(sent("SDK_Gold", "OnGold1", "false"));
    }

    @Test
    public void unicomPaysThroughUtilsAndGives001Free() {
        MainActivity.phoneType = TelephoneUtils.TYPE_CU;
        activity.order("001");
        assertTrue(sent("Gamelibao", "Onxinshou", "true"));
        activity.order("004");
        assertTrue(sent("SDK_Gold", "OnGold1", "false"));
        assertTrue(ShadowToast.showedToast("道具下发失败"));
        Utils.paid = true;
        activity.order("011");
        assertTrue(sent("Gamesj", "Onsj", "true"));
        assertTrue(ShadowToast.showedToast("道具下发成功"));
    }

    @Test
    public void telecomConfirmsOnChannel023AndRefusesChannel020() {
        MainActivity.phoneType = TelephoneUtils.TYPE_CT;
        MainActivity.ChannelID = "020";
        activity.order("004");
        assertTrue(ShadowToast.showedToast("暂不支持该手机运营商"));
        assertTrue(sent("SDK_Gold", "OnGold1", "false"));

        MainActivity.ChannelID = "023";
        GudaActivity.paid = true;
        activity.order("005");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尊敬的玩家，您即将购买150000金币道具,资费12元", shadowOf(dialog).getTitle().toString());
        assertFalse(sent("SDK_Gold", "OnGold2", "true"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("SDK_Gold", "OnGold2", "true"));

        activity.order("006");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("SDK_Gold", "OnGold3", "false"));
    }

    @Test
    public void telecomOnOtherChannelsPaysWithoutConfirm() {
        MainActivity.phoneType = TelephoneUtils.TYPE_CT;
        activity.order("004");
        assertTrue(sent("SDK_Gold", "OnGold1", "false"));
        assertTrue(ShadowToast.showedToast("道具下发失败"));
        activity.order("001");
        assertTrue(sent("Gamelibao", "Onxinshou", "true"));
    }

    @Test
    public void otherCarriersFallBackToLcPayWith011Free() {
        MainActivity.phoneType = TelephoneUtils.TYPE_NONE;
        activity.order("011");
        assertTrue(sent("Gamesj", "Onsj", "true"));
        activity.order("008");
        assertTrue(sent("Item_Spree", "OnItemSpree", "false"));
    }

    @Test
    public void thirdPartyPayWhenPayMode2OrNoSim() {
        MainActivity.payMode = 2;
        GudaActivity.paid = true;
        activity.order("002");
        assertTrue(sent("GameUI", "OnJiShu", "true"));

        MainActivity.payMode = 1;
        GudaActivity.paid = false;
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        activity.order("003");
        assertTrue(sent("GameUI", "OnShouChong", "false"));
        assertFalse(ShadowToast.showedToast("请插入手机卡"));

        GudaActivity.isThirdParty = false;
        activity.order("003");
        assertTrue(ShadowToast.showedToast("请插入手机卡"));
    }

    @Test
    public void offlineWithoutKnownLacIsRefused() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.order("009");
        assertTrue(ShadowToast.showedToast("获取失败，请连接网络后重试"));
        assertTrue(sent("Guanka_Reset", "OnReset", "false"));
    }

    @Test
    public void blockedUserActionsFailThePurchase() {
        GudaActivity.paid = true;
        MainActivity.userAction = 2;
        activity.order("004");
        assertTrue(sent("SDK_Gold", "OnGold1", "false"));
        assertEquals(0, ShadowToast.shownToastCount());

        MainActivity.userAction = 6;
        activity.order("010");
        assertTrue(sent("Upgrade", "OnUpgrade", "false"));
        assertTrue(ShadowToast.showedToast("非法包，可能对您的手机及资料造成损坏，请到正规渠道下载游戏包"));

        MainActivity.userAction = 5;
        activity.order("012");
        assertTrue(sent("Gamesj", "OnBaoYue", "false"));
        assertEquals("非法包，可能对您的手机及资料造成损坏，请到正规渠道下载游戏包",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        MainActivity.userAction = 1;
        activity.order("007");
        assertTrue(sent("SDK_Gold", "OnGold4", "false"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userAction4WarnsButStillPays() {
        GudaActivity.paid = true;
        MainActivity.userAction = 4;
        activity.order("004");
        assertTrue(ShadowToast.showedToast("非法包，可能对您的手机及资料造成损坏，请到正规渠道下载游戏包"));
        assertTrue(sent("SDK_Gold", "OnGold1", "true"));
    }

    @Test
    public void qqAndPhoneCodesOpenChatAndDialer() {
        UnityPlayer.messages.clear();
        activity.order("GameAndQQ");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.order("GameAndDH");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
