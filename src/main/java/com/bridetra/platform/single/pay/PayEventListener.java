/*
 * Contract between the pay activity and its controller: start a payment, route UI events, receive
 * results and reset; notifyPayResult is a default alias that delegates to onPayResult.
 */
package com.bridetra.platform.single.pay;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.item.DKOrderInfoData;

public interface PayEventListener {

	public void onReset();
	
	public void startPay(int viewType, IDKSDKCallBack callback);
	
	public void onPayResult(int resultCode, DKOrderInfoData orderData);
	
	public void dispatchEvent(ViewType viewType, EventType eventType, Object data, int cmd);

	public default void notifyPayResult(int resultCode, DKOrderInfoData orderData) {
		onPayResult(resultCode, orderData);
	}

}
