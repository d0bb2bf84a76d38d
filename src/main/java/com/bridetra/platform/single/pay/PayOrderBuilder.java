package com.bridetra.platform.single.pay;

import android.content.Context;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payconfig.SmsAmountsItem;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Codec;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.StringUtils;

public class PayOrderBuilder extends PayChannelBase {
	
	Context context;
	String separator=",";
	SmsAmountsItem signInfo = null;
	LocalOrder payInfo = null;
	
	String prefix="";
	String orderId="";
	String appId="";
	String partnerId="";
	String notifyUrl="";
	
	String timestamp="";
	String signature="";
	
	StringBuilder result = null;
	
	@Override
	public void start(Object... args) {
		context = ServiceLocator.getInstance().getSession().getActivity();
		signInfo = (SmsAmountsItem) args[0];
		payInfo = (LocalOrder)args[1];
		result = (StringBuilder)args[2];
		prefix = "FCG"+RandomUtil.randomString(6);
        String[] signInfos = signInfo.getCode().split(",");
        orderId = signInfos[0];
        appId = signInfos[1];
        partnerId = signInfos[2];
        notifyUrl = signInfos[3];
        buildQuery();
	}

	/**
	 * 签名算法
	 */
	private String sign(String orderId,String tradeNo,String appId,
			String timestamp,String partnerId){
			String input = orderId+appId+tradeNo+timestamp+partnerId;
			String output = Codec.encode(input.getBytes(),false);
			output = output.substring(output.length()-16, output.length());
			return output;
		}
		
	private void buildQuery(){
		
		StringBuffer params = new StringBuffer(StringUtils.format(prefix, 9))
				.append(StringUtils.format(payInfo.productId, 5))
				.append(StringUtils.format(DKSingleSDKSettings.SDK_CHANNELID, 6));
		payInfo.setTradeNo(params.toString());
		timestamp = AppUtils.formatTime("mmss");
		
		signature=sign(orderId,payInfo.getTradeNo(),appId,timestamp,partnerId);
		
		result.append(orderId).append(separator)
		.append(appId).append(separator)
		.append(payInfo.getTradeNo()).append(separator)
		.append(timestamp).append(separator)
		.append(signature).append(separator)
		.append(notifyUrl);
	}
}
