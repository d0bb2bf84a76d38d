package com.bramelio.wechatpay.plugin.pay;

import com.bramelio.wechatpay.plugin.b.TradeResult;
import com.bramelio.wechatpay.plugin.core.pay.model.PayResponse;
import com.bramelio.wechatpay.plugin.permission.PermissionChecker;
import com.bramelio.wechatpay.plugin.state.PayConfig;
import com.bramelio.wechatpay.plugin.utils.HttpUtils;
import com.bramelio.wechatpay.plugin.utils.PluginTools;
import com.calderia.jspy.host.StubServers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayProcessorTest {

    private final List<String> messages = new ArrayList<String>();
    private final PayProcessor processor = new PayProcessor(new PayUi() {
        public void showMessage(String message) {
            messages.add(message);
        }
    });
    private String orderNo;

    @Before
    public void gateway() throws Exception {
        StubServers.start();
        StubServers.pendingQueries = 0;
        PayConfig.url = StubServers.GATEWAY;
        orderNo = "T" + System.nanoTime();
    }

    private String order(String amount) {
        return "funcode=WP001&appId=jspy&mhtOrderNo=" + orderNo + "&mhtOrderName=gold&mhtOrderType=01&mhtOrderAmt="
                + amount + "&payChannelType=13";
    }

    private String query() {
        return "funcode=MQ001&appId=jspy&mhtOrderNo=" + orderNo;
    }

    @Test
    public void orderInitPostsTheOrderAndRunsTheSecurityScan() {
        PayResponse result = processor.process(1, order("600"));
        assertEquals("A001", result.code);
        assertEquals(TradeResult.CALL_MHT_SUCCESS, result.status);
        assertEquals(1, result.state);
        assertEquals(2, result.stage);
        assertEquals("13", result.params.get("payChannelType"));
        assertTrue(((String) result.params.get("nowPayOrderNo")).startsWith("NP"));
        assertEquals(2, messages.size());
    }

    @Test
    public void securityScanAloneNeedsTheGatewaysOrder() {
        HashMap created = PluginTools.parseParams(HttpUtils.request(PayConfig.url, order("100")), true);
        HashMap scan = new HashMap();
        scan.put("funcode", "B002");
        scan.put("appId", "jspy");
        scan.put("nowPayOrderNo", created.get("nowPayOrderNo"));
        scan.put("orderSysReserveSign", created.get("orderSysReserveSign"));
        PayResponse result = processor.process(2, PluginTools.buildParams(scan, false, false), "13");
        assertEquals(TradeResult.CALL_MHT_SUCCESS, result.status);
        assertEquals(2, result.stage);

        scan.put("orderSysReserveSign", "forged");
        result = new PayProcessor(messages::add).process(2, PluginTools.buildParams(scan, false, false), "13");
        assertEquals("A002", result.code);
        assertEquals(TradeResult.CALL_MHT_FAIL, result.status);
        assertEquals("13", result.params.get("payChannelType"));
    }

    @Test
    public void resultQueryRetriesPendingAndReturnsTheLastStatus() {
        processor.process(1, order("600"));
        messages.clear();
        StubServers.pendingQueries = 2;
        PayResponse result = processor.process(3, query());
        assertEquals(3, messages.size());
        assertEquals("A002", result.code);
        assertEquals("A002", result.params.get("transStatus"));
        assertEquals(TradeResult.CALL_MHT_FAIL, result.status);
    }

    @Test
    public void resultQueryWithoutAnswerGivesTheNetworkErrorAfterRetries() {
        PayConfig.url = "http://localhost:1/gateway";
        PayResponse result = processor.process(3, query());
        assertEquals(3, messages.size());
        assertNull(result.code);
        assertEquals(TradeResult.CALL_MHT_FAIL, result.status);
    }

    @Test
    public void resultQueryAnsweredWithAnotherErrorCodeGivesTheErrorResult() throws Exception {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] body = "funcode=MQ001&responseCode=A005&responseMsg=busy".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        gateway.start();
        PayConfig.url = "http://localhost:" + gateway.getAddress().getPort() + "/";
        try {
            PayResponse result = processor.process(3, query());
            assertEquals("A005", result.code);
            assertEquals(TradeResult.CALL_MHT_FAIL, result.status);
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void notifyLogsTheReplyAndReturnsTheCurrentResult() {
        PayResponse first = processor.process(1, order("600"));
        ShadowLog.clear();
        assertSame(first, processor.process(4, "funcode=N001&appId=jspy&mhtOrderNo=" + orderNo));
        assertEquals(TradeResult.CALL_MHT_SUCCESS, first.status);
        assertTrue(ShadowLog.getLogsForTag("bramelio").get(0).msg.contains("responseCode=A001"));
    }

    @Test
    public void errorCodeGivesTheErrorResultAndUnknownStepNull() {
        PayResponse result = processor.process(1, order("0"));
        assertEquals("A002", result.code);
        assertEquals(TradeResult.CALL_MHT_FAIL, result.status);
        assertEquals("订单信息不完整", result.params.get("responseMsg"));
        assertNull(processor.process(5, order("600")));
    }

    @Test
    public void permissionsAreCheckedAgainstTheManifestAndChannel13IsSupported() {
        assertTrue(PermissionChecker.getInstance().hasRequiredPermissions(RuntimeEnvironment.getApplication()));
        assertTrue(PermissionChecker.getInstance().isSupported("13"));
        assertFalse(PermissionChecker.getInstance().isSupported("12"));
    }

    @Test
    public void paramsAreDecodedAndEncodedOnlyWhenAsked() {
        HashMap parsed = PluginTools.parseParams("a=x%26y&b=&=c&d", true);
        assertEquals("x&y", parsed.get("a"));
        assertEquals("", parsed.get("b"));
        assertEquals(2, parsed.size());
        assertEquals("x%26y", PluginTools.parseParams("a=x%26y", false).get("a"));
        HashMap params = new HashMap();
        params.put("a", "x&y");
        params.put("b", null);
        assertEquals("a=x%26y", PluginTools.buildParams(params, true, true));
        assertTrue(PluginTools.buildParams(params, false, false).contains("b="));
    }
}
