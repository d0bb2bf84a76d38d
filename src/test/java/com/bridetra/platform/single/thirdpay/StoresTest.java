package com.bridetra.platform.single.thirdpay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payconfig.AmountInfo;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoresTest extends SdkTestBase {

    private static AmountInfo amount(String channel, String operator, String amounts) throws Exception {
        return new AmountInfo(new JSONObject().put("channel", channel).put("operator", operator)
                .put("amount", amounts).put("isValid", "1").put("weight", "30"));
    }

    @Test
    public void channelAmountsAreSavedAndQueriedForTheSimsOperator() throws Exception {
        DKSingleSDKSettings.PHONE_MNC = "cu";
        ChannelAmountStore store = ChannelAmountStore.getInstance(activity);
        store.saveAmounts(new ArrayList<AmountInfo>(Arrays.asList(amount("wostore", "cu", "1,2,5"),
                amount("mm", "cm", "5,10"), amount("yeepay", "other", "6,10"))));
        assertEquals(1, store.listAmounts("5").size());
        assertEquals("wostore", store.listAmounts("5").get(0).channel);
        assertTrue(store.listAmounts("10").isEmpty());
        assertEquals(Arrays.asList("cm", "cu", "other"), store.listChannels("5"));
        assertEquals("wostore", store.getLatestAmount().channel);
        assertNull(store.getCmHfbAmount());
        assertEquals("6,10", store.getYeepayAmount().amount);
    }

    @Test
    public void thirdPartySupportKeepsChannelsDiscountsAndVersion() {
        ThirdPayDao dao = ThirdPayDao.getInstance(activity);
        assertEquals("0", dao.getVersionCode());
        Map<String, Boolean> support = new HashMap<String, Boolean>();
        support.put("alipay", true);
        support.put("tencentmm", false);
        support.put("yeepay", true);
        dao.saveSupport(support, "4:骏网一卡通", "7", "0.9", "0.8");
        assertEquals(Arrays.asList("alipay", "yeepay"), dao.getSupportedChannels());
        assertEquals("7", dao.getVersionCode());
        assertEquals("0.9", dao.getAlipayDiscount());
        assertNull(dao.getTencentDiscount());
        assertEquals("4:骏网一卡通", dao.getYeepayInfo().amount);
    }

    @Test
    public void localOrdersAreInsertedUpdatedAndRecorded() {
        LocalOrderStore store = LocalOrderStore.getInstance(activity);
        LocalOrder order = new LocalOrder(activity);
        order.setOrderId("DK001");
        order.setTitle("60000金币");
        order.setPrice("6");
        order.setStatus("1");
        assertTrue(store.insertOrder(order) >= 0);
        assertEquals(-1, store.insertOrder(order));
        order.setOrderId("DK002");
        store.update(order);
        assertEquals("DK002|1", row("orders", "order_id, status", order.getLocalOrderId()));
        store.updateOrderStatus(order.getLocalOrderId(), "3");
        assertEquals("DK002|3", row("orders", "order_id, status", order.getLocalOrderId()));
        store.saveChannelRecord("DK002", "MM", "6", false);
        store.saveOperatorRecord("DK002", "cm", "60000金币", "6", true);
        assertEquals("MM|6|0", row("channel_record", "channel, price, uploaded", null));
        assertEquals("cm|60000金币|1", row("operator_record", "operator, product_name, uploaded", null));
    }

    private String row(String table, String columns, String localOrderId) {
        SQLiteDatabase db = activity.openOrCreateDatabase("dk_local_order.db", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select " + columns + " from " + table
                + (localOrderId == null ? "" : " where local_order_id='" + localOrderId + "'"), null);
        StringBuilder values = new StringBuilder();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.append(i == 0 ? "" : "|").append(cursor.getString(i));
        }
        cursor.close();
        db.close();
        return values.toString();
    }
}
