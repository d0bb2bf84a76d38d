package com.bridetra.platform.single.pay;

import android.os.AsyncTask;

import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.util.PayResultHelper;

import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FwydPaymentTask extends AsyncTask<Void, Void, Integer> {

    FwydPaymentTask(PayHelper owner, String url, PaymentRequest request) {
        this.owner = owner;
        this.url = url;
        this.request = request;
    }

    final PayHelper owner;
    private final String url;
    private final PaymentRequest request;

    protected Integer fetchPayment(Void... params) {
        int result = -1;
        HttpGet httpGet = new HttpGet(this.url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpResponse != null
                && httpResponse.getStatusLine().getStatusCode() == 200) {
            // 解析返回的信息
            try {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                Map<String, String> respMap = owner.parseResponse(inputStream);
                if (respMap != null && respMap.size() > 0) {
                    String snum = respMap.get("snum");
                    String sms = respMap.get("sms");
                    int status = Integer.valueOf(respMap.get("errorCode"));
                    owner.logger.debug("风网动漫-response-\n" + snum + ","
                            + sms + "," + status);
                    if (status == 0) {
                        if (sms.length() >= 20) {
                            String smsTail = sms.substring(sms.length() - 20,
                                    sms.length());
                            owner.payInfo.orderId = smsTail
                                    .substring(0, smsTail.length() - 4);
                            owner.recordOrder(request.getPayInfo());
                        }
                        // 执行成功接口，发短信并发送数据
                        owner.sendSmsPayment(snum, sms, owner.payInfo);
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
        return result;
    }

    protected void handleResult(Integer result) {
                owner.logger.debug("getFWYDPayment  result");
                if (result == -1) {
                    PayResultHelper.handleError(owner.context,
                            -1, -1, 41000, "");
                    owner.payInfo.onPayFailed();
                } else if (result == -2) {
                    PayResultHelper.handleError(owner.context,
                            -1, -1, -1, "支付失败");
                    owner.payInfo.onPayFailed();
                } else if (result == -3) {
                    PayResultHelper.handleError(owner.context,
                            -1, -1, -1, "获取计费指令失败");
                    owner.payInfo.onPayFailed();
                }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return fetchPayment(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
