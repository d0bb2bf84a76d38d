package com.bridetra.platform.single.payment.channel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.item.SmsChannelItem;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payconfig.AmountInfo;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.thirdpay.ChannelAmountStore;
import com.bridetra.platform.single.thirdpay.ChannelListProvider;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.thirdpay.ThirdPayDao;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.List;

/**
 * The pay center: the goods, their price and the pay channels the stored configuration offers for that price (the
 * SIM operator's billing, the SMS channel, the third-party channels, game cards). A channel's button dispatches its
 * event with a new order to the pay controller; the game card button opens the game card page.
 */
public class PayCenterPage extends PayBaseView {
	private GamePropsInfo propsInfo;
	private String smsChannel;
	private ViewGroup channelList;

	public PayCenterPage(Context context) {
		super(context);
	}

	public GamePropsInfo getPayParams() {
		return propsInfo;
	}

	@Override
	protected void setViewType() {
		mViewType = ViewType.VT_PayMainOtherView;
	}

	@Override
	public void initWithData(Object data) {
		propsInfo = (GamePropsInfo) ((Intent) data).getSerializableExtra("cp_to_bridetra_data");
		mShowView = (ViewGroup) View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dk_payment_center"), null);
		setupHeader();
		setupFooter();
		((TextView) mShowView.findViewById(getResId("dkTxtGoodsName"))).setText(propsInfo.getTitle());
		TextView priceView = (TextView) mShowView.findViewById(getResId("dkTxtGoodsPrice"));
		priceView.setText(String.format(priceView.getText().toString(), propsInfo.getPrice()));
		channelList = (ViewGroup) mShowView.findViewById(getResId("dkPayChannelList"));
		addChannels(propsInfo.getPrice());
	}

	private void addChannels(String price) {
		Config config = Config.getInstance(mContext);
		String operator = DKSingleSDKSettings.PHONE_MNC;
		for (AmountInfo amount : ChannelAmountStore.getInstance(mContext).listAmounts(price)) {
			if ("mm".equals(amount.channel) && config.getInt("dk_flag_support_mm") == 1) {
				addChannel("中国移动MM", EventType.ET_GOCMMMView);
			} else if ("wostore".equals(amount.channel)) {
				addChannel("联通沃商店", EventType.ET_GOWoShopView);
			} else if ("woreader".equals(amount.channel)) {
				addChannel("联通沃阅读", EventType.ET_GOWoReaderView);
			}
		}
		if ("cm".equals(operator) && config.getInt("dk_flag_support_gb_sdk") == 1) {
			addChannel("移动游戏基地", EventType.ET_GOCMGBView);
		}
		SmsChannelItem ybk = SmsChannelStore.getInstance(mContext).getChannel("cm_ybk");
		if ("cm".equals(operator) && config.getInt("dk_flag_support_ybk_sdk") == 1 && ybk != null
				&& ybk.amounts.containsKey(price)) {
			addChannel("移动银贝壳", EventType.ET_CM_YBK_VIEW);
		}
		smsChannel = SmsChannelStore.getInstance(mContext).findChannel(operator, price);
		if (smsChannel != null) {
			addChannel("短信支付", EventType.ET_ConfirmSendSMS);
		}
		List<String> thirdPay = ThirdPayDao.getInstance(mContext).getSupportedChannels();
		if (thirdPay.contains("alipay")) {
			addChannel("支付宝", EventType.ET_GOAlipayView);
		}
		if (thirdPay.contains("tencentmm")) {
			addChannel(config.getString("tencentpay_name", "微信支付"), EventType.ET_GOTencentMMView);
		}
		if (!ChannelListProvider.getInstance(mContext).getGameCardList(price).isEmpty()) {
			addChannel("游戏点卡", null);
		}
	}

	private void addChannel(String name, EventType event) {
		Button button = new Button(mContext);
		button.setText(name);
		button.setTag(event);
		button.setOnClickListener(this);
		channelList.addView(button);
	}

	@Override
	public void onClick(View v) {
		EventType event = (EventType) v.getTag();
		if (event == null) {
			ServiceLocator.getInstance().getPlatform().getActivity().showView(ViewType.VT_PayMainGameCardView, propsInfo);
		} else {
			ServiceLocator.getInstance().getPlatform().getActivity().handleEvent(mViewType, event, payData(event),
					getViewId());
		}
	}

	/**
	 * A new order for the goods, in the form the channel takes it: MM the pay intent with the order ("order"),
	 * SMS a PaymentRequest with the order of the SMS channel, the others the order.
	 */
	private Object payData(EventType event) {
		LocalOrder order = new LocalOrder(mContext);
		order.setOrderId(RandomUtil.randomString(15));
		order.setPrice(propsInfo.getPrice());
		order.setTitle(propsInfo.getTitle());
		order.setPropsId(propsInfo.getPropsId());
		order.setStatus("0");
		order.createTime = System.currentTimeMillis();
		order.userData = propsInfo.getUserdata();
		if (event == EventType.ET_GOCMMMView) {
			Intent payIntent = ServiceLocator.getInstance().getSettings().getIntent();
			payIntent.putExtra("order", order);
			return payIntent;
		}
		if (event == EventType.ET_ConfirmSendSMS) {
			order.channelType = smsChannel;
			PaymentRequest request = new PaymentRequest();
			request.setPayInfo(order);
			return request;
		}
		return order;
	}
}
