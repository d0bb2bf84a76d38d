/*
 * Central dispatcher for payment. startPay stores the view type and the caller's callback, then
 * launches the pay activity. That activity's events arrive in dispatchEvent, which routes each
 * event type either to a channel handler, most of them created on first use, or back to the pay
 * manager. Channel handlers report back through onPayResult, which either forwards a JSON result
 * to the callback at once or shows a failure dialog whose DialogClickListener forwards it after
 * the user taps. The callback and dialog fields are package-visible so that listener can reach
 * them.
 */
package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.view.dialog.DialogBuilder;

/** 支付流程控制. */
public class PayController implements PayEventListener
{
	
	private YeeCardPayment yeeCardPayment;
	private GameCardPayment gameCardPay;
	private WoStorePayHandler woStoreHandler = new WoStorePayHandler();
	private PayHelper payHelper = new PayHelper();
	private AlipayPayHandler alipayHandler;
	private SmsPayment smsPayment;
	private MmPayController		mmPayController;
	private TencentPayment      tencentPayment;
	private WeChatPayment       weChatPayment;
	private GbSdk                gbSdk;
	private Config                config;
	private PendingPay         pendingPay;
	
	/**
	 * Set by startPay; while it is null, onPayResult does nothing, so results that arrive before
	 * startPay are dropped.
	 */
	IDKSDKCallBack callback = null;
	private int payType = 0;
	
	@Override
	public void onReset()
	{
	}
	
	@Override
	public void startPay(int viewType, IDKSDKCallBack callback)
	{
		this.payType = viewType;
		this.callback = callback;
		ServiceLocator.getInstance().getPayManager().launchPayActivity();
	}
	
	/**
	 * Holds the most recent failure dialog so DialogClickListener can dismiss it.
	 */
	Dialog dialog;
	
	@Override
	public void onPayResult(int resultCode, DKOrderInfoData orderData)
	{
		if (callback != null)
		{
			// && binds tighter than ||: the JSON goes straight to the callback when the channel is
			// CMMM_CP or CM_GB with a non-null order, or when the code is 3010 or 3014 for any
			// order; every other case shows the dialog. For example, an Alipay result with 3011
			// gets the dialog, while 3010 from any channel does not.
			if (orderData != null
					&& orderData.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP
					|| orderData != null
					&& orderData.getDkOrderPayChannel() == DKOrderPayChannelData.DK_ORDER_CHANNEL_CM_GB
					|| resultCode == 3010
					|| resultCode == 3014)
			{
				String json = RequestBuilder.getInstance().buildPayResult(resultCode, orderData);
				callback.onResponse(json);
			} else
			{
				final Activity activity = ServiceLocator.getInstance().getPayManager().getActivity();
				// If the activity is gone or finishing, neither a dialog nor the callback is shown
				// or called for this result.
				if(activity == null || activity.isFinishing()){
					return;
				}
				ServiceLocator.getInstance().getPayManager().getActivity().resetView();
				// In this branch the dialog's button is the only path to the callback: the
				// listener dismisses the dialog, finishes the activity and then sends the result.
				dialog = DialogBuilder.create(activity).setup("温馨提示",
						"\n" + "购买未成功,请返回游戏重新购买" + "\n",
						"返回游戏", new DialogClickListener(this, resultCode, orderData, activity), false,
						"DKPayController.onPlatformRechargeResult").build();
				// Ids are resolved by name at run time through ResourceUtil, so the dialog layout
				// must contain dkMainHeadBack and dk_dialog_tv_main, or findViewById returns null.
				dialog.findViewById(ResourceUtil.getId(activity, "dkMainHeadBack")).setVisibility(
						View.GONE);
				TextView tv = (TextView) dialog.findViewById(ResourceUtil.getId(
						activity, "dk_dialog_tv_main"));
				tv.setGravity(Gravity.CENTER);
			}
		}
	}
	
