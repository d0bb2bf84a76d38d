package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.util.Codec;
import com.bridetra.platform.single.util.PayResultHelper;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-step order for the cu_ybk channel: fetch a cpToken from url, then send the pay request to
 * gatewayUrl. Results: 0 success, -1 pay request or parse failure, -2 token refused, -3 token
 * request failed.
 */
class CuybkTokenTask extends AsyncTask<Object, Object, Object> {
    final PayHelper controller;
    private final String cpParam;
    private final String gatewayUrl;
    private final String goodsSmsCode;
    private final String mobile;
    private final String url;

    CuybkTokenTask(PayHelper payHelper, String url, String mobile, String cpParam, String goodsSmsCode, String gatewayUrl) {
        this.controller = payHelper;
        this.url = url;
        this.mobile = mobile;
        this.cpParam = cpParam;
        this.goodsSmsCode = goodsSmsCode;
        this.gatewayUrl = gatewayUrl;
    }

    protected Integer requestCuybkPayment(Void[] params) {
        HttpGet tokenGet = new HttpGet(this.url);
        HttpClient tokenClient = new DefaultHttpClient();

        HttpResponse tokenResponse;
        try {
            tokenResponse = tokenClient.execute(tokenGet);
        } catch (Exception e) {
            e.printStackTrace();
            tokenResponse = null;
        }

        // A thrown execute and a non-200 status both give -3.
        if (tokenResponse == null || tokenResponse.getStatusLine().getStatusCode() != 200) {
            return Integer.valueOf(-3);
        }

        try {
            String tokenBody = EntityUtils.toString(tokenResponse.getEntity());
            this.controller.logger.debug("cuybk通道获取token-response-" + tokenBody);
            JSONObject tokenJson = new JSONObject(tokenBody);
            if ("0".equals(tokenJson.optString("resultcode"))) {
                // Stored on the controller because the confirm step signs with it later.
                this.controller.cpToken = tokenJson.optString("cptoken");
                JSONObject request = new JSONObject();

                try {
                    request.put("mobile", this.mobile);
                    request.put("cpid", this.controller.cpId);
                    request.put("cpparam", this.cpParam);
                    request.put("cptoken", this.controller.cpToken);
                    request.put("timestamp", this.controller.timestamp);
                    request.put("appid", this.controller.appId);
                    request.put("goodssmscode", this.goodsSmsCode);
                    // "nouserdefined" also appears in the sign source below. Both places must
                    // carry the same text.
                    request.put("userdefined", "nouserdefined");
                    request.put("typeid", "1");
                    // Field values are joined in a fixed order with no separators, ending in
                    // signKey. Any change to a field above needs the same change here.
                    String signSource = (new StringBuilder(String.valueOf(this.mobile))).append(this.controller.cpId).append(this.cpParam).append(this.controller.cpToken).append(this.controller.timestamp).append(this.controller.appId).append(this.goodsSmsCode).append("nouserdefined").append("1").append(this.controller.signKey).toString();
                    request.put("sign", Codec.digest(signSource.getBytes(), false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String payUrl = (new StringBuilder(String.valueOf(this.gatewayUrl))).append("?data=").append(URLEncoder.encode(request.toString())).toString();
                HttpGet payGet = new HttpGet(payUrl);
                HttpClient payClient = new DefaultHttpClient();

                HttpResponse payResponse;
                try {
                    payResponse = payClient.execute(payGet);
                } catch (Exception e) {
                    e.printStackTrace();
                    payResponse = null;
                }

                if (payResponse != null && payResponse.getStatusLine().getStatusCode() == 200) {
                    String payBody = EntityUtils.toString(payResponse.getEntity());
                    this.controller.logger.debug("cuybk通道获取发起计费请求接口-response-" + payBody);
                    JSONObject payJson = new JSONObject(payBody);
                    if ("0".equals(payJson.optString("resultcode"))) {
                        // The confirm request and its signature reuse transactionid and
                        // userdefined from this reply.
                        this.controller.transactionId = payJson.optString("transactionid");
                        this.controller.userDefined = payJson.optString("userdefined");
                        return Integer.valueOf(0);
                    } else {
                        return Integer.valueOf(-1);
                    }
                } else {
                    return Integer.valueOf(-1);
                }
            } else {
                return Integer.valueOf(-2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.valueOf(-1);
        }
    }

    /**
     * Only 0 moves on to onOrderCreated. Failures are reported through notifyResult, and this task
     * does not call onPayFailed.
     */
    protected void handleResult(Integer result) {
        this.controller.logger.debug("getNewRdoPayment  result");
        if (result.intValue() == 0) {
            this.controller.onOrderCreated();
        } else if (result.intValue() == -1) {
            PayResultHelper.notifyResult(this.controller.context, -1, -1, 41000, "");
        } else if (result.intValue() == -2) {
            PayResultHelper.notifyResult(this.controller.context, -1, -1, -1, "支付失败");
        } else if (result.intValue() == -3) {
            PayResultHelper.notifyResult(this.controller.context, -1, -1, -1, "获取计费指令失败");
        }

    }

    @Override
    protected Object doInBackground(Object... params) {
        // Callers must pass a Void[], e.g. execute(new Void[0]). A bare execute() hands over an
        // Object[] and this cast throws.
        return this.requestCuybkPayment((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((Integer) result);
    }
}
