package com.bridetra.platform.single.payment.list;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import com.bridetra.platform.single.item.PayItem;
import com.bridetra.platform.single.model.LocalOrder;

import java.util.List;

/**
 * Fills the quick pay page's container: the SMS tip already in it, or a list of pay items.
 */
public class PayListBuilder {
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

	/** The container's content (the SMS tip) is the main view. */
	public void showQuickPay() {
		listView.setMainView(container.getChildCount() > 0 ? container.getChildAt(0) : null);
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