	@Override
	public void dispatchEvent(ViewType eventSource, EventType eventType, Object data, int cmd)
	{
		switch (eventType)
		{
		// Channel handlers are created lazily and reused for later events; payHelper and
		// woStoreHandler are also set at construction.
		case ET_ConfirmSendSMS:
		{
			if (payHelper == null)
				payHelper = new PayHelper();
			payHelper.handleArgs(data, cmd);
		}
			break;
		// 分离activity 支付宝
		case ET_GOAlipayView:
		{
			if (alipayHandler == null)
				alipayHandler = new AlipayPayHandler();
			alipayHandler.handleArgs(data, cmd);
		}
			break;
		case ET_GOWoReaderView:
		{
			if (smsPayment == null)
				smsPayment = new SmsPayment();
			smsPayment.handleArgs(data);
		}
			break;
		case ET_GOWoShopView:
		{
			if (woStoreHandler == null)
				woStoreHandler = new WoStorePayHandler();
			woStoreHandler.handleArgs(data);
		}			
			break;
		case ET_UploadYeeCardPay:
		{
			if (yeeCardPayment == null)
				yeeCardPayment = new YeeCardPayment();
			yeeCardPayment.handleArgs(eventSource, eventType, data, cmd);
		}
			break;
		// Upload-end and end events for card payments go back to the pay manager instead of to a
		// channel handler.
		case ET_UploadEndPay:
			ServiceLocator.getInstance().getPayManager().handleEvent(eventType, data, cmd);
			break;
		case ET_StartYeeCardPay:
		{
			if (yeeCardPayment == null)
				yeeCardPayment = new YeeCardPayment();
			yeeCardPayment.handleArgs(eventSource, eventType, data, cmd);
		}
			break;
		case ET_EndYeeCardPay:
		{
			ServiceLocator.getInstance().getPayManager().handleEvent(eventType, data, cmd);
		}
			break;
		case ET_UploadGameCardPay:
		{
			if (gameCardPay == null)
				gameCardPay = new GameCardPayment();
			gameCardPay.handleArgs(eventSource, eventType, data, cmd);
		}
			break;
		case ET_UploadGameCardPayEnd:
		{
			ServiceLocator.getInstance().getPayManager().handleEvent(eventType, data, cmd);
		}
			break;
		case ET_StartGameCardPay:
		{
			if (gameCardPay == null)
				gameCardPay = new GameCardPayment();
			gameCardPay.handleArgs(eventSource, eventType, data, cmd);
		}
			break;
		case ET_EndGameCardPay:
		{
			ServiceLocator.getInstance().getPayManager().handleEvent(eventType, data, cmd);
		}
			break;
		case ET_GOCMMMView:{
			// MmPayController is a process-wide singleton, so its per-order fields are shared
			// across PayController instances.
			if (null == mmPayController)
			{
				mmPayController = MmPayController.getInstance();
			}
			mmPayController.handleArgs(data);
		}
			break;
		case ET_GOCMGBView:
			// GbSdk is fetched for the current activity on every event rather than cached.
			gbSdk = GbSdk.getInstance(ServiceLocator.getInstance().getPayManager().getActivity());
			gbSdk.handleArgs(data);
			break;
		case ET_GOTencentMMView:{
			// The config key tencentpay_type chooses the handler: 1 selects WeChatPayment, and any
			// other value (default 0) selects TencentPayment.
			int tencentPayType = Config.getInstance(ServiceLocator.getInstance().getPayManager().getActivity())
					.getInt("tencentpay_type", 0);
			if (tencentPayType == 1) {
				if (weChatPayment == null)
					weChatPayment = new WeChatPayment();
				weChatPayment.handleArgs(data);
			} else {
				if (tencentPayment == null)
					tencentPayment = new TencentPayment();
				tencentPayment.handleArgs(data);
			}
		}
			break;
		case ET_CM_YBK_VIEW:
			// A new CmmmPayHandler is created for each event, so no state carries over between
			// events.
			CmmmPayHandler payHandler = new CmmmPayHandler();
			payHandler.handleArgs(data);
			break;
		default:
			break;
		}
	}
	
	public IDKSDKCallBack getCallback()
	{
		return callback;
	}
}
