package com.bridetra.platform.single.payconfig;

import android.database.Cursor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 计费通道金额配置。amount为逗号分隔的金额列表，如"1,2,5"（与道具价格的写法相同）；
 * thirdpay_support中易宝的yeepaylist是同样格式的易宝金额列表。
 */
public class AmountInfo {
	public String channel;
	public String amount;
	public String operator;
	public String isValid;
	public String validStart;
	public String validEnd;
	public String weight;
	public String headDest;
	/** amount中的各个金额（键与值都是金额） */
	public Map<String, String> amountMap;

	/** 读取channel_amount的一行，查询中没有的列保持为null */
	public AmountInfo(Cursor cursor) {
		operator = column(cursor, "operator");
		channel = column(cursor, "channel");
		amount = column(cursor, "amount");
		isValid = column(cursor, "isvalid");
		validStart = column(cursor, "valid_start");
		validEnd = column(cursor, "valid_end");
		headDest = column(cursor, "head_dest");
		amountMap = parse(amount);
	}

	/** yeepayList为true时读取thirdpay_support中易宝一行的yeepaylist */
	public AmountInfo(Cursor cursor, boolean yeepayList) {
		this(cursor);
		if (yeepayList) {
			channel = "yeepay";
			amount = column(cursor, "yeepaylist");
			amountMap = parse(amount);
		}
	}

	/** 服务器下发的一项，键名与字段名相同 */
	public AmountInfo(JSONObject json) {
		channel = json.optString("channel", null);
		amount = json.optString("amount", null);
		operator = json.optString("operator", null);
		isValid = json.optString("isValid", null);
		validStart = json.optString("validStart", null);
		validEnd = json.optString("validEnd", null);
		weight = json.optString("weight", null);
		headDest = json.optString("headDest", null);
		amountMap = parse(amount);
	}

	private static String column(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		return index == -1 ? null : cursor.getString(index);
	}

	private static Map<String, String> parse(String list) {
		Map<String, String> map = new HashMap<String, String>();
		if (list != null) {
			for (String entry : list.split(",")) {
				entry = entry.trim();
				if (entry.length() > 0) {
					map.put(entry, entry);
				}
			}
		}
		return map;
	}
}
