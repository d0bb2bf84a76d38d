/*
 * Drives payment with a prepaid game card: one button per card type offered for the item's price,
 * a card number and password field, and requests sent as events through the platform activity.
 * initWithData builds a local order from the GamePropsInfo, fetches the card list, inflates the
 * layout and selects the first card. A recharge click validates the input, gives the order a fresh
 * id and posts ET_UploadGameCardPay; the reply in updateWithData either retries with another id or
 * sends ET_StartGameCardPay. The ET_EndGameCardPay reply, or onError, sets the order's final
 * status, persists it and informs the pay listener.
 */
package com.bridetra.platform.single.payment.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.control.EventType;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.task.PayStatusTask;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.RandomUtil;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.PayResultHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCardPayView extends PayBaseView implements TextView.OnEditorActionListener {
	/**
	 * Per-card length caps for the number and password fields, indexed like cardList;
	 * updateCardSelection applies a cap only when the selected index falls inside the array.
	 */
	private int[] cardNumberLimits = new int[] {};
	private int[] cardPasswordLimits = new int[] {};

	private GamePropsInfo propsInfo;
	private com.bridetra.platform.single.model.LocalOrder orderInfo;

	/**
	 * Card types returned for the order price; each map supplies "cardname" for the button label
	 * and "id" for the channel, and its position matches the button index.
	 */
	private List<Map<String, String>> cardList;

	/**
	 * Index of the highlighted card and of the one highlighted before it; -1 means there was no
	 * earlier selection, so nothing is unstyled on the first pass.
	 */
	private int selectedIndex = 0;
	private int previousIndex = -1;

	private Button[] cardButtons;
	private Button rechargeButton;
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;
	private TextView rechargeTipView;
	/**
	 * Maps a card id string to the pay-channel name stored on the order; filled in initWithData
	 * before it is first read.
	 */
	private Map<String, String> cardIdToChannel = new HashMap<String, String>();

	public GameCardPayView(Context context) {
		super(context);
	}

	/**
	 * Returns true at the first character Character.isDigit rejects; an empty string gives false,
	 * and non-ASCII Unicode digits also count as digits.
	 */
	private boolean hasNonDigit(String text) {
		boolean hasNonDigit = false;
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				hasNonDigit = true;
				break;
			}
		}
		return hasNonDigit;
	}

	/**
	 * Builds the upload request from the current order and item, with an empty string in the fifth
	 * slot, and hands it to the activity as ET_UploadGameCardPay; the reply arrives in
	 * updateWithData as ET_UploadGameCardPayEnd.
	 */
	private void uploadCardPay(String orderId) {
		String postJsonString = RequestBuilder.getInstance().buildUploadCardPayRequest(
				orderInfo.getUserId(),
				orderInfo.getOrderId(),
				orderInfo.getPrice(),
				propsInfo.getPropsId(),
				"",
				propsInfo.getTitle(),
				orderInfo.userData);
		ServiceLocator.getInstance().getPlatform().getActivity().handleEvent(mViewType, EventType.ET_UploadGameCardPay,
				postJsonString, getViewId());
	}

	private void fillChannelMap() {
		cardIdToChannel.put("4", "JUNNET");
		cardIdToChannel.put("5", "SNDACARD");
		cardIdToChannel.put("6", "NETEASE");
		cardIdToChannel.put("7", "ZHENGTU");
		cardIdToChannel.put("8", "SOHU");
		cardIdToChannel.put("9", "WANMEI");
		cardIdToChannel.put("10", "QQCARD");
		cardIdToChannel.put("11", "JIUYOU");
		cardIdToChannel.put("12", "TIANXIA");
		cardIdToChannel.put("13", "ZONGYOU");
		cardIdToChannel.put("14", "TIANHONG");
	}

	/**
	 * Needs mShowView already inflated: the header and footer wiring and every lookup below search
	 * it, and the layout must contain btnGameCard1 up to btnGameCardN for N cards. Each button's
	 * tag holds its list index for onClick.
	 */
	private void setupCardButtons() {
		setupHeader();
		setupFooter();
		cardButtons = new Button[cardList.size()];

		for (int i = 0; i < cardList.size(); i++) {
			cardButtons[i] = (Button) mShowView.findViewById(ResourceUtil.getId(mContext,
					"btnGameCard" + (i + 1)));
			cardButtons[i].setText(cardList.get(i).get("cardname"));
			cardButtons[i].setVisibility(View.VISIBLE);
			cardButtons[i].setOnClickListener(this);
			cardButtons[i].setTag(Integer.valueOf(i));
		}
		rechargeButton = (Button) mShowView.findViewById(ResourceUtil.getId(mContext,
				"btnRecharge"));
		rechargeButton.setOnClickListener(this);
		rechargeTipView = (TextView) mShowView.findViewById(ResourceUtil.getId(mContext,
				"tvRechargeTip"));
		cardNumberEdit = (EditText) mShowView.findViewById(ResourceUtil.getId(mContext,
				"etCardNumber"));
		cardPasswordEdit = (EditText) mShowView.findViewById(ResourceUtil.getId(mContext,
				"etCardPassword"));
		rechargeTipView
				.setText(String.format(
						mContext.getString(ResourceUtil.getStringId(mContext, "dk_payment_hint_yuan")),
						propsInfo.getPrice()));
		// Only the password field reports editor actions, so pressing done there runs the network
		// check in onEditorAction.
		cardPasswordEdit.setOnEditorActionListener(this);
	}

	/**
	 * Restyles the old and new card buttons and, when limits exist for the new index, swaps the
	 * input length filters; setFilters replaces the whole filter array rather than adding to it.
	 * Background resource 0 clears the selected drawable from the old button.
	 */
	private void updateCardSelection() {
		if (previousIndex != -1) {
			cardButtons[previousIndex].setBackgroundResource(0);
			cardButtons[previousIndex].setTextColor(Color.parseColor("#333333"));
		}
		cardButtons[selectedIndex].setBackgroundResource(ResourceUtil.getDrawableId(
				mContext, "tab_selected"));
		cardButtons[selectedIndex].setTextColor(Color.parseColor("#ffffff"));

		if (selectedIndex < cardNumberLimits.length) {
			cardNumberEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							cardNumberLimits[selectedIndex]) });
		}

		if (selectedIndex < cardPasswordLimits.length) {
			cardPasswordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							cardPasswordLimits[selectedIndex]) });
		}

	}

	/**
	 * Checks in order: number empty, password empty, then any non-digit in the number and only
	 * then in the password; the first failing check shows its toast and stops with no order change
	 * or request.
	 */
	private void submitCardPay() {
		if (cardNumberEdit.getText().toString().equals("")) {
			PayResultHelper.showToast(mContext, mContext
					.getString(ResourceUtil.getStringId(
									mContext,
									"alert_card_num_cannot_null")),
							1000);
		} else if (cardPasswordEdit.getText().toString().equals("")) {
			PayResultHelper.showToast(
					mContext,
					mContext.getString(ResourceUtil.getStringId(
									mContext,
									"alert_card_pwd_cannot_null")),
							1000);
		} else {
			boolean isCheckFail = false;
			String inputNumber = cardNumberEdit.getText().toString();
			String inputPassword = cardPasswordEdit.getText().toString();
			isCheckFail = hasNonDigit(inputNumber);
			if (!isCheckFail) {
				isCheckFail = hasNonDigit(inputPassword);
			}

			if (isCheckFail) {
				PayResultHelper.showToastById(
						mContext,
						ResourceUtil.getStringId(mContext,
								"dk_incorrect_type_of_card_num_or_pwd"),
								1000);
			} else {
						ServiceLocator
								.getInstance()
								.getPlatform()
								.getActivity()
								.showProgress("充值时间较长请耐心等候...");
				hideKeyboard();
				// Every submit gets a fresh 15-character random id and status "1", and stays
				// marked not uploaded until the upload reply succeeds.
				orderInfo.setOrderId(RandomUtil.randomString(15));
				orderInfo.setStatus("1");
				orderInfo.createTime = System
						.currentTimeMillis();
				orderInfo.setTimestamp(String.valueOf(System.currentTimeMillis()));
				orderInfo.uploaded = false;
				uploadCardPay(orderInfo.orderId);
			}
		}
	}

	/**
	 * Any exception, such as getCurrentFocus returning null when no view has focus, is printed and
	 * ignored so the submit continues.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ServiceLocator.getInstance().getPlatform().getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only after a successful upload reply. The selected card's "id" string is parsed as an
	 * int, so a non-numeric id throws NumberFormatException; that value fills both channel slots
	 * of the request.
	 */
	private void startCardPay() {
		int channelId = Integer.parseInt(cardList.get(selectedIndex).get("id"));
		String postJsonString = RequestBuilder.getInstance().buildGameCardPayRequest(orderInfo.getOrderId(), channelId, 1,
				propsInfo.getPrice(), cardNumberEdit.getText().toString(),
				cardPasswordEdit.getText().toString(), channelId,
				propsInfo.getPropsId());
		ServiceLocator.getInstance().getPlatform().getActivity().handleEvent(mViewType, EventType.ET_StartGameCardPay,
				postJsonString, getViewId());
	}

	/**
	 * Stores the mapped channel name for the selected card on the order, or "gamecard" when the id
	 * has no mapping; does nothing before fillOrderInfo has created the order.
	 */
	public void updateOrderChannel() {
		if (orderInfo != null) {
			String channelName = cardIdToChannel.get(cardList
					.get(selectedIndex).get("id"));
			if (channelName != null) {
				orderInfo.setPayChannel(channelName);
			} else {
				orderInfo.setPayChannel("gamecard");
			}
		}
	}

	/**
	 * Starts a fresh local order with status "0" and channel "gamecard"; no order id is set here,
	 * submitCardPay assigns one.
	 */
	public void fillOrderInfo(GamePropsInfo propsInfo) {
		orderInfo = new com.bridetra.platform.single.model.LocalOrder(mContext);
		orderInfo.setPrice(propsInfo.getPrice());
		orderInfo.setTitle(propsInfo.getTitle());
		orderInfo.setPropsId(propsInfo.getPropsId());
		orderInfo.productName = propsInfo.getTitle();
		orderInfo.setPayChannel("gamecard");
		orderInfo.setStatus("0");
		orderInfo.createTime = System.currentTimeMillis();
		orderInfo.userData = propsInfo.getUserdata();
	}

	@Override
	public void initWithData(Object data) {
		Config.getInstance(mContext).putString("share_last_thirdpay", "gamecard");
		propsInfo = (GamePropsInfo) data;
		fillOrderInfo(propsInfo);
		// Order matters: the card list depends on the price set by fillOrderInfo, the layout must
		// be inflated before setupCardButtons, and the channel map must be filled before
		// updateOrderChannel reads it.
		cardList = com.bridetra.platform.single.thirdpay.ChannelListProvider.getInstance(mContext).getGameCardList(orderInfo.getPrice());

		mShowView = (ViewGroup) View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dk_payment_channel_gamecard"), null);
		fillChannelMap();
		setupCardButtons();
		updateCardSelection();
		updateOrderChannel();
	}

	@Override
	public void updateWithData(EventType event, Object data) {
		// Upload reply: errorCode 0 with order status 4 retries under a new id; errorCode 0 with
		// any other status marks the order uploaded and starts the card payment; a non-zero
		// errorCode dismisses the progress and shows an error toast.
		if (event == EventType.ET_UploadGameCardPayEnd) {
			com.bridetra.platform.single.net.response.OrderResponse uploadCardPayData = (com.bridetra.platform.single.net.response.OrderResponse) data;
			PayResultHelper
					.showDebugToast(mContext,
							"tag:"
									+ uploadCardPayData.getTag()
									+ "\nerrorcode:"
									+ uploadCardPayData.getErrorCode()
									+ "\nerrormessage:"
									+ uploadCardPayData
											.getErrorMessage()
									+ "\norderstatus:"
									+ uploadCardPayData.getOrderStatus());
			if (uploadCardPayData.getErrorCode() == 0) {
				if (uploadCardPayData.getOrderStatus() == 4) {
					// 状态4：刷新订单号后重试
					orderInfo.orderId = RandomUtil.randomString(15);
					uploadCardPay(orderInfo.orderId);
				} else {
					orderInfo.markUploaded();
					startCardPay();
				}
			} else {
						// 请求的过程中出错终止
						ServiceLocator
								.getInstance()
								.getPlatform()
								.getActivity()
								.dismissProgress();
				PayResultHelper.showToast(mContext, mContext
						.getString(ResourceUtil.getStringId(mContext, "dk_payment_error_1001")),
						1000);
			}
		} else if (event == EventType.ET_EndGameCardPay) {
			cardPasswordEdit.setText("");
			com.bridetra.platform.single.net.response.EndPayResponse endResult = (com.bridetra.platform.single.net.response.EndPayResponse) data;
			PayResultHelper.showDebugToast(
					mContext,
					"tag:" + endResult.getTag() + "\nerrorcode:"
											+ endResult.getErrorCode() + "\nerrormessage:"
											+ endResult.getErrorMessage() + "\norderstatus:"
											+ endResult.getOrderStatus() + "\norderprice:"
											+ endResult.getOrderPrice());
			String orderStatus = String.valueOf(endResult.getOrderStatus());
			DKOrderInfoData orderInfoData = new DKOrderInfoData();
			// 设置充值渠道
			orderInfoData.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_GAMECARD);
			// 设置订单价格
			orderInfoData.setDkOrderPrice(orderInfo.getPrice());
			// 设置商品id
			orderInfoData.setDkOrderProductId(orderInfo.productId);
			// With errorCode 0 the server's order id is reported; status "1" or "3" queues the
			// order as pending and keeps the status task running, any other status is saved and
			// reported as 3011 with a failed status. A non-zero errorCode saves status "2" and
			// reports 3011 with the local order id.
			if (0 == endResult.getErrorCode()) {
				orderInfoData.setDkOrderId(endResult.getOrderId());

				if (orderStatus.equals("1") || orderStatus.equals("3")) {
					// 状态1或3按成功处理
					OrderManager.getInstance().addPendingOrder(orderInfo);
							// AppConfig.statusTask is one shared task, created on first need; a
							// thread is started for it only when its state compares equal to
							// INVALID.
							if (AppConfig.statusTask == null)
								AppConfig.statusTask = new PayStatusTask(
										mContext);
							if (AppConfig.statusTask.getState().compareTo(
											PayStatusTask.TaskState.INVALID) == 0) {
								new Thread(AppConfig.statusTask).start();
							}
				} else {
					// 支付失败
					ServiceLocator
							.getInstance()
							.getPlatform()
							.getActivity().dismissProgress();
					orderInfo.setStatus(orderStatus);
					LocalOrderStore.getInstance(mContext).update(orderInfo);
					// 设置支付状态
					orderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
					RequestBuilder.getInstance().recordPayResult(3011, orderInfoData);
					ServiceLocator.getInstance().getPlatform().getPayListener().onPayResult(3011, orderInfoData);
				}
			} else {
				ServiceLocator
						.getInstance()
						.getPlatform()
						.getActivity()
						.dismissProgress();
				orderInfo.setStatus("2");
				LocalOrderStore.getInstance(mContext).update(orderInfo);
				// 设置支付状态
				orderInfoData.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
				orderInfoData.setDkOrderId(orderInfo.orderId);
				ServiceLocator.getInstance().getPlatform().getPayListener().onPayResult(3011, orderInfoData);
			}
		}
	}

	@Override
	protected void setViewType() {
		mViewType = ViewType.VT_PayMainGameCardView;
	}

	@Override
	public void onClick(View view) {
		if (view == rechargeButton) {
			if (!NetworkState.isEnabled()) {
				PayResultHelper.showToastById(mContext, ResourceUtil.getStringId(mContext, "dk_payment_error_2003"), 1000);
			} else {
				submitCardPay();
			}
		} else if (view.getTag() != null && view.getTag() instanceof Integer) {
			// Selection changes only when a different card is picked and the current and previous
			// indices differ; the old index is saved first so updateCardSelection can unstyle it.
			// Example: selected 0, previous -1, clicking card 2 gives previous 0, selected 2.
			int index = (Integer) view.getTag();
			// 相同的选项无更改 不同的选项才会改变
			if (index == selectedIndex || selectedIndex == previousIndex) {

			} else {
				previousIndex = selectedIndex;
				selectedIndex = index;
				updateCardSelection();
				updateOrderChannel();
			}
		}
	}

	/**
	 * Returning true consumes the editor action when the network is off, after a toast; false lets
	 * the default handling run. No payment is submitted from here.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 输入点击完成
		if (!NetworkState.isEnabled()) {
			PayResultHelper.showToastById(mContext, ResourceUtil.getStringId(mContext, "dk_payment_error_2003"), 1000);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ET_EndGameCardPay errors clear the password, dismiss the progress and persist status "2";
	 * ET_UploadGameCardPay errors only dismiss the progress and show a network toast, leaving the
	 * order as it was. Other events are ignored.
	 */
	@Override
	public void onError(EventType event, int errorCode) {
		if (EventType.ET_EndGameCardPay == event) {
			cardPasswordEdit.setText("");
			ServiceLocator
					.getInstance()
					.getPlatform()
					.getActivity().dismissProgress();
			orderInfo.setStatus("2");
			LocalOrderStore.getInstance(mContext).update(orderInfo);
			PayResultHelper.showToast(
					mContext,
					mContext.getString(ResourceUtil.getStringId(
									mContext,
									"dk_payment_yeepay_timeout")),
							1000);
		} else if (EventType.ET_UploadGameCardPay == event) {
			ServiceLocator
					.getInstance()
					.getPlatform()
					.getActivity()
					.dismissProgress();
			PayResultHelper.showToast(
					mContext,
					mContext
							.getString(ResourceUtil.getStringId(
									mContext,
									"dk_payment_yeepay_net_error")), 1000);
		}
	}
}
