/*
 * Asks the server, as task 144, which mobile billing SDKs the app may use, stores the answer in
 * Config and initializes the matching SDKs. setAppIds, setMmData, setGbData and setCallback must
 * be called before init, because init sends appId and appKey, and every task-144 reply or error
 * ends in callback.onComplete. After a successful reply an SDK is initialized only when the server
 * marks it supported and its data was set. After an error, a null reply or a nonzero return code,
 * initFallback initializes every SDK whose data was set. onTaskStatus sends transport failures
 * down the same error path.
 */
package com.bridetra.platform.single.payconfig;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.single.callback.PayCallback;
import com.bridetra.platform.single.bdpass.BdPassManager;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.MobileBillingResponse;
import com.bridetra.platform.single.pay.GbSdk;
import com.bridetra.platform.single.pay.MmPayController;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.ConfigKeys;
import com.bridetra.platform.single.util.Logger;

/** 
 * 集合，与支付有关的数据
 */
public class MobileBillingManager implements NetworkListener,Initializable{
	private Logger logger = Logger.getLogger(SmsPayChannelManager.class.getSimpleName());
	private Context context = null;
	private  DKCMGBData gbData;
	private  DKCMMMData mmData;
	private PayCallback callback;
	private String appId;
	private String appKey;
	private Config settings;

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static MobileBillingManager instance;
	
	private MobileBillingManager() {
	}
	
	/**
	 * 获取单态实例
	 */
	public static synchronized MobileBillingManager getInstance(){
		if(instance == null){
			instance = new MobileBillingManager();
		}
		return instance;
	}
	
	
	@Override
	public void onNetError(int taskID, int state, int extras, String msg) {
		// Only task 144 is handled here; other IDs are ignored.
		if(taskID == 144){//mm与gb
			// A failed request still initializes the SDKs from local data, so they run without the
			// server's flags.
			initFallback();
			callback.onComplete();
		}
	}

	@Override
	public void onNetResponse(int taskID, BaseResponse response, int pos) {
		if(taskID==144){//mm与gb
			MobileBillingResponse mobileBillingResponse= (MobileBillingResponse) response;
			// A null response and a nonzero return code both take the fallback branch below.
			if(mobileBillingResponse!=null&&response.getRetCode()==0){
				// This local key comes from ConfigKeys, not from setAppIds. buildKey uses it to
				// store each channel ID per app key.
				String appKey = ConfigKeys.getAppKey(context);
				//MM
				int isSupportMM=mobileBillingResponse.getMmSupport();
				// The flag is 1 only when the server returns 1 and mmData was set. If the server
				// allows MM but no data was set, flag 0 is stored.
				if(mmData!=null&&isSupportMM==1){
					settings.putInt("dk_flag_support_mm", 1);
					settings.putInt(AppUtils.buildKey(appKey,"MM"),mobileBillingResponse.getMmChannelId());
					initMm(mmData);
				}
				else{
					settings.putInt("dk_flag_support_mm", 0);
				}

				// GB
				int isSupportgbSdk=mobileBillingResponse.getGbSupport();
				// The same rule applies to GB: it needs both the server's 1 and gbData.
				if(gbData!=null&&isSupportgbSdk==1){
					settings.putInt("dk_flag_support_gb_sdk", 1);
					settings.putInt(AppUtils.buildKey(appKey,"gb_sdk"), mobileBillingResponse.getGbChannelId());
					initGbSdk(gbData);
				}
				else{
					settings.putInt("dk_flag_support_gb_sdk", 0);
				}

				// YBKCM
				int isSupportYbkcmSdk=mobileBillingResponse.getYbkSupport();
				// YBKCM needs no local data here. Only its flag and channel ID are stored, and no
				// SDK is initialized.
				if(isSupportYbkcmSdk==1){
					settings.putInt("dk_flag_support_ybk_sdk", 1);
					settings.putInt(AppUtils.buildKey(appKey,"ybkcm"), mobileBillingResponse.getGbChannelId());
				}
				else{
					settings.putInt("dk_flag_support_ybk_sdk", 0);
				}

				// The sequence, the discount and the display values are stored as the server sent
				// them.
				settings.put("dk_sequence_of_mobile_billing",mobileBillingResponse.getBillingSequence());

				//是否打开折扣计费
				settings.put("payorder_discount",mobileBillingResponse.getPayDiscount());
				// 显示
				settings.put("pay_show",mobileBillingResponse.getPayShow());
				logger.debug("打折计费顺序："+mobileBillingResponse.getPayDiscount()+"  显示短信或收银台"+mobileBillingResponse.getPayShow());
				
				// This is a static field, shared across the process and overwritten on each
				// successful reply.
				BdPassManager.passFlag = mobileBillingResponse.getPassFlag();
			}
			else{
				initFallback();
			}
			// Reached after both success and fallback, so the caller always gets a completion for
			// task 144.
			callback.onComplete();
		}
	}
	private void initMm(DKCMMMData mmData) {
		logger.debug("initMM ");
		// Uses the context stored by init, so init must have run first.
		MmPayController.getInstance().init(context, mmData.getMMid(), mmData.getMMkey());
	}
	private void initGbSdk(DKCMGBData gbData) {
		logger.debug("initGBSDK ");
		// The cast requires that the context passed to init is an Activity; any other Context
		// throws ClassCastException.
		GbSdk.getInstance((Activity) context)
				.init(new String[] { gbData.getGameName(), gbData.getCpName(), gbData.getCpServerNum() });
	}
	@Override
	public void onProgress(long nowSize, long totalSize, int what) {
	}

	@Override
	public void init(Context context) {
		this.context=context;
		settings = Config.getInstance(context);
		// The request carries appId and appKey from setAppIds. If that was not called first, both
		// are null.
		String mobileBillingRequest = RequestBuilder.getInstance().buildRequest(
				144, new String[] { appId, appKey });
		HttpRequester.getInstance().request("http://gamesdk.platform.example/standalone/queryGbAndMmSupport", 144,
				mobileBillingRequest, this);
	}

	@Override
	public void onTaskStatus(NetworkListener.NetworkError state, int requestTaskId) {
		// The status name becomes the error message, so task 144 still falls back and completes.
		onNetError(requestTaskId, 0, 0, state.name());
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

	public void setGbData(DKCMGBData gbData) {
		this.gbData = gbData;
	}

	public void setMmData(DKCMMMData mmData) {
		this.mmData = mmData;
	}
	
	public void setAppIds(String id,String key) {
		this.appId=id;
		this.appKey=key;
	}
	/**
	 * Initializes each SDK whose data is set, regardless of server flags. With neither set, it
	 * only logs.
	 */
	public void initFallback() {
		if (mmData != null) {
			logger.debug("tag 144 request failure and china mobile mm is init");
			initMm(mmData);
		}
		if (gbData != null) {
			logger.debug("tag 144 request failure and china mobile gameBase is init");
			initGbSdk(gbData);
		} else {
			logger.debug("tag 144 request failure , china mobile mm and gameBase both nil~~~~~~~~~~");
		}
	}
}
