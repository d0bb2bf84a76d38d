/*
 * Click handler for the failure dialog built by PayController: it builds the result JSON from the
 * stored code and order, dismisses the controller's dialog, finishes the pay activity, and only
 * then passes the JSON to the controller's callback.
 */
package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.view.View;

import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.protocol.RequestBuilder;

class DialogClickListener implements View.OnClickListener
{
	final PayController payController;
	private final int resultCode;
	private final DKOrderInfoData orderInfo;
	private final Activity activity;
	
	DialogClickListener(PayController payController, int code, DKOrderInfoData info, Activity act)
	{
		this.payController = payController;
		resultCode = code;
		orderInfo = info;
		activity = act;
	}

	@Override
	public void onClick(View v)
	{
		String json = RequestBuilder.getInstance().buildPayResult(resultCode, orderInfo);
		payController.dialog.dismiss();
		activity.finish();
		payController.callback.onResponse(json);
	}

}
