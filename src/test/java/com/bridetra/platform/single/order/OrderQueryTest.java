package com.bridetra.platform.single.order;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.calderia.jspy.host.StubServers;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderQueryTest extends SdkTestBase {

    private void makeOrder(String orderId) throws Exception {
        HttpRequester.getInstance().request("https://api.example/standalone/makeOrder", 3, RequestBuilder.getInstance()
                .buildUploadCardPayRequest("user", orderId, "10", "p10", "", "点卡", ""), null);
        waitFor(() -> StubServers.orders.containsKey(orderId));
    }

    /** An earlier card payment: its card recharged on the server, the order kept locally as being paid. */
    private void cardOrder(String orderId, String card) throws Exception {
        makeOrder(orderId);
        HttpRequester.getInstance().request("http://api.example/standalone/cardRecharge", 5, RequestBuilder.getInstance()
                .buildGameCardPayRequest(orderId, 4, 1, "10", card, "2222", 4, "p10"), null);
        waitFor(() -> StubServers.orders.get(orderId).getInt("status") != 0);
        LocalOrder order = new LocalOrder(activity);
        order.setOrderId(orderId);
        order.setStatus("1");
        LocalOrderStore.getInstance(activity).update(order);
    }

    @Test
    public void queryAndSyncAnswerFromTheServersOrderState() throws Exception {
        StubServers.paidCards.add("4444");
        cardOrder("SYNC01", "4444");
        cardOrder("SYNC02", "5555");
        ServiceLocator.getInstance().queryByKey(activity, "SYNC01", 4, answers::add);
        waitFor(() -> answers.size() == 1);
        assertEquals("3010 SYNC01 DK_ORDER_STATUS_SUCCESS", summary(answers.get(0)));
        assertEquals("10", new JSONObject(answers.get(0)).getString("dk_order_price"));

        answers.clear();
        ServiceLocator.getInstance().startContextWithCallback(activity, answers::add);
        waitFor(() -> answers.size() == 2);
        assertEquals(new HashSet<String>(Arrays.asList("3010 SYNC01 DK_ORDER_STATUS_SUCCESS", "3011 SYNC02 DK_ORDER_STATUS_FAIL")),
                new HashSet<String>(Arrays.asList(summary(answers.get(0)), summary(answers.get(1)))));
        LocalOrderStore store = LocalOrderStore.getInstance(activity);
        assertTrue(store.listOrders("1").isEmpty());
        assertEquals("SYNC01 SYNC02", store.listOrders("3").get(0)[1] + " " + store.listOrders("2").get(0)[1]);
    }

    @Test
    public void anUnknownOrUnpaidOrderAnswers3011() throws Exception {
        makeOrder("MADE01");
        ServiceLocator.getInstance().queryByKey(activity, "MADE01", 4, answers::add);
        waitFor(() -> answers.size() == 1);
        ServiceLocator.getInstance().queryByKey(activity, "NOSUCH", 4, answers::add);
        waitFor(() -> answers.size() == 2);
        assertEquals("3011 MADE01 DK_ORDER_STATUS_DEALING", summary(answers.get(0)));
        assertEquals("{\"function_code\":3011,\"function_message\":\"unknown order\"}", answers.get(1));
    }

    private static String summary(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        return json.getInt("function_code") + " " + json.getString("dk_order_id") + " " + json.getString("dk_order_status");
    }
}
