/*
 * Fetches two payment configurations and caches them locally: the operator billing amounts (task
 * 145) and the third-party payment list with its verification and tool settings (task 147). When
 * the network is enabled, init sends the list request and, only if a SIM IMSI is available, the
 * amounts request. Without network it only creates the local stores. Replies arrive through
 * onNetResponse, while errors and transport status are only logged, leaving earlier cached data in
 * place.
 */
package com.bridetra.platform.single.payconfig;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.util.NetworkState;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.PayChannelResponse;
import com.bridetra.platform.single.net.response.ThirdPayResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.thirdpay.ChannelAmountStore;
import com.bridetra.platform.single.thirdpay.ThirdPayDao;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.SimUtils;

/** 
 * 集合，与支付有关的数据
 */
public class PayChannelManager implements NetworkListener,Initializable{
	private Logger logger = Logger.getLogger(PayChannelManager.class.getSimpleName());
	private Context context = null;
	/**
	 * The cached channel version read in init. A task-145 reply with the same version is ignored.
	 */
	private int channelVersion;
	private Config settings;

	private static PayChannelManager instance;
	
	private PayChannelManager() {
	}
	
	/**
	 * 获取单态实例
	 */
	public static synchronized PayChannelManager getInstance(){
		if(instance == null){
			instance = new PayChannelManager();
		}
		return instance;
	}
	
	
	@Override
	public void onNetError(int taskID, int state, int extras, String msg) {
		logger.debug("onNetResponseErr  errorCode = " + extras + " msg = " + msg);
	}

	@Override
	public void onNetResponse(int taskID, BaseResponse response, int pos) {
		if(taskID==145){//支付顺序
			PayChannelResponse channelResponse=(PayChannelResponse)response;
			// Example: with cached version 3, a reply with version 4 and retCode 0 passes its
			// amounts and version 4 to replaceOperatorAmounts. A reply with version 3 changes
			// nothing.
			if(channelVersion != channelResponse.getVersion()){
				if(channelResponse.getRetCode() == 0){
					//缓存计费金额
					ChannelAmountStore
					.getInstance(context).replaceOperatorAmounts(channelResponse.getAmounts(), channelResponse.getVersion());
				}
			}
		}
		else if(taskID==147){//第三方支付列表
			ThirdPayResponse thirdPayResponse=(ThirdPayResponse)response;
			// A nonzero return code leaves all settings and stored lists untouched.
			if (thirdPayResponse.getRetCode() == 0) {
				ThirdPayDao thirdPayDao=ThirdPayDao.getInstance(context);
				if(thirdPayResponse!=null){
					// Flags, names and URLs go to Config. The support lists, discounts and
					// versionCode go to ThirdPayDao, and that versionCode is sent back by the next
					// init.
					settings.put("isneedverify", thirdPayResponse.getNeedVerify());
					settings.put("isverified", thirdPayResponse.getVerified());
					settings.put("isforceverify", thirdPayResponse.getForceVerify());
					settings.put("parenturl", thirdPayResponse.getParentUrl());
					settings.putInt("tencentpay_type", thirdPayResponse.getTencentPayType());
					settings.put("tencentpay_name", thirdPayResponse.getTencentPayName());
					settings.putInt("paytools_version", thirdPayResponse.getPayToolsVersion());
					settings.put("paytools_url", thirdPayResponse.getPayToolsUrl());
					thirdPayDao.saveSupport(thirdPayResponse.getSupportList(), thirdPayResponse.getYeepayList(),
							thirdPayResponse.getVersionCode(),thirdPayResponse.getAlipayDiscount(),thirdPayResponse.getTencentDiscount());
				}
			}
		}
	}
	@Override
	public void onProgress(long nowSize, long totalSize, int what) {
	}

	@Override
	public void init(Context context) {
		this.context=context;
		settings = Config.getInstance(context);
		// Without network, no request is sent; the getInstance calls only create the local stores
		// so that cached data is available.
		if (NetworkState.isEnabled()) {
			// 请求并获取计费相关信息
			String imsi = SimUtils.getImsi(context);
			// The amounts request needs the IMSI. Without one, only the third-party list is
			// requested.
			if (!TextUtils.isEmpty(imsi)) {
				// 请求支付顺序
				channelVersion = Config.getInstance(context).getInt("paychannel_configuration_version");
				String channelJson = RequestBuilder.getInstance().buildPayChannelRequest(imsi, channelVersion);
				HttpRequester.getInstance().request("http://gamesdk.platform.example/standalone/queryNewPayChannelV200", 145, channelJson, this);
			}
			// parseInt throws NumberFormatException unless the stored version code is a decimal
			// integer.
			String thirdpayListJson = RequestBuilder.getInstance().buildThirdPayListRequest(
					Integer.parseInt(ThirdPayDao.getInstance(context).getVersionCode()));
			// 请求第三方支付列表
			HttpRequester.getInstance().request("http://gamesdk.platform.example/standalone/thirdpaySupportList", 147, thirdpayListJson,
					this);
		} else {
			// 不请求时只初始化本地数据
			ChannelAmountStore.getInstance(context);
			ThirdPayDao.getInstance(context);
		}
	}

	@Override
	public void onTaskStatus(NetworkListener.NetworkError state, int requestTaskId) {
		// A transport status only reaches the error log, with its enum name as the message.
		onNetError(requestTaskId, 0, 0, state.name());
	}

}
