package com.bramelio.wechatpay.plugin.utils;

import com.bramelio.wechatpay.plugin.log.PayLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils
{
	public static final String FAILED = "\u4E2D\u5C0F\u5F00\u53D1\u8005HTTPS\u670D\u52A1\u901A\u8BAF\u5931\u8D25";

	// POSTs the request string; on any failure returns FAILED instead of a response
	public static String request(String url, String data)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(data.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200)
				return FAILED;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0; )
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		}
		catch (Exception exception)
		{
			PayLog.debug(exception.toString());
			return FAILED;
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
