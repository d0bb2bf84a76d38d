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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's server (app.payserver.example, app.games.example, app.prizeserver.example,
 * port 9448, TLS with the key the build makes in {@link #TLS_KEYSTORE}), reached through
 * -Djdk.net.hosts.file=stubs/hosts, on 127.0.0.1. It answers each endpoint
 * in the format the game's code reads, from the data in stubs/game-server.properties; what has been
 * claimed is remembered while it runs.
 * It also stands in for the WeChat-pay plugin's gateway, on {@link #GATEWAY}: order init (funcode WP001),
 * security scan (B002), result query (MQ001) and notify (N001), answering in key=value&... form. No order
 * is ever paid: a query answers transStatus A002 (not paid), or A004 (pending) while {@link #pendingQueries}
 * a test has set lasts.
 * And it stands in for the SDK's platform server: one server on port 80 for gamesdk.platform.example,
 * gamesdk.example and api.example (queryGbAndMmSupport, queryAllSMSPayChannel, queryNewPayChannelV200,
 * thirdpaySupportList, cardRecharge, queryOrderStatus), and one on port 443 (TLS, with the same key) for those
 * hosts' makeOrder, citicTenctentPay, queryBanners and queryRecommendGames and sdk-server.example's
 * gameWhiteList and gameVersionUpdate. It answers the SDK's JSON requests in the JSON the
 * SDK's response classes parse (unknown app or operator: retcode 1), from the data in stubs/platform-server:
 * apps.json (each app's billing and SMS channel settings, by appid), paychannels.json (the channel amounts per
 * operator, with their version), thirdpay.json (the third-party pay settings) and games.json (the platform's
 * games, the white list, with their latest versions).
 * Its orders (makeOrder, cardRecharge, queryOrderStatus) are kept in {@link #orders} while it runs, each with a
 * "status": 0 created, 2 failed, 3 paid (a card recharge answers 1, being paid). No card pays unless a test put
 * its number in {@link #paidCards}; {@link #takenOrderIds} makes the next new order ids count as taken (status 4).
 * A makeOrder or cardRecharge without "orderid" is a bad request (HTTP 400).
 * For the SDK's cross-promotion it answers queryBanners and queryRecommendGames from recommend.json (the banners,
 * recommended games, float window games and the app's settings; each game with its download from games.json), and
 * serves each game's download at /download/GAMEID.apk: a small apk of the game (package, version, name) it makes
 * with aapt in target/stub-downloads, sent in small pieces as over a slow network (from the byte a "Range: bytes=N-"
 * asks for, or 416 when N is past the end); while a test has set {@link #holdDownloads}, the last piece waits.
 * {@link #stopPlatform} makes the platform server unreachable until the next {@link #start}.
 */
public class StubServers {

    public static final String GATEWAY = "https://localhost:9448/wechatpay/gateway";
    public static int pendingQueries;
    static final Map<String, String[]> payOrders = new HashMap<String, String[]>();
    /** The game server's data from stubs/game-server.properties; a test may change an entry while it runs. */
    public static final Properties data = new Properties();
    static final Set<String> claimed = new HashSet<String>();
    private static HttpsServer server;
    public static final String TLS_KEYSTORE = "target/stub-tls.jks";
    static final char[] TLS_PASSWORD = "stubtls".toCharArray();
    static JSONObject apps;
    static JSONObject payChannels;
    static JSONObject thirdPay;
    static JSONArray games;
    /** The orders makeOrder kept, by order id: the request with its "status" (0 created, 2 failed, 3 paid). */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    public static final Set<String> paidCards = new HashSet<String>();
    public static int takenOrderIds;
    /** While set, the captcha gateways confirm a captcha payment. */
    public static boolean captchaPaid;
    static JSONObject recommend;
    /** While set, each download waits before its last piece (a minute at most). */
    public static volatile boolean holdDownloads;
    private static HttpServer platform;
    private static HttpsServer sdkServer;

    public static synchronized void start() throws Exception {
        if (server != null) {
            if (platform == null) {
                startPlatform();
            }
            return;
        }
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/game-server.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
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
        if (platform == null) {
            startPlatform();
        }
    }

    static void startPlatform() throws Exception {
        apps = new JSONObject(read("stubs/platform-server/apps.json"));
        payChannels = new JSONObject(read("stubs/platform-server/paychannels.json"));
        thirdPay = new JSONObject(read("stubs/platform-server/thirdpay.json"));
        games = new JSONArray(read("stubs/platform-server/games.json"));
        recommend = new JSONObject(read("stubs/platform-server/recommend.json"));
        platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        platform.setExecutor(Executors.newCachedThreadPool());
        sdkServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        sdkServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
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
        // An order the client makes (online 0), or reports paid by its billing (online 1); a new id while
        // takenOrderIds lasts, or a known one made again, is taken
        sdkServer.createContext("/standalone/makeOrder", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                String id = request.optString("orderid", null);
                if (id == null) {
                    return null;
                }
                JSONObject order = orders.get(id);
                boolean paid = request.optInt("online") == 1;
                if (order == null && takenOrderIds > 0 || order != null && !paid) {
                    takenOrderIds -= order == null ? 1 : 0;
                    return retcode(0, "").put("tag", request.optInt("tag")).put("orderstatus", 4);
                }
                if (order == null) {
                    order = copy(request).put("status", 0);
                    orders.put(id, order);
                }
                return orderAnswer(request, paid ? order.put("status", 3) : order);
            }
        });
        // A game card for a made order: the card gateway's verdict (paid only for a card in paidCards) becomes the
        // order's status, while the answer says it is being paid
        platform.createContext("/standalone/cardRecharge", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                if (!request.has("orderid")) {
                    return null;
                }
                JSONObject order = orders.get(request.getString("orderid"));
                if (order == null) {
                    return retcode(1, "unknown order");
                }
                order.put("status", paidCards.contains(request.optString("cardno")) ? 3 : 2);
                return orderAnswer(request, order).put("orderstatus", 1);
            }
        });
        platform.createContext("/standalone/queryOrderStatus", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                JSONObject order = orders.get(request.optString("orderid"));
                return order == null ? retcode(1, "unknown order") : orderAnswer(request, order);
            }
        });
        // citicTenctentPay (tag 170): the WeChat-pay parameters of a kept unpaid order, at its price
        sdkServer.createContext("/standalone/citicTenctentPay", new JsonHandler() {
            JSONObject answer(JSONObject request) throws Exception {
                String id = request.optString("orderid");
                JSONObject order = orders.get(id);
                if (order == null || order.getInt("status") != 0 || !order.getString("price").equals(request.optString("price"))) {
                    return retcode(1, "no such unpaid order");
                }
                return retcode(0, "").put("payinfo", new JSONObject().put("orderid", id).put("price", order.getString("price"))
                        .put("body", request.optString("payname") + " " + order.optString("productname"))
                        .put("prepayid", "wx" + Integer.toHexString(id.hashCode())));
            }
        });
        // The SMS and captcha pay gateways that apps.json's SMS channels name (smsgw.example/gw/...): a GET with the
        // order in its query, answered in the gateway's own format
        platform.createContext("/gw/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    Map<String, String> query = new HashMap<String, String>();
                    String raw = exchange.getRequestURI().getRawQuery();
                    for (String pair : raw == null ? new String[0] : raw.split("&")) {
                        String[] kv = pair.split("=", 2);
                        query.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    byte[] reply = gateway(exchange.getRequestURI().getPath(), query).getBytes(StandardCharsets.UTF_8);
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
        });
        sdkServer.createContext("/standalone/queryBanners", new JsonHandler() {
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
        sdkServer.createContext("/standalone/queryRecommendGames", new JsonHandler() {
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
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
                    if (from >= apk.length) {
                        exchange.sendResponseHeaders(416, -1);
                        return;
                    }
                    exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
                    try (OutputStream out = exchange.getResponseBody()) {
                        for (int i = from; i < apk.length; i += 64) {
                            for (int wait = 0; holdDownloads && i + 64 >= apk.length && wait < 1200; wait++) {
                                Thread.sleep(50);
                            }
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

    /** The servers' TLS: the key the build makes in {@link #TLS_KEYSTORE}, for each host name in stubs/hosts. */
    static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance(new File(TLS_KEYSTORE), TLS_PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, TLS_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    /** Stops the game server (port 9448): its hosts refuse connections until the next {@link #start}. */
    public static synchronized void stopGame() {
        server.stop(0);
        server = null;
    }

    /** Stops the platform server (ports 80 and 443): its hosts refuse connections until the next {@link #start}. */
    public static synchronized void stopPlatform() {
        platform.stop(0);
        sdkServer.stop(0);
        platform = null;
    }

    /**
     * A gateway's answer. The SMS gateways (fkh, hand, ztyd, ldys, fwyd) answer the billing SMS to send for the order
     * and price; ldys asks for two SMS above 5 yuan, fwyd puts its own 16-digit order id in the SMS. The captcha
     * gateways (newrdo, rdo, xfrdo, ybk) take an order for the mobile number, then confirm its payment only while
     * {@link #captchaPaid} is set and the order reference (secret, signature, transaction) is theirs.
     */
    static String gateway(String path, Map<String, String> q) throws Exception {
        String order = q.get("orderId");
        String price = q.get("price");
        boolean ok = order != null && price != null;
        JSONObject data = q.containsKey("data") ? new JSONObject(q.get("data")) : new JSONObject();
        switch (path) {
        case "/gw/fkh":
            return ok ? new JSONObject().put("rc", 0).put("num", "1066916").put("sms", "FKH" + price + "#" + order)
                    .put("tradeid", "FK" + order).toString() : "{\"rc\":1}";
        case "/gw/hand":
            return ok ? new JSONObject().put("resultCode", 0).put("accessNo", "106588992").put("sms", "HP" + price + "#" + order)
                    .toString() : "{\"resultCode\":1}";
        case "/gw/ztyd":
            return ok ? new JSONObject().put("Result", 1).put("TD", "10669500").put("ZL", "ZT" + price + "#" + order)
                    .toString() : "{\"Result\":0}";
        case "/gw/ldys":
            JSONObject sms = new JSONObject();
            if (ok && Double.parseDouble(price) > 5) {
                sms.put("called", "10658077").put("mo", "LD1#" + order).put("called2", "10658078").put("mo2", "LD2#" + order);
            } else if (ok) {
                sms.put("called", "10658077").put("mo", "LD" + price + "#" + order);
            }
            return "result:" + sms;
        case "/gw/fwyd":
            return ok ? "<response><errorCode>0</errorCode><snum>1065502</snum><sms>FW" + price
                    + String.format("%016d%04d", Math.abs((long) order.hashCode()), (int) Double.parseDouble(price))
                    + "</sms></response>" : "<response><errorCode>1</errorCode></response>";
        case "/gw/newrdo/order":
            return q.get("mobile") != null && ok ? new JSONObject().put("resultCode", 1).put("orderNo", "NR" + order)
                    .put("orderSecret", secret("NR" + order)).toString() : "{\"resultCode\":0}";
        case "/gw/newrdo/confirm":
            return "{\"resultCode\":" + (captchaPaid && secret(q.get("orderNo")).equals(q.get("orderSecret")) ? 1 : 0) + "}";
        case "/gw/rdo/order":
            return "<Response>" + (q.get("mobile") != null && ok ? "<RetCode>0</RetCode><OrderId>RD" + order + "</OrderId>"
                    : "<RetCode>1</RetCode>") + "</Response>";
        case "/gw/rdo/confirm":
            boolean signed = md5(q.get("orderId") + q.get("vcode") + q.get("time")).toUpperCase().equals(q.get("sign"));
            return "<Response><RetCode>" + (captchaPaid && signed ? 0 : 1) + "</RetCode></Response>";
        case "/gw/xfrdo/status":
            return "{\"rc\":" + (captchaPaid && order != null && order.startsWith("RD") ? 0 : 1) + "}";
        case "/gw/ybk/token":
            return q.get("cpid") != null ? new JSONObject().put("resultcode", "0").put("cptoken", secret(q.get("cpid")))
                    .toString() : "{\"resultcode\":\"1\"}";
        case "/gw/ybk/pay":
            return secret(data.optString("cpid")).equals(data.optString("cptoken")) ? new JSONObject().put("resultcode", "0")
                    .put("transactionid", "YT" + secret(data.optString("cpparam"))).put("userdefined", data.optString("userdefined"))
                    .toString() : "{\"resultcode\":\"1\"}";
        case "/gw/ybk/confirm":
            return "{\"resultcode\":\"" + (captchaPaid && data.optString("transactionid").startsWith("YT") ? 0 : 1) + "\"}";
        default:
            return "";
        }
    }

    static String secret(String text) {
        return Integer.toHexString(("stub" + text).hashCode());
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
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

    static JSONObject orderAnswer(JSONObject request, JSONObject order) throws Exception {
        return retcode(0, "").put("tag", request.optInt("tag")).put("orderid", order.getString("orderid"))
                .put("orderstatus", order.getInt("status")).put("orderprice", order.optString("price"));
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

    /** Answers a JSON request body with a JSON object, or HTTP 400 where the answer is null. */
    abstract static class JsonHandler implements HttpHandler {
        abstract JSONObject answer(JSONObject request) throws Exception;

        public void handle(HttpExchange exchange) {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject answer = answer(request);
                if (answer == null) {
                    exchange.sendResponseHeaders(400, -1);
                    return;
                }
                byte[] reply = answer.toString().getBytes(StandardCharsets.UTF_8);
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
