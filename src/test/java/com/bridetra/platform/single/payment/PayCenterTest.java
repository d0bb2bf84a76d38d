package com.bridetra.platform.single.payment;

import android.os.Looper;
import android.widget.PopupWindow;

import com.bridetra.platform.single.payment.channel.GameCardPayView;
import com.bridetra.platform.single.payment.channel.PayCenterPage;
import com.bridetra.platform.single.payment.channel.QuickPayView;
import com.bridetra.platform.single.view.PageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayCenterTest extends PayTestBase {

    @Before
    public void init() throws Exception {
        initSdk();
    }

    @Test
    public void payCenterShowsTheGoodsAndChannelsGoesBackAndClosesWith3014() throws Exception {
        PageView center = openPay("300000金币", "30");
        assertTrue(center instanceof PayCenterPage);
        assertEquals("300000金币", text(center, "dkTxtGoodsName"));
        assertEquals("价格：30元", text(center, "dkTxtGoodsPrice"));
        assertEquals(Arrays.asList("移动游戏基地", "支付宝", "微信支付", "游戏点卡"), texts(view(center, "dkPayChannelList")));

        withText(center.getView(), "游戏点卡").performClick();
        assertTrue(pay.getCurrentView() instanceof GameCardPayView);
        view(pay.getCurrentView(), "dkMainHeadBack").performClick();
        assertSame(center, pay.getCurrentView());

        view(center, "dkMainHeadClose").performClick();
        tapDialog("继续购买");
        assertFalse(pay.isFinishing());
        view(center, "dkMainHeadClose").performClick();
        tapDialog("返回游戏");
        assertTrue(pay.isFinishing());
        assertEquals(3014, lastAnswer().getInt("function_code"));
        assertEquals(1, answers.size());
    }

    @Test
    public void quickPayShowsTheSmsTipAndItsOtherPayPopupLeadsToTheOtherChannels() throws Exception {
        PageView quick = openPay("60000金币", "6");
        assertTrue(quick instanceof QuickPayView);
        assertEquals("60000金币", text(quick, "dkTxtGoodsName"));
        assertEquals("极速漂移", text(quick, "dkTxtGameName"));
        assertEquals("价格：6元", text(quick, "dkTxtGoodsPrice"));

        view(quick, "dk_pay_dropdown").performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(view(quick, "dkBtnConfirmPay").isEnabled());
        withText(popup.getContentView(), "其他支付方式").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(view(quick, "dkBtnConfirmPay").isEnabled());

        PageView other = pay.getCurrentView();
        assertTrue(other instanceof PayCenterPage);
        assertEquals(Arrays.asList("中国移动MM", "移动游戏基地", "短信支付", "支付宝", "微信支付", "游戏点卡"),
                texts(view(other, "dkPayChannelList")));
        view(other, "dkMainHeadBack").performClick();
        assertSame(quick, pay.getCurrentView());
        assertTrue(answers.isEmpty());
    }
}
