package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;

/**
 * 支付通道基类: handleArgs 交给 start, 网络回调转给 onRequestFailed / onRequestSuccess / onNetworkError.
 */
public abstract class PayChannelBase implements NetworkListener
{
	public void handleArgs(Object... args)
	{
		start(args);
	}
	
	public void start(Object... args)
	{
	}
	
	public void onRequestFailed(int operateId, int operateType, int errorCode, String errorMsg)
	{
	}
	
	public void onRequestSuccess(int operateId, BaseResponse response, int operateType)
	{
	}
	
	public void onNetworkError(NetworkError error, int transId)
	{
	}
	
	@Override
	public void onNetError(int taskId, int state, int errorCode, String msg)
	{
		onRequestFailed(taskId, state, errorCode, msg);
	}
	
	@Override
	public void onNetResponse(int taskId, BaseResponse response, int state)
	{
		onRequestSuccess(taskId, response, state);
	}
	
	@Override
	public void onProgress(long current, long total, int taskId)
	{
	}
	
	@Override
	public void onTaskStatus(NetworkError error, int taskId)
	{
		onNetworkError(error, taskId);
	}
	
	/**
	 * 通道的支付结果: 订单记为成功(3)或未成功(2), 以 code (3010 成功, 3011 失败, 3012 取消) 回调, 订单数据带支付渠道 channel.
	 */
	void reportResult(int code, LocalOrder order, DKOrderPayChannelData channel)
	{
		order.setStatus(code == 3010 ? "3" : "2");
		LocalOrderStore.getInstance(ServiceLocator.getInstance().getSettings().getContainerActivity()).update(order);
		DKOrderInfoData orderData = new DKOrderInfoData();
		orderData.setDkOrderPayChannel(channel);
		orderData.setDkOrderId(order.orderId);
		orderData.setDkOrderPrice(order.getPayPrice());
		orderData.setDkOrderPrice_Original(order.getOriginalPrice());
		orderData.setDkOrderProductId(order.productId);
		if (code != 3012)
			orderData.setDkOrderStatus(code == 3010 ? DKOrderStatus.DK_ORDER_STATUS_SUCCESS : DKOrderStatus.DK_ORDER_STATUS_FAIL);
		ServiceLocator.getInstance().getSettings().getController().onPayResult(code, orderData);
	}
	
	/** 短信计费: 订单交给 PayHelper, 按服务器下发的短信通道 channel 的计费指令发送短信. */
	void payBySms(LocalOrder order, String channel)
	{
		order.channelType = channel;
		PaymentRequest request = new PaymentRequest();
		request.setPayInfo(order);
		new PayHelper().handleArgs(request, 0);
	}
}
