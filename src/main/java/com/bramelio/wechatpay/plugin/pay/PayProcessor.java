/*
 * Drives a payment through numbered steps against the server at PayConfig.url, showing a message
 * through the PayUi at each step. Step 1 sends the order and, on reply code "A001", builds a
 * "B002" scan request from reply and order fields. Step 2 runs that scan directly, step 3 polls
 * the transaction status, and step 4 only logs a reply. One PayResultFactory, built around the
 * shared PayResponse, makes every result. retryCount is shared by all query retries and is reset
 * only when step 3 starts.
 */
package com.bramelio.wechatpay.plugin.pay;

import android.util.Log;

import com.bramelio.wechatpay.plugin.core.pay.model.PayResponse;
import com.bramelio.wechatpay.plugin.core.pay.result.PayResultFactory;
import com.bramelio.wechatpay.plugin.pay.step.PayStep;
import com.bramelio.wechatpay.plugin.log.PayLog;
import com.bramelio.wechatpay.plugin.state.PayConfig;
import com.bramelio.wechatpay.plugin.utils.HttpUtils;
import com.bramelio.wechatpay.plugin.utils.PluginTools;
import com.bramelio.wechatpay.plugin.utils.StringUtils;

import java.util.HashMap;

public final class PayProcessor
	implements PayStep
{
	/**
	 * Shared response, handed to the factory at construction and returned as is by step 4 and by
	 * the network-retry path of queryResult.
	 */
	private PayResponse result = null;

	private PayUi ui = null;

	/**
	 * One counter for both query retry kinds: network failures stop at 2 and pending statuses stop
	 * at 3, so each failure uses up part of the other budget.
	 */
	private int retryCount;

	private PayResultFactory resultFactory = null;

	public PayProcessor(PayUi payUi)
	{
		this.result = new PayResponse();
		this.resultFactory = new PayResultFactory(this.result);
		this.ui = payUi;
		this.retryCount = 0;
	}

	/**
	 * data[0] is the encoded scan request and data[1] the channel type, which is added to the
	 * parsed reply so the result carries it.
	 */
	private PayResponse securityScan(String... data)
	{
		String request = data[0];
		String channelType = data[1];
		this.ui.showMessage("\u652f\u4ed8\u5b89\u5168\u626b\u63cf");
		String response = sendRequest(PayConfig.url, request);
		if (response == null)
			return this.resultFactory.buildNetworkError();
		HashMap responseParams = PluginTools.parseParams(response, true);
		responseParams.put("payChannelType", channelType);
		String responseCode = (String)responseParams.get("responseCode");
		// Any code other than "A001", including a missing one, yields an error result carrying the
		// whole parsed reply.
		if (!StringUtils.isEqual("A001", responseCode))
			return this.resultFactory.buildError(responseCode, responseParams);
		HashMap resultParams = new HashMap();
		responseParams.remove("funcode");
		responseParams.remove("responseTime");
		responseParams.remove("responseMsg");
		resultParams.putAll(responseParams);
		// Only a successful scan moves the shared response to state 1 and stage 2.
		this.result.state = 1;
		this.result.stage = 2;
		return this.resultFactory.buildResult(responseCode, resultParams);
	}

	/**
	 * Returns "" for a null or empty url, the trimmed body on success, and null otherwise; callers
	 * treat only null as a network error.
	 */
	private static String sendRequest(String url, String data)
	{
		if ((url == null) || (url.length() == 0))
			return "";
		String response = HttpUtils.request(url, data);
		// the HTTP helper returns this message instead of a response when the request fails
		if ((response != null) && (!response.equals(HttpUtils.FAILED)))
			return response.trim();
		return null;
	}

	/**
	 * Blocks the calling thread; an interrupt is logged and swallowed, so the caller goes on as if
	 * the wait had finished.
	 */
	private static void pause(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException exception)
		{
			PayLog.debug("\u5ef6\u8fdf\u65f6\u95f4\u65b9\u6cd5\u5f02\u5e38");
		}
	}

	private PayResponse queryResult(String... data)
	{
		this.ui.showMessage("\u67e5\u8be2\u4ea4\u6613\u7ed3\u679c...");
		String request = data[0];
		String response = sendRequest(PayConfig.url, request);
		if (response == null)
		{
			// no response: retry with a growing delay before giving up
			if (this.retryCount >= 2)
				return this.resultFactory.buildNetworkError();
			this.retryCount = (1 + this.retryCount);
			// With the counter at 0 and then 1, the waits are 100 ms and 200 ms; a failure with
			// the counter at 2 returns the network error.
			pause(100 * this.retryCount);
			queryResult(request);
			return this.result;
		}
		HashMap responseParams = PluginTools.parseParams(response, true);
		String responseCode = (String)responseParams.get("responseCode");
		if (!StringUtils.isEqual("A001", responseCode))
			return this.resultFactory.buildError(responseCode, responseParams);
		HashMap resultParams = new HashMap();
		// Drops the order echo and signing fields so the result keeps only transaction outcome
		// data.
		responseParams.remove("appId");
		responseParams.remove("mhtOrderNo");
		responseParams.remove("mhtOrderName");
		responseParams.remove("mhtOrderType");
		responseParams.remove("mhtCurrencyType");
		responseParams.remove("mhtOrderAmt");
		responseParams.remove("mhtOrderTimeOut");
		responseParams.remove("mhtOrderStartTime");
		responseParams.remove("mhtCharset");
		responseParams.remove("deviceType");
		responseParams.remove("payChannelType");
		responseParams.remove("settleAmt");
		responseParams.remove("responseTime");
		responseParams.remove("signType");
		responseParams.remove("signature");
		resultParams.putAll(responseParams);
		String transStatus = (String)responseParams.get("transStatus");
		// A003 and A004 count as pending and are queried again; any other status is final and is
		// returned at once.
		if ((!transStatus.equals("A003")) && (!transStatus.equals("A004")))
			return this.resultFactory.buildResult(transStatus, resultParams);
		// transaction still pending: query again a limited number of times
		if (this.retryCount >= 3)
			return this.resultFactory.buildResult(transStatus, resultParams);
		// With no network failures, pending replies at counts 0, 1 and 2 each wait 200 ms and
		// retry; at count 3 the pending status is returned, so at most four queries run.
		pause(200);
		this.retryCount = (1 + this.retryCount);
		return queryResult(request);
	}

	/**
	 * Any step outside 1 to 4 logs and returns null.
	 */
	@Override
	public final PayResponse process(int step, String... data)
	{
		switch (step)
		{
		case 1:
		{
			this.ui.showMessage("\u8ba2\u5355\u521d\u59cb\u5316\u4e2d...");
			String request = data[0];
			// The order fields are parsed from the outgoing request so they can be merged with the
			// reply.
			HashMap orderParams = PluginTools.parseParams(request, false);
			String response = sendRequest(PayConfig.url, request);
			if (response == null)
				return this.resultFactory.buildNetworkError();
			HashMap responseParams = PluginTools.parseParams(response, true);
			String responseCode = (String)responseParams.get("responseCode");
			if (!StringUtils.isEqual("A001", responseCode))
				return this.resultFactory.buildError(responseCode, responseParams);
			HashMap mergedParams = new HashMap();
			orderParams.remove("mhtOrderType");
			orderParams.remove("mhtCurrencyType");
			orderParams.remove("mhtOrderDetail");
			orderParams.remove("mhtOrderTimeOut");
			orderParams.remove("mhtOrderStartTime");
			orderParams.remove("notifyUrl");
			orderParams.remove("mhtCharset");
			orderParams.remove("mhtReserved");
			orderParams.remove("mhtSignType");
			orderParams.remove("mhtSignature");
			responseParams.remove("funcode");
			responseParams.remove("responseMsg");
			responseParams.remove("responseTime");
			mergedParams.putAll(responseParams);
			// Order fields go in last, so on a shared key the order's value replaces the reply's.
			mergedParams.putAll(orderParams);
			String channelType = (String)mergedParams.get("payChannelType");
			String appId = (String)mergedParams.get("appId");
			String payOrderNo = (String)mergedParams.get("nowPayOrderNo");
			String reserveSign = (String)mergedParams.get("orderSysReserveSign");
			// The four values read above fill the scan request; a missing one becomes a null
			// entry.
			HashMap scanParams = new HashMap();
			scanParams.put("funcode", "B002");
			scanParams.put("appId", appId);
			scanParams.put("nowPayOrderNo", payOrderNo);
			scanParams.put("orderSysReserveSign", reserveSign);
			scanParams.put("payChannelType", channelType);
			return securityScan(new String[] { PluginTools.buildParams(scanParams, false, false), channelType });
		}
		case 2:
			return securityScan(data);
		case 3:
			// Gives each new query run a fresh retry budget.
			this.retryCount = 0;
			return queryResult(data);
		case 4:
		{
			String request = data[0];
			// A network failure logs null; either way the shared response is returned unchanged.
			PayLog.info(sendRequest(PayConfig.url, request));
			return this.result;
		}
		default:
			Log.i("bramelio", "\u7a7a\u6307\u9488-IPRemoteServices-45");
			return null;
		}
	}
}
