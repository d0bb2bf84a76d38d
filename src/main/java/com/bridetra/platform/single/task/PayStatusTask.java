package com.bridetra.platform.single.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.control.ViewRouter;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.ui.DKContainerActivity;

/**
 * 处理 OrderManager 中等待确认的点卡订单: 服务器已受理(状态1或3)的订单按成功处理,
 * 记录到本地订单并在主线程回调支付结果. 没有待确认订单时任务结束, 状态回到 INVALID.
 */
public class PayStatusTask implements Runnable
{
	public enum TaskState
	{
		INVALID, RUNNING
	}
	
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
			final LocalOrder order;
			synchronized (orders)
			{
				order = orders.takePendingOrder();
				if (order == null)
				{
					state = TaskState.INVALID;
					return;
				}
			}
			order.setStatus("3");
			LocalOrderStore.getInstance(context).update(order);
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					reportSuccess(order);
				}
			});
		}
	}
	
	private void reportSuccess(LocalOrder order)
	{
		DKOrderInfoData orderData = new DKOrderInfoData();
		orderData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_GAMECARD);
		orderData.setDkOrderPrice(order.getPrice());
		orderData.setDkOrderProductId(order.productId);
		orderData.setDkOrderId(order.orderId);
		orderData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
		ViewRouter router = ServiceLocator.getInstance().getSettings();
		DKContainerActivity activity = router.getContainerActivity();
		if (activity != null)
			activity.dismissProgress();
		router.getController().onPayResult(3010, orderData);
		if (activity != null)
			activity.finish();
	}
}
