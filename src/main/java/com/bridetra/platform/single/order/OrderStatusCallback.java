package com.bridetra.platform.single.order;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.EndPayResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;

/**
 * 把服务器答复的订单状态交给游戏的回调: 已支付 3010, 其他 3011, 附订单号、金额与状态; 查询失败时 3011 附原因.
 * 有本地订单时, 服务器已确定的结果(成功或失败)同时记入本地订单.
 */
public class OrderStatusCallback implements NetworkListener
{
	private final IDKSDKCallBack callback;
	private final LocalOrderStore store;
	private final String localOrderId;
	
	public OrderStatusCallback(IDKSDKCallBack callback, LocalOrderStore store, String localOrderId)
	{
		this.callback = callback;
		this.store = store;
		this.localOrderId = localOrderId;
	}
	
	@Override
	public void onNetResponse(int taskId, BaseResponse response, int state)
	{
		EndPayResponse order = (EndPayResponse) response;
		if (order.getErrorCode() != 0)
		{
			callback.onResponse(RequestBuilder.getInstance().buildResult(3011, order.getErrorMessage()));
			return;
		}
		int status = order.getOrderStatus();
		if (store != null && (status == 2 || status == 3))
			store.updateOrderStatus(localOrderId, String.valueOf(status));
		callback.onResponse(RequestBuilder.getInstance().buildPayResult(status == 3 ? 3010 : 3011,
				OrderManager.toOrderInfo(order)));
	}
	
	@Override
	public void onNetError(int taskId, int state, int errorCode, String msg)
	{
		callback.onResponse(RequestBuilder.getInstance().buildResult(3011, msg));
	}
	
	@Override
	public void onTaskStatus(NetworkError error, int taskId)
	{
		callback.onResponse(RequestBuilder.getInstance().buildResult(3011, error.name()));
	}
	
	@Override
	public void onProgress(long current, long total, int taskId)
	{
	}
}
