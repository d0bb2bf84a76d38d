/*
 * Quick pay page that builds a local order from the item passed in an Intent and fills its hint
 * container with a pay list from PayListBuilder. In inline mode it inflates an SMS confirmation
 * tip with item, game name and price, plus a dropdown for other payment methods; otherwise it
 * hides the footer and lists the static propsList. Back handling goes through QuickPayBackListener
 * and onBackwards, which restore the list's main view before the page itself is left.
 */
package com.bridetra.platform.single.payment.channel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.item.PayItem;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Logger;

import java.util.List;

public class QuickPayView extends PayBaseView {
	private Logger logger = Logger.getLogger(this.getClass().getName());
	
	/**
	 * The dropdown and its popup are read and replaced by OtherPayToggleListener through these
	 * package-level fields.
	 */
	View dropdownView;
	PopupWindow otherPayPopup;
	
	com.bridetra.platform.single.payment.list.QuickPayListView payView;
	RelativeLayout hintContainer;
	
	/**
	 * Static, so one list is shared by every instance and must be set before a non-inline page is
	 * initialised.
	 */
	public static List<PayItem> propsList; 
	
	GamePropsInfo propsInfo;
	private com.bridetra.platform.single.model.LocalOrder orderInfo;
	com.bridetra.platform.single.payment.data.PaymentRequest channelViewValue;
	/**
	 * Fixed at construction; chooses between the inline quick pay tip and the full list.
	 */
	private boolean showInline = false;
	private TextView warningView;
	private TextView goodsPriceView;
	private TextView gameNameView;
	private TextView goodsNameView;
	private ViewStub smsTipStub;

	public QuickPayView(Context context, boolean showInline) {
		super(context);
		this.showInline=showInline;
	}
	
	private void setupPayView() {
		setupHeader();
		setupFooter();
		
		com.bridetra.platform.single.payment.list.PayListBuilder payListBuilder = new com.bridetra.platform.single.payment.list.PayListBuilder(mContext);
		payView = new com.bridetra.platform.single.payment.list.QuickPayListView();
		
		payListBuilder.setListView(payView);
		payListBuilder.setOrder(orderInfo);
		payListBuilder.setContainer(hintContainer);
		
		if (showInline) {
			setupSmsTip();  
			payListBuilder.showQuickPay();
		} else {
			footView.setVisibility(View.GONE);
			payListBuilder.showList(propsList);
		}
		
		// Replaces the BackClickListener set by setupHeader, so it must come after that call.
		backView.setOnClickListener(new QuickPayBackListener(this));
	}
	
	private void setupSmsTip() {
		if(DKSingleSDKSettings.SCREEN_ORIENT==0){
			setThinFlag(true);
		}
		smsTipStub = (ViewStub) mShowView.findViewById(getResId("dkPaySMSTip"));		
		// The stub must be inflated before the lookups below, which find views from its layout.
		smsTipStub.inflate();
		Button paySmsButton = (Button) mShowView.findViewById(getResId("dkBtnConfirmPay"));
		goodsNameView = (TextView) mShowView.findViewById(getResId("dkTxtGoodsName"));
		gameNameView = (TextView) mShowView.findViewById(getResId("dkTxtGameName"));
		goodsPriceView = (TextView) mShowView.findViewById(getResId("dkTxtGoodsPrice"));
		warningView = (TextView) mShowView.findViewById(getResId("dkTxtWarning"));
		if (propsInfo!=null){
			//设置商品名
				goodsNameView.setText(propsInfo.getTitle());
			//设置游戏名
				gameNameView.setText(AppUtils.getAppName(mContext));
				// The price label's layout text serves as the format string for the item price.
				goodsPriceView.setText(String.format(goodsPriceView.getText().toString(), propsInfo.getPrice()));
			//隐藏警告
				warningView.setVisibility(View.GONE);
		}

		dropdownView = mShowView.findViewById(getResId("dk_pay_dropdown"));
		dropdownView.findViewById(getResId("dropdown_iv")).setVisibility(View.GONE);
		TextView dropdownTv = (TextView) dropdownView.findViewById(getResId("dropdown_tv"));
		// The dropdown label comes from the "display" config value, and its icon is hidden.
		dropdownTv.setText(Config.getInstance(mContext).getString("display"));
		OnClickListener otherPayChannelListener = new OtherPayChannelListener(this);
		dropdownView.setOnClickListener(new OtherPayToggleListener(this, otherPayChannelListener, paySmsButton));
	}

	@Override
	public void initWithData(Object data) {
		Config.getInstance(mContext).putString("share_last_thirdpay", "quickpay");//设置快速支付标识
		// The Intent must carry a GamePropsInfo under "cp_to_bridetra_data" and a PaymentRequest
		// under "channel_view_value"; fillOrderInfo reads the item at once.
		Intent quickData = (Intent) data;
		propsInfo = (GamePropsInfo) quickData.getSerializableExtra("cp_to_bridetra_data");
		channelViewValue = (com.bridetra.platform.single.payment.data.PaymentRequest) quickData.getSerializableExtra("channel_view_value");
		fillOrderInfo(propsInfo);
		
		mShowView = (ViewGroup) View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dk_new_main_payview"), null);
		hintContainer = (RelativeLayout) mShowView.findViewById(ResourceUtil.getId(mContext, "hintContainer"));
		// Outside inline mode any preset content of the container is removed so the list builder
		// starts from an empty container.
		if (!showInline){
			hintContainer.removeAllViews();
		}
		
		setupPayView();
	}

	@Override
	protected void setViewType() {
		mViewType = ViewType.VT_PayQuickpayView;
	}

	/**
	 * Unlike the game card page, the order gets its 15-character random id here, with channel
	 * "quickpay" and status "0".
	 */
	public void fillOrderInfo(GamePropsInfo propsInfo) {
		orderInfo = new com.bridetra.platform.single.model.LocalOrder(mContext);
		orderInfo.setOrderId(RandomUtil.randomString(15));
		orderInfo.setPrice(propsInfo.getPrice());
		orderInfo.setTitle(propsInfo.getTitle());
		orderInfo.setPropsId(propsInfo.getPropsId());
		orderInfo.productName = propsInfo.getTitle();
		orderInfo.setPayChannel("quickpay");
		orderInfo.setStatus("0");
		orderInfo.createTime = System.currentTimeMillis();
		
		orderInfo.userData = propsInfo.getUserdata();
	}

	/**
	 * Returns true only outside inline mode when the list was off its main view and has just been
	 * restored; false otherwise.
	 */
	@Override
	public boolean onBackwards() {
		boolean isBack = false;
		if(!showInline){
			if(!payView.isMainShown()){
				
				hintContainer.removeAllViews();
				hintContainer.addView(payView.getMainView());
				
				isBack = true;
			}
		}
		return isBack;
	}
}
