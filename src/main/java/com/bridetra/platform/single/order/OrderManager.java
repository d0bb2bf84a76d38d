package com.bridetra.platform.single.order;

import com.bridetra.platform.single.model.LocalOrder;

import java.util.LinkedList;

/**
 * 已提交、等待状态任务确认结果的订单.
 */
public class OrderManager
{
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
	
	/** 取出最早的待确认订单, 没有时返回 null. */
	public synchronized LocalOrder takePendingOrder()
	{
		return pendingOrders.poll();
	}
}
