package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;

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
	
	/** 通道无法完成支付时, 以失败结果(3011)回调订单. */
	void reportPayFailed(LocalOrder order)
	{
		DKOrderInfoData orderData = new DKOrderInfoData();
		orderData.setDkOrderId(order.orderId);
		orderData.setDkOrderPrice(order.getPayPrice());
		orderData.setDkOrderProductId(order.productId);
		orderData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
		ServiceLocator.getInstance().getSettings().getController().onPayResult(3011, orderData);
	}
}
