package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.util.Codec;
import com.calderia.jspy.host.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay center's "confirm SMS pay" on each SMS channel the platform server configures. */
public class SmsPayTest extends PayTestBase {

    private static final int SENT = Activity.RESULT_OK;
    private static final int NOT_SENT = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
    private LocalOrder order;
    private Dialog captcha;

    @Before
    public void loadChannels() throws Exception {
        loadSmsChannels();
    }

    private void pay(String channel, String price) {
        order = order(price);
        order.channelType = channel;
        PaymentRequest request = new PaymentRequest();
        request.setPayInfo(order);
        dispatch(EventType.ET_ConfirmSendSMS, request);
    }

    @Test
    public void aPlainChannelSendsTheCodeOfThePriceAndAnswers3010OnceSent() throws Exception {
        pay("mdo", "2");
        assertEquals("1", stored(order));
        assertEquals("10660001 DK400102", sms(SENT));
        assertEquals(3010, answer());
        assertEquals("3", stored(order));
        pay("mdo", "6");
        assertEquals("10660001 DK400106", sms(SENT));
    }

    @Test
    public void anUnconfiguredChannelFailsWithoutSms() throws Exception {
        pay("cm_unknown", "2");
        assertEquals(3011, failureDialog());
        assertEquals("获取计费指令失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void hfbSignsItsOwnOrderSmsWithTheSignInfoOfThePrice() throws Exception {
        pay("hfb", "5");
        String[] sms = sms(NOT_SENT).split("[ ,]");
        assertEquals("10660001 H400105 300024 " + order.getTradeNo(), sms[0] + " " + sms[1] + " " + sms[2] + " " + sms[3]);
        String signed = Codec.encode(("H400105300024" + order.getTradeNo() + sms[4] + "2088005").getBytes(), false);
        assertEquals(signed.substring(signed.length() - 16), sms[5]);
        assertEquals("http://smsgw.example/gw/hfb", sms[6]);
        assertEquals(3011, failureDialog());
        assertEquals("2", stored(order));
    }

    @Test
    public void fkhSendsTheGatewaysSms() throws Exception {
        pay("fkh", "2");
        assertEquals("1066916 FKH2#" + order.orderId, sms(NOT_SENT));
        assertEquals(3011, failureDialog());
    }

    @Test
    public void handSendsTheGatewaysSms() throws Exception {
        pay("hand", "2");
        assertEquals("106588992 HP2#" + order.orderId, sms(NOT_SENT));
        assertEquals(3011, failureDialog());
    }

    @Test
    public void ztydSendsTheGatewaysSms() throws Exception {
        pay("ztyd", "2");
        assertEquals("10669500 ZT2#" + order.orderId, sms(SENT));
        assertEquals(3010, answer());
    }

    @Test
    public void ldysAboveFiveYuanSendsTwoSmsAndPaysWhenBothAreSent() throws Exception {
        pay("ldys", "10");
        assertEquals("10658077 LD1#" + order.orderId, sms(SENT));
        assertEquals("10658078 LD2#" + order.orderId, sms(SENT));
        assertEquals(3010, answer());
        assertEquals("3", stored(order));
    }

    @Test
    public void fwydTakesTheGatewaysOrderIdFromItsXmlSms() throws Exception {
        pay("fwyd", "2");
        String sms = sms(NOT_SENT);
        assertEquals("1065502 FW2" + order.orderId + "0002", sms);
        assertTrue(order.orderId.matches("[0-9]{16}"));
        assertEquals(3011, failureDialog());
    }

    // the captcha dialog: hint, phone, "get captcha", captcha, "confirm", "cancel"
    private TextView field(int index) {
        return (TextView) ((ViewGroup) ((ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    private void openCaptcha(String channel) {
        pay(channel, "2");
        captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
    }

    /** The player asks for the captcha for the phone number, then confirms it. */
    private void captchaPay(String channel) throws Exception {
        openCaptcha(channel);
        field(1).setText("13800138000");
        field(2).performClick();
        waitFor(() -> field(0).getText().toString().contains("13800138000"));
        field(3).setText("123456");
        field(4).performClick();
    }

    @Test
    public void newRdoPaysWhenTheGatewayConfirmsTheCaptcha() throws Exception {
        StubServers.captchaPaid = true;
        captchaPay("rdo_online");
        assertEquals(3010, answer());
        assertFalse(captcha.isShowing());
        assertEquals("3", stored(order));
    }

    @Test
    public void xingyiRdoConfirmsTheSignedCaptcha() throws Exception {
        StubServers.captchaPaid = true;
        captchaPay("cm_tcrdo2");
        assertEquals(3010, answer());
    }

    @Test
    public void xunfeiRdoNotPaidByThePaymentStatusFails() throws Exception {
        captchaPay("cm_xfrdo");
        assertEquals(3011, failureDialog());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2", stored(order));
    }

    @Test
    public void unicomYbkTakesATokenOrdersAndConfirmsTheTransaction() throws Exception {
        StubServers.captchaPaid = true;
        captchaPay("cu_ybk");
        assertEquals(3010, answer());
        assertFalse(captcha.isShowing());
    }

    @Test
    public void smsRdoAsksTheCaptchaBySmsAndPaysByTheCaptchaSms() throws Exception {
        openCaptcha("cm_tcrdo1");
        field(1).setText("13800138000");
        field(2).performClick();
        assertEquals("10658423 TC400102", sms(NOT_SENT));
        field(3).setText("123456");
        field(4).performClick();
        assertEquals("10658423 Y123456", sms(SENT));
        assertEquals(3010, answer());
        assertFalse(captcha.isShowing());
    }

    @Test
    public void theCaptchaDialogChecksItsInput() throws Exception {
        openCaptcha("rdo_online");
        field(2).performClick();
        assertEquals("请输入移动手机号码", ShadowToast.getTextOfLatestToast());
        field(1).setText("1380013");
        field(2).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        field(4).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        field(1).setText("");
        field(3).setText("123456");
        field(4).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) center.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        field(1).setText("13800138000");
        field(2).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        field(5).performClick();
        assertFalse(captcha.isShowing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void theBackKeyClosesTheCaptchaDialogAsItsCancelDoes() throws Exception {
        openCaptcha("rdo_online");
        captcha.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captcha.isShowing());
        assertTrue(shadowOf(center.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }
}
