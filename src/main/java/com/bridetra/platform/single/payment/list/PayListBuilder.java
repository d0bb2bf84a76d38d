package com.bridetra.platform.single.payment.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.PayItem;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.List;

/**
 * Fills the quick pay page's container: the SMS tip already in it, or a list of pay items.
 */
public class PayListBuilder implements View.OnClickListener {
	private final Context context;
	private QuickPayListView listView;
	private LocalOrder order;
	private ViewGroup container;

	public PayListBuilder(Context context) {
		this.context = context;
	}

	public void setListView(QuickPayListView listView) {
		this.listView = listView;
	}

	public void setOrder(LocalOrder order) {
		this.order = order;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	/** The container's content (the SMS tip) is the main view; its confirm button pays the order by SMS. */
	public void showQuickPay() {
		listView.setMainView(container.getChildAt(0));
		container.findViewById(ResourceUtil.getId(context, "dkBtnConfirmPay")).setOnClickListener(this);
	}

	/** The order goes to the SMS channel of the SIM's operator that bills its price (ET_ConfirmSendSMS). */
	@Override
	public void onClick(View v) {
		order.channelType = SmsChannelStore.getInstance(context).findChannel(DKSingleSDKSettings.PHONE_MNC,
				order.getPrice());
		PaymentRequest request = new PaymentRequest();
		request.setPayInfo(order);
		DKContainerActivity activity = ServiceLocator.getInstance().getPlatform().getActivity();
		activity.handleEvent(ViewType.VT_PayQuickpayView, EventType.ET_ConfirmSendSMS, request,
				activity.getCurrentView().getViewId());
	}

	/** The order and one row per pay item become the main view. */
	public void showList(List<PayItem> items) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(context);
		header.setText(order.productName + "  " + order.getPrice() + "元");
		list.addView(header);
		if (items != null) {
			for (PayItem item : items) {
				TextView row = new TextView(context);
				row.setText(String.valueOf(item));
				list.addView(row);
			}
		}
		container.removeAllViews();
		container.addView(list);
		listView.setMainView(list);
	}
}
