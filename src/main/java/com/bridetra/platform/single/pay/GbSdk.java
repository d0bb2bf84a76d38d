package com.bridetra.platform.single.pay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;

/**
 * 移动游戏基地(GB)计费. init 以游戏信息 {游戏名, CP名, 客服电话} 初始化游戏基地SDK;
 * handleArgs 的数据是要支付的 LocalOrder, 以道具id为计费点计费, 结果(渠道 CM_GB)直接回调游戏并关闭支付界面.
 */
public class GbSdk extends PayChannelBase implements GameInterface.IPayCallback
{
	private static GbSdk instance;
	private Activity activity;
	private LocalOrder order;
	
	public static synchronized GbSdk getInstance(Activity activity)
	{
		if (instance == null)
			instance = new GbSdk();
		instance.activity = activity;
		return instance;
	}
	
	public void init(String[] gameInfo)
	{
		GameInterface.initializeApp(activity, gameInfo[0], gameInfo[1], gameInfo[2]);
	}
	
	@Override
	public void start(Object... args)
	{
		order = (LocalOrder) args[0];
		order.setPayChannel("GB");
		LocalOrderStore.getInstance(activity).insertOrder(order);
		GameInterface.doBilling(activity, order.productId, this);
	}
	
	@Override
	public void onResult(int resultCode, String billingIndex, Object data)
	{
		int code = resultCode == GameInterface.SUCCESS ? 3010 : resultCode == GameInterface.CANCELLED ? 3012 : 3011;
		reportResult(code, order, DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB);
		activity.finish();
	}
}
