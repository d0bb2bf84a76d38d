package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.util.PayResultHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Creates an order. On success it stores orderNo and orderSecret, which sendRdoConfirm later puts
 * in the confirm query.
 */
class NewRdoOrderTask extends AsyncTask<Object, Object, Object>
{
    final PayHelper controller;
    private final String url;

    NewRdoOrderTask(PayHelper payHelper, String url) {
        this.controller = payHelper;
        this.url = url;
    }

    protected Integer requestNewRdoOrder(Void[] params) {
        // The result stays -1 when reading the body or parsing JSON throws.
        int result = -1;
        HttpGet httpGet = new HttpGet(this.url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
            try {
                String body = EntityUtils.toString(httpResponse.getEntity());
                this.controller.logger.debug("新RDO订单-response-" + body);
                JSONObject json = new JSONObject(body);
                // Success here is resultCode 1, not 0. A missing resultCode reads as 0 and gives
                // -2.
                if (json.optInt("resultCode") == 1) {
                    this.controller.orderId = json.optString("orderNo");
                    this.controller.orderSecret = json.optString("orderSecret");
                    result = 0;
                } else {
                    result = -2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = -3;
        }
        httpClient.getConnectionManager().shutdown();

        return Integer.valueOf(result);
    }

    /**
     * Only 0 proceeds to onOrderCreated. Failures notify without calling onPayFailed.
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
        // The cast needs a Void[] argument, e.g. execute(new Void[0]).
        return this.requestNewRdoOrder((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((Integer) result);
    }
}
