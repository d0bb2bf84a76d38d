package com.bridetra.platform.single.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.SmsChannelItem;
import com.bridetra.platform.single.model.LocalOrder;
import com.bridetra.platform.single.payconfig.SmsAmountsItem;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.PayResultHelper;
import com.bridetra.platform.single.util.SimUtils;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 短信/验证码支付流程控制. handleArgs 的数据是 PaymentRequest, 其订单的 channelType 选择服务器下发的短信通道
 * (SmsChannelStore), 订单金额选择通道的计费点 (SmsAmountsItem): dest 为接收短信的号码, code 为计费指令;
 * 网关通道的 code 是网关地址, 多个地址或参数用逗号分隔:
 * fkh/ldys/fwyd/hand/ztyd "网关"; hfb "订单号,appId,partnerId,通知地址", 短信由 PayOrderBuilder 生成; rdo_online/cm_tcrdo2/cm_xfrdo "下单地址,确认地址"; cm_tcrdo1 为请求验证码的短信内容;
 * cu_ybk "token地址,计费地址,确认地址,cpId,appId,signKey,goodsSmsCode". 其他通道直接把 code 发到 dest.
 */
class PayHelper
{
	Logger logger = Logger.getLogger(PayHelper.class.getSimpleName());
	Context context;
	LocalOrder payInfo;
	SmsChannelItem channelConfig;
	SmsAmountsItem billingPoint;
	SimUtils.Operator operator;
	BroadcastReceiver receiver;
	
	String orderId;
	String orderSecret;
	String captcha;
	String rdoConfirmUrl;
	String tcRdoConfirmUrl;
	String ybkConfirmUrl;
	String cpToken;
	String cpId;
	String timestamp;
	String appId;
	String signKey;
	String transactionId;
	String userDefined;
	String tradeId;
	
	Dialog captchaDialog;
	EditText phoneInput;
	EditText captchaInput;
	TextView hintView;
	CountDownTimer countDownTimer;
	ContentResolver contentResolver;
	ContentObserver contentObserver;
	private MessageHandler messageHandler;
	private String[] gateway;
	
	void handleArgs(Object data, int cmd)
	{
		PaymentRequest request = (PaymentRequest) data;
		payInfo = request.getPayInfo();
		captchaDialog = null;
		context = ServiceLocator.getInstance().getSettings().getContainerActivity();
		contentResolver = context.getContentResolver();
		channelConfig = SmsChannelStore.getInstance(context).getChannel(payInfo.channelType);
		billingPoint = channelConfig == null ? null : channelConfig.amounts.get(payInfo.getPayPrice());
		if (billingPoint == null)
		{
			PayResultHelper.notifyResult(context, -1, -1, -1, "获取计费指令失败");
			return;
		}
		LocalOrderStore.getInstance(context).insertOrder(payInfo);
		operator = "cu".equals(channelConfig.operator) ? SimUtils.Operator.ChinaUnicom
				: "ct".equals(channelConfig.operator) ? SimUtils.Operator.ChinaTelcom
						: "cm".equals(channelConfig.operator) ? SimUtils.Operator.ChinaMobile : null;
		gateway = billingPoint.getCode().split(",");
		String channel = payInfo.channelType;
		if ("rdo_online".equals(channel) || "cm_tcrdo2".equals(channel) || "cm_xfrdo".equals(channel)
				|| "cu_ybk".equals(channel) || "cm_tcrdo1".equals(channel))
		{
			if ("rdo_online".equals(channel))
				rdoConfirmUrl = gateway[1];
			else if ("cm_tcrdo2".equals(channel))
				tcRdoConfirmUrl = gateway[1];
			else if ("cu_ybk".equals(channel))
				ybkConfirmUrl = gateway[2];
			else if ("cm_tcrdo1".equals(channel))
				listenSmsSent();
			showCaptchaDialog();
			return;
		}
		listenSmsSent();
		String url = withQuery(gateway[0], "orderId=" + payInfo.orderId + "&price=" + payInfo.getPayPrice());
		if ("fkh".equals(channel))
			new FkhPaymentTask(this, url).execute();
		else if ("ldys".equals(channel))
			new LdysPaymentTask(this, url).execute();
		else if ("fwyd".equals(channel))
			new FwydPaymentTask(this, url, request).execute();
		else if ("hand".equals(channel))
			new HandPaymentTask(this, url).execute();
		else if ("ztyd".equals(channel))
			new ZtydPaymentTask(this, url).execute();
		else if ("hfb".equals(channel))
		{
			StringBuilder sms = new StringBuilder();
			new PayOrderBuilder().start(billingPoint, payInfo, sms);
			sendSmsPayment(billingPoint.getDest(), sms.toString(), payInfo);
		}
		else
			sendSmsPayment(billingPoint.getDest(), billingPoint.getCode(), payInfo);
	}
	
	/** 发送计费短信; 发送结果由 receiver 报告. */
	void sendSmsPayment(String number, String content, LocalOrder order)
	{
		order.setStatus("1");
		LocalOrderStore.getInstance(context).update(order);
		Intent sent = new Intent(smsSentAction()).setPackage(context.getPackageName());
		SmsManager.getDefault().sendTextMessage(number, null, content,
				PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
	}
	
	void recordOrder(LocalOrder order)
	{
		LocalOrderStore.getInstance(context).update(order);
	}
	
	/** 网关的 XML 答复: 每个只含文字的元素记为 名字 -> 文字. */
	Map<String, String> parseResponse(InputStream in) throws Exception
	{
		Map<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		String name = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			if (event == XmlPullParser.START_TAG)
				name = parser.getName();
			else if (event == XmlPullParser.TEXT && name != null && !parser.isWhitespace())
				map.put(name, parser.getText().trim());
			else if (event == XmlPullParser.END_TAG)
				name = null;
		}
		return map;
	}
	
