/*
 * Opens the guardianship URL stored under the "parenturl" config key; when that value is null or
 * empty it shows a short toast with the network error string instead.
 */
package com.bridetra.platform.single.payment.channel;

import android.view.View;
import android.widget.Toast;

import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.Config;

class ParentsGuardianshipClickListener implements View.OnClickListener{
	final PayBaseView payView;
	ParentsGuardianshipClickListener(PayBaseView payView){
		this.payView=payView;
	}
	@Override
	public void onClick(View view) {
		// 跳转家长监护
		String parentsInfo = Config.getInstance(payView.mContext).getString("parenturl");
		if (parentsInfo != null && !parentsInfo.equals("")) {
			AppUtils.openUrl(parentsInfo, payView.mContext, "parents_guardianship");
		} else {
			// Toast.makeText takes the string resource id directly here.
			Toast.makeText(payView.mContext,
					ResourceUtil.getStringId(payView.mContext,
									"dk_payment_yeepay_net_error"),
									Toast.LENGTH_SHORT).show();
		}
	}
}
