package com.calderia.jspy.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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
 */
public class StubServers {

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
        server.start();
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
