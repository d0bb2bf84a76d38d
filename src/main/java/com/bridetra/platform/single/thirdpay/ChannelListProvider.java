package com.bridetra.platform.single.thirdpay;

import android.content.Context;

import com.bridetra.platform.single.payconfig.AmountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏点卡（易宝）通道列表
 */
public class ChannelListProvider {
	/** 易宝受理的点卡：id 与名称 */
	private static final String[][] GAME_CARDS = { { "4", "骏网一卡通" }, { "5", "盛大一卡通" }, { "6", "网易一卡通" },
			{ "7", "征途游戏卡" }, { "8", "搜狐一卡通" }, { "9", "完美一卡通" }, { "10", "Q币卡" }, { "11", "久游一卡通" },
			{ "12", "天下一卡通" }, { "13", "纵游一卡通" }, { "14", "天宏一卡通" } };
	private static ChannelListProvider instance;
	private final Context context;

	private ChannelListProvider(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ChannelListProvider getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelListProvider(context);
		}
		return instance;
	}

	/**
	 * 可支付price的点卡，每项有"id"和"cardname"：保存的第三方支付配置不支持易宝，
	 * 或易宝的金额列表（为空时不限金额）中没有price时，列表为空。
	 */
	public List<Map<String, String>> getGameCardList(String price) {
		List<Map<String, String>> cards = new ArrayList<Map<String, String>>();
		ThirdPayDao thirdPayDao = ThirdPayDao.getInstance(context);
		if (!thirdPayDao.getSupportedChannels().contains("yeepay")) {
			return cards;
		}
		AmountInfo yeepay = thirdPayDao.getYeepayInfo();
		if (yeepay != null && !yeepay.amountMap.isEmpty() && !yeepay.amountMap.containsKey(price)) {
			return cards;
		}
		for (String[] card : GAME_CARDS) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("id", card[0]);
			item.put("cardname", card[1]);
			cards.add(item);
		}
		return cards;
	}
}
