package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import com.alipay.sdk.app.PayTask;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payconfig.MobileBillingManager;
import com.bridetra.platform.single.payconfig.PayChannelManager;
import com.bridetra.platform.single.payment.channel.PayCenterPage;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.ResourceUtil;
import com.calderia.jspy.host.StubServers;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayChannelsTest extends PayTestBase {

    private void initBilling() throws Exception {
        MobileBillingManager billing = MobileBillingManager.getInstance();
        billing.setAppIds("4001", "7f3c2a9d51e84b06");
        billing.setMmData(MM);
        billing.setGbData(GB);
        int[] done = {0};
        billing.setCallback(() -> done[0]++);
        billing.init(activity);
        waitFor(() -> done[0] == 1);
    }

    private void loadThirdPay() throws Exception {
        PayChannelManager.getInstance().init(activity);
        waitFor(() -> Config.getInstance(activity).getString("paytools_url") != null);
    }

    @Test
    public void alipayNotPaidShowsTheFailureDialogAndAnswers3011() throws Exception {
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOAlipayView, order);
        assertEquals(3011, failureDialog());
        assertEquals("DK_ORDER_CHANNEL_ALIPAY", answerField("dk_order_pay_channel"));
        assertEquals("2", stored(order));
        assertTrue(center.isFinishing());
    }

    @Test
    public void alipayPaidAnswers3010() throws Exception {
        PayTask.paid = true;
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOAlipayView, order);
        assertEquals(3010, answer());
        assertEquals(order.orderId, answerField("dk_order_id"));
        assertEquals("3", stored(order));
        assertTrue(center.isFinishing());
    }

    @Test
    public void weChatWithoutThePluginOffersItsInstallOrTheOtherPayMethods() throws Exception {
        loadThirdPay();
        dispatch(EventType.ET_GOTencentMMView, order("2"));
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("没有安装"));
        press("dk_dialog_btn_primary");
        assertEquals(center.getString(ResourceUtil.getStringId(center, "dk_paycenter_weixin_app_install_error")),
                ShadowToast.getTextOfLatestToast());

        dispatch(EventType.ET_GOTencentMMView, order("2"));
        press("dk_dialog_btn_secondary");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(center.getCurrentView() instanceof PayCenterPage);
        assertFalse(center.isFinishing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void weChatOrdersOnThePlatformServerThenThePluginsFailureAnswers3011() throws Exception {
        loadThirdPay();
        BDPWXPaySDK.pluginVersion = 2;
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOTencentMMView, order);
        assertEquals(3011, answer());
        assertEquals(0, StubServers.orders.get(order.orderId).getInt("status"));
        assertEquals("微信支付", StubServers.orders.get(order.orderId).getString("payname"));
        assertTrue(center.isFinishing());
    }

    @Test
    public void tencentPayWithoutTheWeChatPluginSettingFails() throws Exception {
        Config.getInstance(activity).putInt("tencentpay_type", 0);
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOTencentMMView, order);
        assertEquals(3011, failureDialog());
        assertEquals("2", stored(order));
    }

    private Intent mmData(LocalOrder order) {
        PaymentRequest request = new PaymentRequest();
        request.setCmmmData(MM);
        return new Intent().putExtra("order", order).putExtra("channel_view_value", request);
    }

    @Test
    public void mmNotPaidAnswers3011AtOnce() throws Exception {
        initBilling();
        dispatch(EventType.ET_GOCMMMView, mmData(order("2")));
        assertEquals(3011, answer());
        assertEquals("DK_ORDER_CHANNEL_CMMM_CP", answerField("dk_order_pay_channel"));
        assertTrue(center.isFinishing());
        String id = answerField("dk_order_id");
        waitFor(() -> StubServers.orders.containsKey(id));
        assertEquals(0, StubServers.orders.get(id).getInt("status"));
    }

    @Test
    public void mmPaidUploadsTheOrderAsPaidAndAnswers3010() throws Exception {
        initBilling();
        Purchase.paid = true;
        dispatch(EventType.ET_GOCMMMView, mmData(order("2")));
        assertEquals(3010, answer());
        String id = MmPayController.getInstance().orderData.orderId;
        waitFor(() -> StubServers.orders.containsKey(id) && StubServers.orders.get(id).getInt("status") == 3);
        assertTrue(center.isFinishing());
    }

    @Test
    public void gameBaseNotPaidAnswers3011AtOnce() throws Exception {
        initBilling();
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOCMGBView, order);
        assertEquals(3011, answer());
        assertEquals("DK_ORDER_CHANNEL_CM_GB", answerField("dk_order_pay_channel"));
        assertEquals("2", stored(order));
        assertTrue(center.isFinishing());
    }

    @Test
    public void woStoreNotPaidShowsTheFailureDialog() throws Exception {
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOWoShopView, order);
        assertEquals(3011, failureDialog());
        assertEquals("2", stored(order));
    }

    @Test
    public void woReaderSendsItsBillingSmsAndAnswers3010WhenItIsSent() throws Exception {
        loadSmsChannels();
        LocalOrder order = order("2");
        dispatch(EventType.ET_GOWoReaderView, order);
        assertEquals("10655123 WYD400102", sms(Activity.RESULT_OK));
        assertEquals(3010, answer());
        assertEquals("3", stored(order));
        assertTrue(center.isFinishing());
    }

    @Test
    public void ybkSmsNotSentShowsTheFailureDialog() throws Exception {
        loadSmsChannels();
        LocalOrder order = order("2");
        dispatch(EventType.ET_CM_YBK_VIEW, order);
        assertEquals("10658099 YBK400102", sms(SmsManager.RESULT_ERROR_GENERIC_FAILURE));
        assertEquals(3011, failureDialog());
        assertEquals("2", stored(order));
    }
}
