package com.bridetra.platform.single.task;

import android.content.Context;

import com.bridetra.platform.single.control.ViewRouter;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.EndPayResponse;
import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.ui.DKContainerActivity;

import java.util.List;

/**
 * 点卡订单的结果: 每隔一段时间向服务器查询 OrderManager 中等待确认的订单(并记入本地订单), 服务器确定结果后
 * 记下状态并回调支付结果(3010 成功, 3011 失败). 没有等待确认的订单时任务结束, 状态回到 INVALID.
 */
public class PayStatusTask implements Runnable
{
	public enum TaskState
	{
		INVALID, RUNNING
	}
	
	private static final long POLL_INTERVAL = 3000;
	
	private final Context context;
	private volatile TaskState state = TaskState.INVALID;
	
	public PayStatusTask(Context context)
	{
		this.context = context;
	}
	
	public TaskState getState()
	{
		return state;
	}
	
	@Override
	public void run()
	{
		state = TaskState.RUNNING;
		OrderManager orders = OrderManager.getInstance();
		while (true)
		{
			List<LocalOrder> pending;
			synchronized (orders)
			{
				pending = orders.getPendingOrders();
				if (pending.isEmpty())
				{
					state = TaskState.INVALID;
					return;
				}
			}
			for (LocalOrder order : pending)
			{
				LocalOrderStore.getInstance(context).update(order);
				orders.queryOrder(order.orderId, new StatusListener(order));
			}
			try
			{
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e)
			{
				state = TaskState.INVALID;
				return;
			}
		}
	}
	
	private void report(LocalOrder order, boolean paid)
	{
		order.setStatus(paid ? "3" : "2");
		LocalOrderStore.getInstance(context).update(order);
		DKOrderInfoData orderData = new DKOrderInfoData();
		orderData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_GAMECARD);
		orderData.setDkOrderPrice(order.getPrice());
		orderData.setDkOrderProductId(order.productId);
		orderData.setDkOrderId(order.orderId);
		orderData.setDkOrderStatus(paid ? DKOrderStatus.DK_ORDER_STATUS_SUCCESS : DKOrderStatus.DK_ORDER_STATUS_FAIL);
		ViewRouter router = ServiceLocator.getInstance().getSettings();
		DKContainerActivity activity = router.getContainerActivity();
		if (activity != null)
			activity.dismissProgress();
		router.getController().onPayResult(paid ? 3010 : 3011, orderData);
		// 失败时支付结果对话框的按钮关闭界面
		if (paid && activity != null)
			activity.finish();
	}
	
	/** 一个订单的查询答复, 在主线程; 未完成(0 或 1)或查询失败时, 下一轮再查. */
	private class StatusListener implements NetworkListener
	{
		private final LocalOrder order;
		
		StatusListener(LocalOrder order)
		{
			this.order = order;
		}
		
		@Override
		public void onNetResponse(int taskId, BaseResponse response, int state)
		{
			int status = ((EndPayResponse) response).getOrderStatus();
			boolean known = response.getRetCode() == 0;
			if ((!known || status >= 2) && OrderManager.getInstance().removePendingOrder(order))
				report(order, known && status == 3);
		}
		
		@Override
		public void onNetError(int taskId, int state, int errorCode, String msg)
		{
		}
		
		@Override
		public void onTaskStatus(NetworkError error, int taskId)
		{
		}
		
		@Override
		public void onProgress(long current, long total, int taskId)
		{
		}
	}
}
