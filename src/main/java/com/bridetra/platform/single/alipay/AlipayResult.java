package com.bridetra.platform.single.alipay;

/**
 * 支付宝SDK返回的结果: resultStatus={状态};memo={说明};result={支付内容}.
 * 支付内容带 success="true" 时为已验证的结果.
 */
public class AlipayResult
{
	private final String rawResult;
	public String resultStatus;
	public boolean verified;
	
	public AlipayResult(String rawResult)
	{
		this.rawResult = rawResult;
	}
	
	public void parse()
	{
		resultStatus = getValue("resultStatus");
		String result = getValue("result");
		verified = result != null && result.contains("success=\"true\"");
	}
	
	private String getValue(String key)
	{
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0)
			return null;
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0)
			end = rawResult.lastIndexOf("}");
		return rawResult.substring(start, end);
	}
}
