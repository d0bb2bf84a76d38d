package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.util.PayResultHelper;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Creates an order from a response that controller.parseResponse turns into a map. It stores
 * OrderId when RetCode is 0.
 */
class RdoOrderTask extends AsyncTask<Object, Object, Object>
{
    final PayHelper controller;
    private final String url;

    RdoOrderTask(PayHelper payHelper, String url) {
        this.controller = payHelper;
        this.url = url;
    }

    protected Integer requestRdoOrder(Void[] params) {
        HttpGet httpGet = new HttpGet(this.url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int result;
        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
            try {
                Map map = this.controller.parseResponse(httpResponse.getEntity().getContent());
                // A null or empty map gives -1.
                if (map != null && map.size() > 0) {
                    // A missing or non-numeric RetCode makes Integer.valueOf throw, which is
                    // caught and gives -1.
                    if (Integer.valueOf((String) map.get("RetCode")).intValue() == 0) {
                        this.controller.orderId = (String) map.get("OrderId");
                        result = 0;
                    } else {
                        result = -2;
                    }
                } else {
                    result = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
        } else {
            result = -3;
        }
        // The shutdown comes after parseResponse has consumed the content stream.
        httpClient.getConnectionManager().shutdown();

        return Integer.valueOf(result);
    }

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
        return this.requestRdoOrder((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((Integer) result);
    }
}
