package com.calderia.jspy.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the game's server (app.payserver.example, app.games.example, app.prizeserver.example,
 * port 9448), reached through -Djdk.net.hosts.file=stubs/hosts, on 127.0.0.1. It answers each endpoint
 * in the format the game's code reads, from the data in stubs/game-server.properties; what has been
 * claimed is remembered while it runs.
 * It also stands in for the WeChat-pay plugin's gateway, on {@link #GATEWAY}: order init (funcode WP001),
 * security scan (B002), result query (MQ001) and notify (N001), answering in key=value&... form. No order
 * is ever paid: a query answers transStatus A002 (not paid), or A004 (pending) while {@link #pendingQueries}
 * a test has set lasts.
 */
public class StubServers {

    public static final String GATEWAY = "http://localhost:9448/wechatpay/gateway";
    public static int pendingQueries;
    static final Map<String, String[]> payOrders = new HashMap<String, String[]>();
    static final Properties data = new Properties();
    static final Set<String> claimed = new HashSet<String>();
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/game-server.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
        server.createContext("/Exchange/randNumco.php", new Handler() {
            String answer(Map<String, String> form) {
                String channels = "," + data.getProperty("huodong.channels", "") + ",";
                return channels.contains("," + form.get("ChannelID") + ",") ? "1" : "0";
            }
        });
        server.createContext("/jspyAct/eggs/isExchange.php", new PrizeHandler("eggs"));
        server.createContext("/jspyAct/award/isExchange.php", new PrizeHandler("award"));
        server.createContext("/jspyAct/Exchange/isExchange.php", new Handler() {
            String answer(Map<String, String> form) throws Exception {
                String code = form.get("awardCode");
                String prize = data.getProperty("code." + code);
                JSONObject json = new JSONObject();
                if (prize == null) {
                    return json.put("status", -1).toString();
                }
                if (!claimed.add("code." + code)) {
                    return json.put("status", 0).toString();
                }
                String[] fields = prize.split(",", 3);
                return json.put("status", 1).put("type", Integer.parseInt(fields[0]))
                        .put("number", Integer.parseInt(fields[1])).put("note", fields[2]).toString();
            }
        });
        server.createContext("/wechatpay/gateway", new Handler() {
            String answer(Map<String, String> form) throws Exception {
                String funcode = form.get("funcode");
                String appId = form.get("appId");
                if ("WP001".equals(funcode)) {
                    if (appId == null || form.get("mhtOrderNo") == null || form.get("mhtOrderAmt") == null
                            || !form.get("mhtOrderAmt").matches("[1-9][0-9]*")) {
                        return reply(funcode, "A002", "订单信息不完整");
                    }
                    String payOrderNo = "NP" + (100000 + payOrders.size());
                    String sign = Integer.toHexString((appId + payOrderNo).hashCode());
                    payOrders.put(payOrderNo, new String[]{appId, form.get("mhtOrderNo"), sign});
                    return reply(funcode, "A001", "") + "&nowPayOrderNo=" + payOrderNo + "&orderSysReserveSign=" + sign;
                }
                String[] order = null;
                String payOrderNo = null;
                for (Map.Entry<String, String[]> entry : payOrders.entrySet()) {
                    if (entry.getValue()[0].equals(appId) && (entry.getKey().equals(form.get("nowPayOrderNo"))
                            || entry.getValue()[1].equals(form.get("mhtOrderNo")))) {
                        order = entry.getValue();
                        payOrderNo = entry.getKey();
                    }
                }
                if (order == null || "B002".equals(funcode) && !order[2].equals(form.get("orderSysReserveSign"))) {
                    return reply(funcode, "A002", "订单不存在");
                }
                if ("MQ001".equals(funcode)) {
                    String status = pendingQueries > 0 ? "A004" : "A002";
                    pendingQueries--;
                    return reply(funcode, "A001", "") + "&mhtOrderNo=" + order[1] + "&transStatus=" + status;
                }
                if ("B002".equals(funcode)) {
                    return reply(funcode, "A001", "") + "&nowPayOrderNo=" + payOrderNo;
                }
                return reply(funcode, "N001".equals(funcode) ? "A001" : "A002", "");
            }
        });
        server.start();
    }

    static String reply(String funcode, String code, String message) throws Exception {
        return "funcode=" + funcode + "&responseCode=" + code + "&responseMsg=" + URLEncoder.encode(message, "UTF-8")
                + "&responseTime=" + System.currentTimeMillis();
    }

    static class PrizeHandler extends Handler {
        final String page;

        PrizeHandler(String page) {
            this.page = page;
        }

        String answer(Map<String, String> form) {
            String prize = data.getProperty(page + "." + form.get("aid"));
            if (prize == null || !claimed.add(page + "." + form.get("aid") + "." + form.get("imsi"))) {
                return "0";
            }
            return prize;
        }
    }

    abstract static class Handler implements HttpHandler {
        abstract String answer(Map<String, String> form) throws Exception;

        public void handle(HttpExchange exchange) {
            try {
                Map<String, String> form = new HashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
                byte[] reply;
                synchronized (claimed) {
                    reply = answer(form).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        }
    }
}
