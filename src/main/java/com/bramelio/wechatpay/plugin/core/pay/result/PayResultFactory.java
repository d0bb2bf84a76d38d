package com.bramelio.wechatpay.plugin.core.pay.result;

import com.bramelio.wechatpay.plugin.b.TradeResult;
import com.bramelio.wechatpay.plugin.core.pay.model.PayResponse;

import java.util.HashMap;

public final class PayResultFactory
{
	private PayResponse result = null;

	public PayResultFactory(PayResponse result)
	{
		this.result = result;
	}

	public final PayResponse buildNetworkError()
	{
		return fill(null, TradeResult.CALL_MHT_FAIL, new HashMap());
	}

	public final PayResponse buildError(String responseCode, HashMap params)
	{
		return fill(responseCode, TradeResult.CALL_MHT_FAIL, params);
	}

	// A001 succeeded, A003/A004 still pending, any other code failed
	public final PayResponse buildResult(String code, HashMap params)
	{
		if ("A001".equals(code))
			return fill(code, TradeResult.CALL_MHT_SUCCESS, params);
		if (("A003".equals(code)) || ("A004".equals(code)))
			return fill(code, TradeResult.CALL_MHT_UNKNOWN, params);
		return fill(code, TradeResult.CALL_MHT_FAIL, params);
	}

	private PayResponse fill(String code, TradeResult status, HashMap params)
	{
		this.result.code = code;
		this.result.status = status;
		this.result.params = params;
		return this.result;
	}
}
