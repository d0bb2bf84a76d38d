package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.response.BaseResponse;

/**
 * 游戏点卡支付: 上传订单(makeOrder)后发起点卡充值(cardRecharge), 结果交回点卡支付界面.
 */
public class GameCardPayment extends PayChannelBase
{
	private static final int TASK_MAKE_ORDER = 3;
	private static final int TASK_CARD_RECHARGE = 5;
	
	private ViewType payItem;
	private int requestId;
	
	@Override
	public void start(Object... args)
	{
		payItem = (ViewType) args[0];
		EventType payType = (EventType) args[1];
		String payData = (String) args[2];
		requestId = (Integer) args[3];
		if (EventType.ET_UploadGameCardPay == payType)
		{
			HttpRequester.getInstance().request("https://api.example/standalone/makeOrder", TASK_MAKE_ORDER,
					payData, this);
		}
		else if (EventType.ET_StartGameCardPay == payType)
		{
			HttpRequester.getInstance().request("http://api.example/standalone/cardRecharge", TASK_CARD_RECHARGE,
					payData, this);
		}
	}
	
	@Override
	public void onRequestSuccess(int operateId, BaseResponse response, int operateType)
	{
		EventType result = operateId == TASK_MAKE_ORDER ? EventType.ET_UploadGameCardPayEnd : EventType.ET_EndGameCardPay;
		ServiceLocator.getInstance().getSettings().dispatchEvent(payItem, result, response, requestId);
	}
	
	@Override
	public void onRequestFailed(int operateId, int operateType, int errorCode, String errorMsg)
	{
		ServiceLocator.getInstance().getSettings().onError(failedEvent(operateId), errorCode, requestId);
	}
	
	@Override
	public void onNetworkError(NetworkError error, int transId)
	{
		ServiceLocator.getInstance().getSettings().onError(failedEvent(transId), 41000, requestId);
	}
	
	private EventType failedEvent(int operateId)
	{
		return operateId == TASK_MAKE_ORDER ? EventType.ET_UploadGameCardPay : EventType.ET_EndGameCardPay;
	}
}
