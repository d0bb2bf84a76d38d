package com.calderia.jspy.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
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
 * And it stands in for the SDK's platform server: one server on port 80 for gamesdk.platform.example,
 * gamesdk.example and api.example (queryGbAndMmSupport, queryAllSMSPayChannel, queryNewPayChannelV200,
 * thirdpaySupportList), and sdk-server.example on port 443 (TLS, with the key the build makes in
 * {@link #TLS_KEYSTORE}; gameWhiteList, gameVersionUpdate). It answers the SDK's JSON requests in the JSON the
 * SDK's response classes parse (unknown app or operator: retcode 1), from the data in stubs/platform-server:
 * apps.json (each app's billing and SMS channel settings, by appid), paychannels.json (the channel amounts per
 * operator, with their version), thirdpay.json (the third-party pay settings) and games.json (the platform's
 * games, the white list, with their latest versions).
 * For the SDK's cross-promotion it answers queryBanners and queryRecommendGames from recommend.json (the banners,
 * recommended games, float window games and the app's settings; each game with its download from games.json), and
 * serves each game's download at /download/GAMEID.apk: a small apk of the game (package, version, name) it makes
 * with aapt in target/stub-downloads, sent in small pieces as over a slow network.
 */
public class StubServers {

    public static final String GATEWAY = "http://localhost:9448/wechatpay/gateway";
    public static int pendingQueries;
    static final Map<String, String[]> payOrders = new HashMap<String, String[]>();
    static final Properties data = new Properties();
    static final Set<String> claimed = new HashSet<String>();
    private static HttpServer server;
    public static final String TLS_KEYSTORE = "target/stub-tls.jks";
    static final char[] TLS_PASSWORD = "stubtls".toCharArray();
    static JSONObject apps;
    static JSONObject payChannels;
    static JSONObject thirdPay;
    static JSONArray games;
    static JSONObject recommend;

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
        startPlatform();
    }

    static void startPlatform() throws Exception {
        apps = new JSONObject(read("stubs/platform-server/apps.json"));
        payChannels = new JSONObject(read("stubs/platform-server/paychannels.json"));
        thirdPay = new JSONObject(read("stubs/platform-server/thirdpay.json"));
        games = new JSONArray(read("stubs/platform-server/games.json"));
        recommend = new JSONObject(read("stubs/platform-server/recommend.json"));
        HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        platform.setExecutor(Executors.newCachedThreadPool());
        platform.createContext("/standalone/queryGbAndMmSupport", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                JSONObject app = app(request);
                return app == null ? retcode(1, "unknown app") : copy(app.getJSONObject("billing")).put("retcode", 0);
            }
        });
        platform.createContext("/standalone/queryAllSMSPayChannel", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                JSONObject app = app(request);
                return app == null ? retcode(1, "unknown app") : copy(app.getJSONObject("sms")).put("retcode", 0);
            }
        });
        platform.createContext("/standalone/queryNewPayChannelV200", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi");
                String operator = imsi.length() < 5 ? null : payChannels.getJSONObject("operators").optString(imsi.substring(0, 5), null);
                if (operator == null) {
                    return retcode(1, "unknown operator");
                }
                int version = payChannels.getInt("version");
                // the operator's amounts, none when the client already has this version
                JSONArray amounts = new JSONArray();
                JSONArray all = payChannels.getJSONArray("amounts");
                if (request.optInt("version") != version) {
                    for (int i = 0; i < all.length(); i++) {
                        if (operator.equals(all.getJSONObject(i).getString("operator"))) {
                            amounts.put(all.getJSONObject(i));
                        }
                    }
                }
                return retcode(0, "").put("version", version).put("amounts", amounts);
            }
        });
        platform.createContext("/standalone/thirdpaySupportList", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                return copy(thirdPay).put("retcode", 0);
            }
        });
        platform.createContext("/standalone/queryBanners", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                if (app(request) == null) {
                    return retcode(1, "unknown app");
                }
                JSONArray banners = new JSONArray();
                JSONArray all = recommend.getJSONArray("banners");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject banner = all.getJSONObject(i);
                    JSONObject answer = banner.has("gameid") ? promoted(banner.getString("gameid")) : new JSONObject();
                    for (Iterator<String> keys = banner.keys(); keys.hasNext();) {
                        String key = keys.next();
                        answer.put(key, banner.get(key));
                    }
                    banners.put(answer);
                }
                return retcode(0, "").put("banners", banners);
            }
        });
        platform.createContext("/standalone/queryRecommendGames", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                if (app(request) == null) {
                    return retcode(1, "unknown app");
                }
                JSONArray suspend = new JSONArray();
                for (int i = 0; i < recommend.getJSONArray("suspend").length(); i++) {
                    suspend.put(promoted(recommend.getJSONArray("suspend").getJSONArray(i)));
                }
                return retcode(0, "").put("downloadmode", recommend.getInt("downloadmode"))
                        .put("paymentvendorid", recommend.getInt("paymentvendorid"))
                        .put("thirdpageurl", recommend.getString("thirdpageurl"))
                        .put("games", promoted(recommend.getJSONArray("games"))).put("suspend", suspend);
            }
        });
        platform.createContext("/download/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    String name = exchange.getRequestURI().getPath().substring("/download/".length());
                    JSONObject game = gameById(name.replace(".apk", ""));
                    if (game == null) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    byte[] apk = Files.readAllBytes(apk(game).toPath());
                    exchange.sendResponseHeaders(200, apk.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        for (int i = 0; i < apk.length; i += 64) {
                            out.write(apk, i, Math.min(64, apk.length - i));
                            out.flush();
                            Thread.sleep(50);
                        }
                    }
                } catch (IOException e) {
                    // the client stopped reading: its download was paused
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    exchange.close();
                }
            }
        });
        platform.start();

        KeyStore keys = KeyStore.getInstance(new File(TLS_KEYSTORE), TLS_PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, TLS_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer sdkServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        sdkServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The client's installed apps (package names, or {"pkgname","version","versionint"}) that are platform games
        sdkServer.createContext("/standalone/gameWhiteList", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                JSONArray entries = new JSONArray();
                JSONArray packages = request.getJSONArray("packages");
                for (int i = 0; i < packages.length(); i++) {
                    JSONObject installed = packages.optJSONObject(i);
                    JSONObject game = game(installed == null ? packages.getString(i) : installed.getString("pkgname"));
                    if (game != null) {
                        JSONObject entry = new JSONObject().put("pkgname", game.getString("pkgname"))
                                .put("appname", game.getString("appname")).put("description", game.getString("description"));
                        if (installed != null) {
                            entry.put("version", installed.opt("version")).put("versionint", installed.opt("versionint"));
                        }
                        entries.put(entry);
                    }
                }
                return retcode(0, "").put("entries", entries);
            }
        });
        // The client's platform games that have a newer version than the installed one (versionint; none known: 0)
        sdkServer.createContext("/standalone/gameVersionUpdate", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                JSONArray entries = new JSONArray();
                JSONArray packages = request.getJSONArray("packages");
                for (int i = 0; i < packages.length(); i++) {
                    JSONObject installed = packages.getJSONObject(i);
                    JSONObject game = game(installed.getString("pkgname"));
                    if (game != null && installed.optInt("versionint", 0) < game.getInt("versionint")) {
                        entries.put(promoted(game.getString("gameid"))
                                .put("versionint", String.valueOf(game.getInt("versionint")))
                                .put("downloadkey", game.getString("gameid")));
                    }
                }
                return retcode(0, "").put("entries", entries);
            }
        });
        sdkServer.start();
    }

    static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    /** The app the request names by appid, if its appkey matches. */
    static JSONObject app(JSONObject request) {
        JSONObject app = apps.optJSONObject(request.optString("appid"));
        return app != null && app.optString("appkey").equals(request.optString("appkey")) ? app : null;
    }

    static JSONObject game(String packageName) throws Exception {
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("pkgname").equals(packageName)) {
                return games.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject gameById(String gameId) throws Exception {
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("gameid").equals(gameId)) {
                return games.getJSONObject(i);
            }
        }
        return null;
    }

    /** The game with its download: the size and md5 of its apk, and where it is served. */
    static JSONObject promoted(String gameId) throws Exception {
        JSONObject game = gameById(gameId);
        byte[] apk = Files.readAllBytes(apk(game).toPath());
        return copy(game).put("size", String.valueOf(apk.length))
                .put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))))
                .put("downloadurl", "http://gamesdk.platform.example/download/" + gameId + ".apk");
    }

    static JSONArray promoted(JSONArray gameIds) throws Exception {
        JSONArray games = new JSONArray();
        for (int i = 0; i < gameIds.length(); i++) {
            games.put(promoted(gameIds.getString(i)));
        }
        return games;
    }

    /** A small apk of the game (its package, version and name), made with aapt the first time. */
    static synchronized File apk(JSONObject game) throws Exception {
        File dir = new File("target/stub-downloads/" + game.getString("gameid"));
        File apk = new File(dir, "game.apk");
        if (!apk.exists()) {
            dir.mkdirs();
            Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
                    + "\"http://schemas.android.com/apk/res/android\" package=\"" + game.getString("pkgname")
                    + "\" android:versionCode=\"" + game.getInt("versionint") + "\" android:versionName=\""
                    + game.getString("version") + "\"><application android:label=\"" + game.getString("appname")
                    + "\"/></manifest>").getBytes(StandardCharsets.UTF_8));
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-I",
                    "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
            if (aapt.waitFor() != 0) {
                throw new IllegalStateException("aapt could not make " + apk);
            }
        }
        return apk;
    }

    static JSONObject copy(JSONObject json) throws Exception {
        return new JSONObject(json.toString());
    }

    static JSONObject retcode(int code, String message) throws Exception {
        return new JSONObject().put("retcode", code).put("retmsg", message);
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

    /** Answers a JSON request body with a JSON object. */
    abstract static class JsonHandler implements HttpHandler {
        abstract JSONObject answer(JSONObject request) throws Exception;

        public void handle(HttpExchange exchange) {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] reply = answer(request).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
