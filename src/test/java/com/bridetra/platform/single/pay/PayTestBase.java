package com.bridetra.platform.single.pay;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payconfig.SmsPayChannelManager;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.view.PayDialog;
import com.calderia.jspy.host.StubServers;
import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game opens the pay center for its goods; a test then dispatches a channel's event as the center's pages do. */
public abstract class PayTestBase extends SdkTestBase {

    protected DKContainerActivity center;

    @Before
    public void openPayCenter() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        DKPlatformImpl.getInstance().loadMetaData(activity);
        ServiceLocator.getInstance().payWithInfo(activity, new GamePropsInfo("001", "氮气加速", "2", "u1"), null, MM, GB,
                null, answers::add);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        center = Robolectric.buildActivity(DKContainerActivity.class, intent).setup().get();
    }

    @After
    public void unpay() {
        PayTask.paid = false;
        BDPWXPaySDK.pluginVersion = 0;
        Purchase.paid = false;
        Utils.paid = false;
        StubServers.captchaPaid = false;
    }

    /** The SMS channels the platform server hands out (its 141 answer, in SmsChannelStore). */
    protected void loadSmsChannels() throws Exception {
        SmsPayChannelManager.getInstance().setCredentials("4001", "7f3c2a9d51e84b06");
        SmsPayChannelManager.getInstance().init(activity);
        waitFor(() -> Config.getInstance(activity).getString("province") != null);
    }

    /** The order of the goods at a price, as the quick pay page fills it. */
    protected LocalOrder order(String price) {
        LocalOrder order = new LocalOrder(center);
        order.setOrderId("T" + System.nanoTime());
        order.setPrice(price);
        order.setTitle("氮气加速");
        order.setPropsId("001");
        return order;
    }

    protected void dispatch(EventType event, Object data) {
        center.handleEvent(center.getCurrentView().mViewType, event, data, center.getCurrentView().getViewId());
    }

    /** The function_code of the game's last answer, once there is one. */
    protected int answer() throws Exception {
        waitFor(() -> !answers.isEmpty());
        return new JSONObject(answers.get(answers.size() - 1)).getInt("function_code");
    }

    protected String answerField(String name) throws Exception {
        return new JSONObject(answers.get(answers.size() - 1)).optString(name);
    }

    /** The pay center's "purchase failed" dialog: its button answers the game and closes the center. */
    protected int failureDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).contains("购买未成功"));
        assertEquals(0, answers.size());
        press("dk_dialog_btn_primary");
        return answer();
    }

    protected void press(String button) {
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(center, button)).performClick();
    }

    protected String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceUtil.getId(center, "dk_dialog_tv_main"))).getText().toString();
    }

    /** The last billing SMS, "number text"; the radio then reports its sending with the result code. */
    protected String sms(int result) throws Exception {
        ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
        waitFor(() -> manager.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sms = manager.getLastSentTextMessageParams();
        manager.clearLastSentTextMessageParams();
        if (sms.getSentIntent() != null) {
            center.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, result, null, null);
        }
        return sms.getDestinationAddress() + " " + sms.getText();
    }

    /** The order's status in the SDK's local order store. */
    protected String stored(LocalOrder order) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(center.getDatabasePath("dk_local_order.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("select status from orders where local_order_id=?", new String[]{order.getLocalOrderId()})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