	/** 下单成功, 验证码已发往用户手机. */
	void onOrderCreated()
	{
		messageHandler.obtainMessage(0, "验证码已发送至" + phoneInput.getText() + ", 请输入验证码").sendToTarget();
	}
	
	void requestCaptcha(String captchaParam)
	{
		String mobile = phoneInput.getText().toString();
		String channel = payInfo.channelType;
		String url = withQuery(gateway[0], "mobile=" + mobile + "&" + captchaParam);
		if ("rdo_online".equals(channel))
		{
			new NewRdoOrderTask(this, url).execute(new Void[0]);
		}
		else if ("cm_tcrdo2".equals(channel) || "cm_xfrdo".equals(channel))
		{
			new RdoOrderTask(this, url).execute(new Void[0]);
		}
		else if ("cu_ybk".equals(channel))
		{
			cpId = gateway[3];
			appId = gateway[4];
			signKey = gateway[5];
			timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			new CuybkTokenTask(this, withQuery(gateway[0], "cpid=" + cpId + "&appid=" + appId), mobile, captchaParam, gateway[6], gateway[1]).execute(new Void[0]);
		}
		else if ("cm_tcrdo1".equals(channel))
		{
			SmsManager.getDefault().sendTextMessage(billingPoint.getDest(), null, billingPoint.getCode(), null, null);
			onOrderCreated();
		}
	}
	
	/** 讯飞RDO: 提交验证码, 由 PaymentStatusTask 查询结果. */
	void submitXfRdoCaptcha(String captcha)
	{
		closeCaptchaDialog(captchaDialog);
		ServiceLocator.getInstance().getSettings().getContainerActivity().showLoading("正在支付...");
		new PaymentStatusTask(this, withQuery(gateway[1], "orderId=" + orderId + "&captcha=" + URLEncoder.encode(captcha)))
				.execute();
	}
	
	/** 验证码确认的结果: 0 成功, -1 网络或解析错误, -2 支付失败, -3 获取计费指令失败. */
	void onCaptchaPayResult(int result, Dialog dialog)
	{
		logger.debug("captcha pay result " + result);
		closeCaptchaDialog(dialog);
		if (result == 0)
		{
			payInfo.onPayResult(true);
			return;
		}
		if (result == -1)
			PayResultHelper.notifyResult(context, -1, -1, 41000, "");
		else if (result == -2)
			PayResultHelper.notifyResult(context, -1, -1, -1, "支付失败");
		else
			PayResultHelper.notifyResult(context, -1, -1, -1, "获取计费指令失败");
		payInfo.onPayFailed();
	}
	
	private void closeCaptchaDialog(Dialog dialog)
	{
		contentResolver.unregisterContentObserver(contentObserver);
		dialog.dismiss();
	}
	
	private void showCaptchaDialog()
	{
		captchaDialog = new Dialog(context);
		captchaDialog.setTitle(payInfo.productName + " " + payInfo.getPayPrice() + "元");
		hintView = new TextView(context);
		phoneInput = new EditText(context);
		phoneInput.setHint("手机号码");
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		captchaInput = new EditText(context);
		captchaInput.setHint("验证码");
		final Button sendButton = button("获取验证码",
				new SendCaptchaListener(this, "请输入移动手机号码", "请输入联通手机号码", "请输入电信手机号码"));
		countDownTimer = new CountDownTimer(60000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				sendButton.setEnabled(false);
				sendButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
			}
			
			@Override
			public void onFinish()
			{
				sendButton.setEnabled(true);
				sendButton.setText("获取验证码");
			}
		};
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(hintView);
		layout.addView(phoneInput);
		layout.addView(sendButton);
		layout.addView(captchaInput);
		layout.addView(button("确认支付", new ConfirmCaptchaListener(this, captchaDialog)));
		layout.addView(button("取消", new DismissDialogListener(this, captchaDialog)));
		captchaDialog.setContentView(layout);
		messageHandler = new MessageHandler(this);
		contentObserver = new ContentObserver(messageHandler)
		{
			@Override
			public void onChange(boolean selfChange)
			{
				messageHandler.obtainMessage(0, "收到新短信, 请输入短信中的验证码").sendToTarget();
			}
		};
		contentResolver.registerContentObserver(Uri.parse("content://sms/"), true, contentObserver);
		captchaDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				contentResolver.unregisterContentObserver(contentObserver);
			}
		});
		captchaDialog.show();
	}
	
	private Button button(String text, View.OnClickListener listener)
	{
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
	
	private String withQuery(String url, String query)
	{
		return url + (url.contains("?") ? "&" : "?") + query;
	}
	
	private String smsSentAction()
	{
		return "com.bridetra.platform.single.pay.SMS_SENT." + payInfo.getLocalOrderId();
	}
	
	/** 订单的计费短信发送结果: 发送成功即支付成功. */
	private void listenSmsSent()
	{
		final LocalOrder order = payInfo;
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context receiverContext, Intent intent)
			{
				context.unregisterReceiver(this);
				if (captchaDialog != null)
					closeCaptchaDialog(captchaDialog);
				if (getResultCode() == Activity.RESULT_OK)
				{
					order.onPayResult(true);
				}
				else
				{
					PayResultHelper.notifyResult(context, -1, -1, -1, "短信发送失败");
					order.onPayFailed();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(smsSentAction()));
	}
}
