package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.util.Logger;

public class YeeCardPayment extends PayChannelBase implements NetworkListener {

	private ViewType payItem;

	private EventType payType;

	private String payData;

	private int requestId;

	@Override
	public void onRequestFailed(int operateId, int operateType, int errorcode,
			String errorDesc) {
		if (EventType.ET_UploadYeeCardPay == payType)
		{
			ServiceLocator.getInstance().getSession().notifyError(EventType.ET_UploadYeeCardPay, errorcode ,
					requestId);
		}
		else if (EventType.ET_StartYeeCardPay == payType)
		{
            ServiceLocator.getInstance().getSession().notifyError(EventType.ET_EndYeeCardPay , errorcode,
            		requestId);
		}
	}

	Logger logger = Logger.getLogger(this.getClass().getName());

	@Override
	public void onRequestSuccess(int operateId, BaseResponse response, int action) {
		if (EventType.ET_UploadYeeCardPay == payType)
		{
			ServiceLocator.getInstance().getSession().getActivity().dispatchResult(payItem, EventType.ET_UploadEndPay
					, response, requestId);
		}
		else if (EventType.ET_StartYeeCardPay == payType)
		{
            ServiceLocator.getInstance().getSession().getActivity().dispatchResult(payItem , EventType.ET_EndYeeCardPay
            		, response, requestId);
		}
	}

	@Override
	public void onProgress(long current, long total, int transId) {
	}

	@Override
	public void onNetworkError(NetworkError errorType, int transId) {

	}

	@Override
	public void start(Object... args) {
		payItem = (ViewType) args[0];
		payType = (EventType) args[1];
		payData = args[2].toString();
		requestId = (Integer) args[3];
		if (EventType.ET_UploadYeeCardPay == payType)
		{
			HttpRequester.getInstance().request("https://api.example/standalone/makeOrder", 3,
					payData, this);
		}
		else if (EventType.ET_StartYeeCardPay == payType)
		{
			HttpRequester.getInstance().request("http://api.example/standalone/cardRecharge", 5,
					payData, this);
		}
	}
}
