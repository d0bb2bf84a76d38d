package com.belvator.jisupiaoyi.egame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamTool {

	/**
	 * 服务器下发的参数名映射(配置中的"x")，未映射的参数名原样使用
	 */
	private static JSONObject keys = new JSONObject();

	public static void setValue(String x) {
		try {
			keys = new JSONObject(x);
		} catch (JSONException e) {
			Log.e("ysj", "Error:" + e);
			keys = new JSONObject();
		}
	}

	public static String getValue(String key) {
		return keys.optString(key, key);
	}

	/**
	 * 玩家编号：渠道号后4位+用户标识后11位+活动标记
	 */
	public static String numFormat(Activity act) {
		return TelephoneUtils.getCpparam(act);
	}

	/**
	 * 移动卡是否使用MM计费(需加载megjb)，咪咕计费时不使用
	 */
	public static boolean usesMmBilling(Context context) {
		return !StartActivity.isMigu;
	}

	public static void i(Object obj, int n) {
		Log.i("ysj", "i:" + obj + "," + n);
	}
}
