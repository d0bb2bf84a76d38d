package com.bramelio.wechatpay.plugin.utils;

public final class StringUtils
{
	public static boolean isEqual(String first, String second)
	{
		return first == null ? second == null : first.equals(second);
	}
}
