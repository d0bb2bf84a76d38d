package com.bridetra.platform.single.payment;

import android.widget.EditText;

import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.view.PageView;
import com.calderia.jspy.host.StubServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameCardPayTest extends PayTestBase {

    private PageView cards;

    @Before
    public void openGameCardPage() throws Exception {
        initSdk();
        withText(openPay("300000金币", "30").getView(), "游戏点卡").performClick();
        cards = pay.getCurrentView();
    }

    private void recharge(String number, String password) {
        ((EditText) view(cards, "etCardNumber")).setText(number);
        ((EditText) view(cards, "etCardPassword")).setText(password);
        view(cards, "btnRecharge").performClick();
    }

    @Test
    public void cardPayChecksTheFieldsRetriesATakenOrderIdAndReportsThePaidOrder() throws Exception {
        assertEquals("骏网一卡通", text(cards, "btnGameCard1"));
        assertEquals("天宏一卡通", text(cards, "btnGameCard11"));
        assertEquals("请使用面值不小于30元的点卡充值", text(cards, "tvRechargeTip"));
        recharge("", "");
        assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
        recharge("1234567890", "12ab");
        assertEquals("卡号或密码只能是数字", ShadowToast.getTextOfLatestToast());

        StubServers.takenOrderIds = 1;
        StubServers.paidCards.add("1234567890");
        recharge("1234567890", "556677");
        waitFor(() -> !answers.isEmpty());
        JSONObject paid = lastAnswer();
        assertEquals(3010, paid.getInt("function_code"));
        assertEquals("DK_ORDER_CHANNEL_GAMECARD", paid.getString("dk_order_pay_channel"));
        assertEquals("DK_ORDER_STATUS_SUCCESS", paid.getString("dk_order_status"));
        assertEquals("p30", paid.getString("dk_order_product_id"));
        assertEquals(0, StubServers.takenOrderIds);
        assertEquals(3, StubServers.orders.get(paid.getString("dk_order_id")).getInt("status"));
        assertTrue(OrderManager.getInstance().getPendingOrders().isEmpty());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aDeclinedCardShowsThePurchaseFailedDialogWhoseButtonAnswers3011() throws Exception {
        recharge("9876543210", "112233");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "温馨提示") != null);
        assertTrue(answers.isEmpty());
        assertFalse(pay.isFinishing());
        tapDialog("返回游戏");
        assertEquals(3011, lastAnswer().getInt("function_code"));
        assertEquals("DK_ORDER_STATUS_FAIL", lastAnswer().getString("dk_order_status"));
        assertEquals(2, StubServers.orders.get(lastAnswer().getString("dk_order_id")).getInt("status"));
        assertTrue(pay.isFinishing());
    }
}
