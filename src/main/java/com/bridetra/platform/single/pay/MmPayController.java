/*
 * Runs the MM carrier billing flow as a lazily created singleton that is also the Purchase SDK's
 * listener. init registers app credentials and starts SDK init, and onInitFinish sets a global
 * ready flag. handleArgs then takes the order and MM data from the intent, assigns a random
 * 24-character order id, reports the order when online, saves it locally and calls startMmPay. The
 * SDK answers through onBillingFinish, which leads to finishSuccess or showPayFailed; both report
 * to the shared PayController and finish the pay activity. The fields orderData, cmmmData and
 * context hold the current order between these calls, and each handleArgs call overwrites them.
 */
package com.bridetra.platform.single.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bridetra.platform.single.g.DKPlatformImpl;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.payment.data.PaymentRequest;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmPayController extends PayChannelBase implements OnPurchaseListener
{
	private static MmPayController	instance;
	Context					context;
	public static Map<String, String> paramsMap = new HashMap<String, String>();
	DKCMMMData				cmmmData;
	Purchase				purchase;
	LocalOrder orderData;
	
	private MmPayController()
	{
		
	}
	
	public static MmPayController getInstance()
	{
		if (null == instance)
		{
			instance = new MmPayController();
		}
		return instance;
	}
	
	/**
	 * MM计费成功后保存记录并回调成功结果.
	 * 
	 * @param dkOrderID
	 */
	private void finishSuccess(String dkOrderID)
	{
		// Only when the network is up is the order reported again, this time with the online
		// request builder (uploadImmediate true); offline, only local records are written.
		if (NetworkState.isEnabled())
		{
			makeOrder(orderData.orderId, true);
		}
		// A fresh local id, separate from orderData.orderId, keys the channel and operator records
		// below.
		String orderId = AppUtils.generateOrderId();
		// 先持久化 然后再发送信息
		if (DKPlatformImpl.getInstance().isPhoneNumberFound())
		{
			// The channel record is written only when a phone number was found, while the operator
			// record below is written in every case.
			LocalOrderStore.getInstance(context).saveChannelRecord(orderId, "MM",
					orderData.getPayPrice(), false);
		}
		LocalOrderStore.getInstance(context).saveOperatorRecord(orderId,
				DKSingleSDKSettings.PHONE_MNC, orderData.productName,
				orderData.getPayPrice(), false);
		
		DKOrderInfoData dkOrderInfoData = new DKOrderInfoData();
		dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP);
		dkOrderInfoData.setDkOrderPrice(orderData.getPayPrice());// 价格
		dkOrderInfoData.setDkOrderProductId(orderData.productId);// 产品Id
		// The TradeID that onBillingFinish reads from the SDK result becomes the reported order
		// id, so it is null when the SDK returned none.
		dkOrderInfoData.setDkOrderId(dkOrderID);
		dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS); 
		// 3010 is the code paired with a success status; PayController forwards it straight to the
		// callback without showing a dialog.
		ServiceLocator.getInstance().getPayManager().getPayController().onPayResult(3010, dkOrderInfoData);
		ServiceLocator.getInstance().getPayManager().getActivity().finish();
	}
	
	/**
	 * 发送订单创建请求
	 * 
	 * @param orderId
	 * @param uploadImmediate
	 *            是否立即上传给服务器
	 */
	private void makeOrder(final String orderId, boolean uploadImmediate)
	{
		String orderParams = null;
		// true uses buildOnlineOrder (finishSuccess, after billing), false uses buildOrder
		// (handleArgs, before billing); both pass an empty string in the same argument slot.
		if (uploadImmediate)
		{
			orderParams = RequestBuilder.getInstance().buildOnlineOrder(orderData.productName, orderId,
					orderData.getPayPrice(), orderData.productId,
					"", orderData.extraData, orderData.orderDesc);
		} else
		{
			orderParams = RequestBuilder.getInstance().buildOrder(orderData.productName,orderId, orderData.getPayPrice(), orderData.productId,"", orderData.extraData, orderData.orderDesc);
		}
		
		String url = "https://gamesdk.example/standalone/makeOrder";
		
		// The fourth argument is null and the return value is unused, so nothing here reacts to
		// the upload result.
		HttpRequester.getInstance().sendRequest(url, 3,
				orderParams, null);
	}
	/**
	 * MM计费流程.
	 */
	private void startMmPay()
	{
		purchase = Purchase.getInstance();
		// The flag is set only in onInitFinish; if SDK init has not completed, the purchase fails
		// at once through showPayFailed.
		if (DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK)
		{
			int skin = cmmmData.getSKIN();
			try
			{
				// Skin values 1, 2 and 3 go to the three-argument setAppInfo; any other value uses
				// the two-argument form.
				if (skin == 1 || skin == 2 || skin == 3) 
					purchase.setAppInfo(cmmmData.getMMid(),cmmmData.getMMkey(), skin);
				else 
					purchase.setAppInfo(cmmmData.getMMid(),cmmmData.getMMkey());
				// Orders quantity 1 of the paycode with this object as listener, so the outcome
				// arrives in onBillingFinish.
				purchase.order(ServiceLocator.getInstance().getPayManager().getActivity(),
						cmmmData.getPaycode(), 1, cmmmData.getUserdata(), false, MmPayController.this);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		} else
		{
			showPayFailed();
		}
	}
	/**
	 * Must run before handleArgs: it supplies the credentials and starts SDK init, and the SDK's
	 * completion is what sets MOBILE_MM_INIT_IS_OK in onInitFinish.
	 */
	public void init(Context activity, String appid, String appkey)
	{
		Purchase purchase = Purchase.getInstance();
		try
		{
			purchase.setAppInfo(appid, appkey);
			purchase.init(activity, MmPayController.this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleArgs(Object... args)
	{
		// args[0] must be the Intent that launched the pay activity, carrying a LocalOrder under
		// "order" and a PaymentRequest under "channel_view_value".
		Intent intentStart = (Intent) args[0];
		orderData = (LocalOrder) intentStart.getSerializableExtra("order");
		PaymentRequest request = (PaymentRequest) intentStart.getSerializableExtra("channel_view_value");
		cmmmData = request.getCmmmData();
		
		String orderId = RandomUtil.randomString(24);
		orderData.setOrderId(orderId);
		orderData.setPayChannel("MM");
		// context is only set here, so saveOrder, finishSuccess and showPayFailed rely on
		// handleArgs having run first.
		context = ServiceLocator.getInstance().getPayManager().getActivity();
		
		if (NetworkState.isEnabled())
		{
			makeOrder(orderId, false);
		}
		// The order is saved locally before billing starts, so a record exists whatever the SDK
		// outcome; the boolean result is not checked.
		saveOrder(orderData);
		startMmPay();
	}
	
	public boolean saveOrder(LocalOrder order)
	{
		long result = LocalOrderStore.getInstance(context).insertOrder(order);
		// A store result of -1 counts as failure; any other value counts as success.
		return result != -1;
	}
	
	public void showPayFailed()
	{
		// Builds a failure record from the current orderData, reports it with code 3011, shows a
		// toast and finishes the pay activity.
		DKOrderInfoData dkOrderInfoData = new DKOrderInfoData();
		dkOrderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_CMMM_CP);
		dkOrderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
		dkOrderInfoData.setDkOrderId(orderData.orderId);
		dkOrderInfoData.setDkOrderPrice(orderData.getPayPrice());
		dkOrderInfoData.setDkOrderProductId(orderData.productId);
		ServiceLocator.getInstance().getPayManager().getPayController().onPayResult(3011, dkOrderInfoData);
		Toast.makeText(context, ResourceUtil.getString(context, "dk_payment_order_failed"), Toast.LENGTH_LONG).show();
		ServiceLocator.getInstance().getPayManager().getActivity().finish();
	}
	@Override
	public void onAfterApply()
	{
		
	}
	
	@Override
	public void onAfterDownload()
	{
		
	}
	
	@Override
	public void onBeforeApply()
	{
		
	}
	
	@Override
	public void onBeforeDownload()
	{
		
	}
	
	@Override
	public void onBillingFinish(String orderType, HashMap ret)
	{
		StringBuilder retMsg = new StringBuilder("订购结果：");
		// Only these three result codes count as success; any other code goes to the failure
		// branch, which appends the SDK's reason text.
		if ("1030000".equalsIgnoreCase(orderType)
				|| "1020000".equalsIgnoreCase(orderType)
				|| "1090003".equalsIgnoreCase(orderType))
		{
			retMsg.append("订购成功");
			// With a null result map the method returns here, before finishSuccess, so no result
			// is reported for this order.
			if (ret == null)
			{
				return;
			}
			String leftday = (String) ret.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
			{
				retMsg.append(",剩余时间 ： ").append(leftday);
			}
			
			String orderID = (String) ret.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0)
			{
				retMsg.append(",OrderID ： ").append(orderID);
			}
			String paycode = (String) ret.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0)
			{
				retMsg.append(",Paycode:").append(paycode);
			}
			String tradeID = (String) ret.get("TradeID");// 从返回的结果中取TradeID
			if (tradeID != null && tradeID.trim().length() != 0)
			{
				retMsg.append(",tradeID:").append(tradeID);
			}
			String ORDERTYPE = (String) ret.get("OrderType");// 从返回的结果中取ORDERTYPE
			if (ORDERTYPE != null && ORDERTYPE.trim().length() != 0)
			{
				retMsg.append(",ORDERTYPE:").append(ORDERTYPE);
			}
			// tradeID, not the local order id, is what finishSuccess reports as the order id.
			finishSuccess(tradeID);
		} else
		{
			retMsg.append("订购失败:").append(Purchase.getReason(orderType));
			showPayFailed();
		}
	}
	
	@Override
	public void onInitFinish(String orderType)
	{
		// 当完成初始化后，改变全局变量的值
		DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = true;
	}
	@Override
	public void onQueryFinish(String orderType, HashMap ret)
	{
		
	}
	@Override
	public void onUnsubscribeFinish(String orderType)
	{
		
	}
}
