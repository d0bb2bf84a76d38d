package com.bridetra.platform.single.pay;

import android.app.Activity;

import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.util.Logger;

/**
 * 移动游戏基地(GB)计费. init 记录游戏信息 {游戏名, CP名, 客服电话};
 * handleArgs 的数据是要支付的 LocalOrder. 本版本没有游戏基地计费模块, 订单以支付失败回调.
 */
public class GbSdk extends PayChannelBase
{
	private static GbSdk instance;
	Logger logger = Logger.getLogger(GbSdk.class.getSimpleName());
	String[] gameInfo;
	
	public static synchronized GbSdk getInstance(Activity activity)
	{
		if (instance == null)
			instance = new GbSdk();
		return instance;
	}
	
	public void init(String[] gameInfo)
	{
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void start(Object... args)
	{
		LocalOrder order = (LocalOrder) args[0];
		String game = gameInfo == null ? "未初始化" : gameInfo[0];
		logger.debug("游戏基地计费模块不可用(" + game + "), 订单支付失败: " + order.orderId);
		reportPayFailed(order);
	}
}
