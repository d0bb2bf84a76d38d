package com.bridetra.platform.single.order;

import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.EndPayResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 已提交、等待服务器确认结果的订单, 以及向服务器查询订单状态.
 */
public class OrderManager
{
	private static final String ORDER_STATUS_URL = "http://api.example/standalone/queryOrderStatus";
	private static final int TASK_ORDER_STATUS = 6;
	private static OrderManager instance;
	private final LinkedList<LocalOrder> pendingOrders = new LinkedList<LocalOrder>();
	
	public static synchronized OrderManager getInstance()
	{
		if (instance == null)
			instance = new OrderManager();
		return instance;
	}
	
	public synchronized void addPendingOrder(LocalOrder order)
	{
		pendingOrders.add(order);
	}
	
	public synchronized List<LocalOrder> getPendingOrders()
	{
		return new ArrayList<LocalOrder>(pendingOrders);
	}
	
	/** 订单有了结果: 不再等待. 已不在等待中时返回 false. */
	public synchronized boolean removePendingOrder(LocalOrder order)
	{
		return pendingOrders.remove(order);
	}
	
	/** 向服务器查询订单状态, 答复(EndPayResponse)交给 listener. */
	public void queryOrder(String orderId, NetworkListener listener)
	{
		HttpRequester.getInstance().request(ORDER_STATUS_URL, TASK_ORDER_STATUS,
				RequestBuilder.getInstance().buildOrderStatusRequest(orderId), listener);
	}
	
	/** 服务器答复的订单: 订单号, 金额, 状态(3 成功, 2 失败, 其他未完成). */
	public static DKOrderInfoData toOrderInfo(EndPayResponse response)
	{
		DKOrderInfoData orderData = new DKOrderInfoData();
		orderData.setDkOrderId(response.getOrderId());
		orderData.setDkOrderPrice(response.getOrderPrice());
		orderData.setDkOrderStatus(response.getOrderStatus() == 3 ? DKOrderStatus.DK_ORDER_STATUS_SUCCESS
				: response.getOrderStatus() == 2 ? DKOrderStatus.DK_ORDER_STATUS_FAIL
						: DKOrderStatus.DK_ORDER_STATUS_DEALING);
		return orderData;
	}
}
