package com.bridetra.platform.single.protocol;

import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成发往平台服务器的 JSON 请求体（每个请求体含 "tag"，即请求的任务号），
 * 以及回调给游戏（IDKSDKCallBack.onResponse）的 JSON 结果。
 * <ul>
 * <li>结果：{"function_code":int,"function_message":String}，支付结果另含订单的
 * "dk_order_id", "dk_order_product_id", "dk_order_price", "dk_order_price_original",
 * "dk_order_status", "dk_order_pay_channel"（订单中没有的项不出现）</li>
 * <li>141/144：{"tag","appid","appkey"}</li>
 * <li>145：{"tag":145,"imsi","version"}；147：{"tag":147,"version"}</li>
 * <li>299/300：{"tag","packages":[...]}，299 的 packages 为已装应用，300 的为已装平台游戏
 * {"pkgname","version","versionint","apkMd5"}</li>
 * <li>3 (makeOrder)：{"tag":3,"orderid","productid","productname","price","payname","userid","extra","desc","online"}</li>
 * <li>5 (cardRecharge)：{"tag":5,"orderid","cardtype","cardcount","price","cardno","cardpwd","channelid","productid"}</li>
 * <li>6 (queryOrderStatus)：{"tag":6,"orderid"}</li>
 * <li>170 (citicTenctentPay)：{"tag":170,"orderid","price","payname"}</li>
 * </ul>
 */
public class RequestBuilder {
    private static Logger logger = Logger.getLogger(RequestBuilder.class.getSimpleName());

    private static RequestBuilder instance;

    private RequestBuilder() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
    }

    public static synchronized RequestBuilder getInstance() {
        init();
        return instance;
    }

    /** 依次放入键值对；值为 null 的键不出现 */
    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String buildResult(int code, String msg) {
        return json("function_code", code, "function_message", msg).toString();
    }

    public String buildPayResult(int code, DKOrderInfoData order) {
        if (order == null) {
            return buildResult(code, "");
        }
        return json("function_code", code, "function_message", "",
                "dk_order_id", order.getDkOrderId(),
                "dk_order_product_id", order.getDkOrderProductId(),
                "dk_order_price", order.getDkOrderPrice(),
                "dk_order_price_original", order.getDkOrderPrice_Original(),
                "dk_order_status", order.getDkOrderStatus() == null ? null : order.getDkOrderStatus().toString(),
                "dk_order_pay_channel", order.getDkOrderPayChannel() == null ? null : order.getDkOrderPayChannel().toString())
                .toString();
    }

    /** 把支付结果记入日志 */
    public void recordPayResult(int code, DKOrderInfoData order) {
        logger.debug("pay result " + buildPayResult(code, order));
    }

    public String buildRequest(int tag, String[] ids) {
        return json("tag", tag, "appid", ids[0], "appkey", ids[1]).toString();
    }

    public String buildPayChannelRequest(String imsi, int version) {
        return json("tag", 145, "imsi", imsi, "version", version).toString();
    }

    public String buildThirdPayListRequest(int version) {
        return json("tag", 147, "version", version).toString();
    }

    public String buildWhiteListBody(JSONArray packages) {
        return json("tag", 299, "packages", packages).toString();
    }

    public String buildVersionUpdateBody(JSONArray packages) {
        return json("tag", 300, "packages", packages).toString();
    }

    private String makeOrder(String orderId, String productId, String productName, String price, String payName,
                             String userId, String extra, String desc, int online) {
        return json("tag", 3, "orderid", orderId, "productid", productId, "productname", productName, "price", price,
                "payname", payName, "userid", userId, "extra", extra, "desc", desc, "online", online).toString();
    }

    /** 下单（支付前） */
    public String buildOrder(String productName, String orderId, String price, String productId, String payName,
                             String extraData, String orderDesc) {
        return makeOrder(orderId, productId, productName, price, payName, null, extraData, orderDesc, 0);
    }

    /** 上传已支付成功的订单 */
    public String buildOnlineOrder(String productName, String orderId, String price, String productId, String payName,
                                   String extraData, String orderDesc) {
        return makeOrder(orderId, productId, productName, price, payName, null, extraData, orderDesc, 1);
    }

    public String buildMakeOrderParams(String payName, String orderId, String amount, String productId,
                                       String productName, String description, String extra) {
        return makeOrder(orderId, productId, productName, amount, payName, null, extra, description, 0);
    }

    public String buildUploadCardPayRequest(String userId, String orderId, String price, String propsId,
                                            String payName, String title, String userData) {
        return makeOrder(orderId, propsId, title, price, payName, userId, userData, null, 0);
    }

    public String buildGameCardPayRequest(String orderId, int cardType, int cardCount, String price, String cardNo,
                                          String cardPwd, int channelId, String propsId) {
        return json("tag", 5, "orderid", orderId, "cardtype", cardType, "cardcount", cardCount, "price", price,
                "cardno", cardNo, "cardpwd", cardPwd, "channelid", channelId, "productid", propsId).toString();
    }

    public String buildOrderStatusRequest(String orderId) {
        return json("tag", 6, "orderid", orderId).toString();
    }

    public String buildWeChatPayParams(String orderId, String amount, String payName) {
        return json("tag", 170, "orderid", orderId, "price", amount, "payname", payName).toString();
    }
}
