package com.bramelio.wechatpay.plugin.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PluginTools
{
	// "key=value&key=value" to a map; decode: the values are URL-encoded (the gateway's responses)
	public static HashMap parseParams(String text, boolean decode)
	{
		HashMap params = new HashMap();
		if (text == null)
			return params;
		for (String pair : text.split("&"))
		{
			int index = pair.indexOf('=');
			if (index <= 0)
				continue;
			String value = pair.substring(index + 1);
			try
			{
				params.put(pair.substring(0, index), decode ? URLDecoder.decode(value, "UTF-8") : value);
			}
			catch (Exception exception)
			{
				params.put(pair.substring(0, index), value);
			}
		}
		return params;
	}

	// a map to "key=value&key=value"; encode: URL-encode the values; skipEmpty: leave out null or empty values
	public static String buildParams(HashMap params, boolean encode, boolean skipEmpty)
	{
		StringBuilder text = new StringBuilder();
		Iterator iterator = params.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			if (skipEmpty && value.length() == 0)
				continue;
			try
			{
				if (encode)
					value = URLEncoder.encode(value, "UTF-8");
			}
			catch (Exception exception)
			{
			}
			if (text.length() > 0)
				text.append('&');
			text.append(entry.getKey()).append('=').append(value);
		}
		return text.toString();
	}
}
