package com.bramelio.wechatpay.example;

import com.bramelio.wechatpay.plugin.core.pay.model.PayResponse;
import com.bramelio.wechatpay.plugin.pay.PayProcessor;
import com.bramelio.wechatpay.plugin.pay.PayUi;
import com.bramelio.wechatpay.plugin.state.PayConfig;
import com.calderia.jspy.host.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The WeChat-pay plugin from its caller's side: an order is initialised and scanned (step 1),
 * then its result is queried (step 3), against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayExample {

    @Test
    public void run() throws Exception {
        StubServers.start();
        PayConfig.url = StubServers.GATEWAY;
        PayProcessor processor = new PayProcessor(new PayUi() {
            public void showMessage(String message) {
                System.out.println("PayUi " + message);
            }
        });
        String orderNo = "JSPY" + System.currentTimeMillis();
        String order = "funcode=WP001&appId=jspy&mhtOrderNo=" + orderNo
                + "&mhtOrderName=60000金币&mhtOrderType=01&mhtCurrencyType=156&mhtOrderAmt=600&payChannelType=13";
        print("step 1", processor.process(1, order));
        print("step 3", processor.process(3, "funcode=MQ001&appId=jspy&mhtOrderNo=" + orderNo));
    }

    private static void print(String step, PayResponse response) {
        System.out.println(step + ": code " + response.code + ", " + response.status + " (" + response.status.getCode()
                + "), state " + response.state + ", stage " + response.stage + ", " + response.params);
    }
}
