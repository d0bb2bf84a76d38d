package com.bridetra.platform.single.payment.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.view.PageView;

/**
 * The pay center: the goods and the pay methods to choose from.
 */
public class PayCenterPage extends PageView {
	private GamePropsInfo propsInfo;
	private Intent payData;
	private Button quickPayButton;
	private Button gameCardButton;
	private Button closeButton;

	public PayCenterPage(Context context) {
		super(context);
	}

	public GamePropsInfo getPayParams() {
		return propsInfo;
	}

	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(mContext);
		button.setText(text);
		button.setOnClickListener(this);
		layout.addView(button);
		return button;
	}

	@Override
	public void initWithData(Object data) {
		payData = (Intent) data;
		propsInfo = (GamePropsInfo) payData.getSerializableExtra("cp_to_bridetra_data");

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(mContext);
		title.setText("支付中心");
		layout.addView(title);
		TextView goods = new TextView(mContext);
		goods.setText(propsInfo.getTitle() + "  " + propsInfo.getPrice() + "元");
		layout.addView(goods);
		quickPayButton = addButton(layout, "快速支付");
		gameCardButton = addButton(layout, "游戏点卡");
		closeButton = addButton(layout, "返回游戏");
		mShowView = layout;
	}

	@Override
	public void onClick(View v) {
		if (v == quickPayButton) {
			ServiceLocator.getInstance().getPlatform().getActivity().showView(ViewType.VT_PayQuickpayView, payData);
		} else if (v == gameCardButton) {
			ServiceLocator.getInstance().getPlatform().getActivity().showView(ViewType.VT_PayMainGameCardView, propsInfo);
		} else if (v == closeButton) {
			ServiceLocator.getInstance().getPlatform().getPayListener().onPayResult(3014, (DKOrderInfoData) null);
			ServiceLocator.getInstance().getPlatform().getActivity().finish();
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void setViewType() {
		mViewType = ViewType.VT_PayMainOtherView;
	}

	@Override
	public void updateWithData(EventType event, Object data) {
	}

	@Override
	public void onError(EventType event, int errorCode) {
	}
}
