package com.bridetra.platform.single.pay;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.bridetra.platform.single.statistics.PlatformManager;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.Codec;
import com.bridetra.platform.single.util.PayResultHelper;
import com.bridetra.platform.single.util.StringUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler for the captcha dialog's submit button. It checks the phone and captcha fields,
 * then sends the confirmation by the pay info's channel type.
 */
class ConfirmCaptchaListener implements View.OnClickListener
{
    final PayHelper controller;
    private final Dialog dialog;

    ConfirmCaptchaListener(PayHelper payHelper, Dialog dialog) {
        this.controller = payHelper;
        this.dialog = dialog;
    }

    /**
     * Sends the confirm request as a GET query. The map always holds three entries, so the query
     * starts with "&" and substring(1) removes it. HashMap does not fix the order of the
     * parameters.
     */
    private void sendRdoConfirm() {
        HashMap params = new HashMap();
        params.clear();
        params.put("orderNo", this.controller.orderId);
        // Only the captcha is URL-encoded. The order number and secret go into the query as
        // stored.
        params.put("captcha", URLEncoder.encode(this.controller.captcha));
        params.put("orderSecret", this.controller.orderSecret);
        Iterator iterator = params.entrySet().iterator();

        StringBuilder query;
        Map.Entry entry;
        // Each pass appends the entry read in the loop body, e.g. "&orderNo=123".
        for (query = new StringBuilder(); iterator.hasNext(); query.append("&").append((String) entry.getKey()).append("=").append((String) entry.getValue())) {
            entry = (Map.Entry) iterator.next();
        }

        String requestUrl = (new StringBuilder(String.valueOf(this.controller.rdoConfirmUrl))).append("?").append(query.toString().substring(1)).toString();
        this.controller.logger.debug("新RDO-确认计费request-" + requestUrl);
        (new RdoPaymentTask(this, requestUrl)).execute(new Void[0]);
    }

    private void sendXingyiConfirm() {
        // The timestamp has 14 digits, from year to second. The same string is sent as "time" so
        // the signature can be rebuilt from the request.
        String time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        // The signature source is order id, captcha and time joined with no separators. It uses
        // the raw captcha, not the encoded value sent as vcode.
        String signSource = (new StringBuilder(String.valueOf(this.controller.orderId))).append(this.controller.captcha).append(time).append("").toString();
        String sign = Codec.digest(signSource.getBytes(), true);
        HashMap params = new HashMap();
        params.clear();
        params.put("orderId", this.controller.orderId);
        params.put("vcode", URLEncoder.encode(this.controller.captcha));
        params.put("time", time);
        params.put("sign", sign);
        Iterator iterator = params.entrySet().iterator();

        StringBuilder query;
        Map.Entry entry;
        for (query = new StringBuilder(); iterator.hasNext(); query.append("&").append((String) entry.getKey()).append("=").append((String) entry.getValue())) {
            entry = (Map.Entry) iterator.next();
        }

        String requestUrl = (new StringBuilder(String.valueOf(this.controller.tcRdoConfirmUrl))).append("?").append(query.toString().substring(1)).toString();
        this.controller.logger.debug("星易RDO-确认计费request-" + requestUrl);
        (new RdoPayResultTask(this, requestUrl)).execute(new Void[0]);
    }

    @Override
    public void onClick(View view) {
        Log.e("GSDK", "验证码界面提交按钮点击统计");
        PlatformManager.getInstance().onEvent(AppConfig.CAPTCHA_SUBMIT_CLICK, "", "", 2);
        // The captcha is read before validation so every branch below sees the current input.
        this.controller.captcha = this.controller.captchaInput.getText().toString();
        if (!StringUtils.haveContent(this.controller.phoneInput.getText().toString())) {
            PayResultHelper.showToast(this.controller.context, "请输入手机号");
        } else if (!StringUtils.haveContent(this.controller.captcha)) {
            PayResultHelper.showToast(this.controller.context, "请输入验证码");
        } else if ("rdo_online".endsWith(this.controller.payInfo.channelType)) {
            this.sendRdoConfirm();
        } else if ("cm_tcrdo2".endsWith(this.controller.payInfo.channelType)) {
            this.sendXingyiConfirm();
        } else if ("cm_tcrdo1".endsWith(this.controller.payInfo.channelType)) {
            // On this channel the reply SMS is "Y" followed by the captcha, sent to the billing
            // point's destination.
            String smsContent = "Y" + this.controller.captcha;
            String smsNumber = this.controller.billingPoint.getDest();
            this.controller.sendSmsPayment(smsNumber, smsContent, this.controller.payInfo);
        } else if ("cm_xfrdo".endsWith(this.controller.payInfo.channelType)) {
            this.controller.submitXfRdoCaptcha(this.controller.captcha);
        } else if ("cu_ybk".endsWith(this.controller.payInfo.channelType)) {
            this.sendYinbeiConfirm();
        }

    }

    private void sendYinbeiConfirm() {
        // Sign order: cpToken, cpId, timestamp, captcha, transactionId, userDefined, "1", signKey,
        // with no separators. These must equal the values put in the JSON below. cpToken,
        // transactionId and userDefined are set by CuybkTokenTask.
        String signSource = (new StringBuilder(String.valueOf(this.controller.cpToken))).append(this.controller.cpId).append(this.controller.timestamp).append(this.controller.captcha).append(this.controller.transactionId).append(this.controller.userDefined).append("1").append(this.controller.signKey).toString();
        String sign = Codec.digest(signSource.getBytes(), false);
        JSONObject request = new JSONObject();

        try {
            request.put("cptoken", this.controller.cpToken);
            request.put("cpid", this.controller.cpId);
            request.put("timestamp", this.controller.timestamp);
            request.put("verifycode", this.controller.captcha);
            request.put("transactionid", this.controller.transactionId);
            request.put("userdefined", this.controller.userDefined);
            request.put("typeid", "1");
            request.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON goes URL-encoded into one data parameter. Only this path passes the
        // dialog on to its task.
        String requestUrl = (new StringBuilder(String.valueOf(this.controller.ybkConfirmUrl))).append("?data=").append(URLEncoder.encode(request.toString())).toString();
        this.controller.logger.debug("银贝壳-确认计费request-" + requestUrl);
        (new RdoConfirmTask(this, requestUrl, this.dialog)).execute(new Void[0]);
    }
}
