/*
 * Queries the server for the app's SMS payment channels as task 141 and stores the result. The mdo
 * flag, the channel ID and the province go to Config, and the channel list goes to
 * SmsChannelStore. setCredentials must run before init, which sends appId and appKey in the
 * request. Errors and transport status are ignored, so values from earlier replies stay as they
 * were.
 */
package com.bridetra.platform.single.payconfig;

import android.content.Context;

import com.bridetra.platform.single.item.SmsChannelItem;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkListener;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.SmsChannelResponse;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.util.AppUtils;
import com.bridetra.platform.single.util.Config;
import com.bridetra.platform.single.util.ConfigKeys;

import java.util.ArrayList;

/** 
 * 集合，与支付有关的数据
 */
public class SmsPayChannelManager implements NetworkListener,Initializable{
	private Context context = null;
	private String appId;
	private String appKey;
	private Config settings;

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static SmsPayChannelManager instance;
	
	private SmsPayChannelManager() {
	}
	
	/**
	 * 获取单态实例
	 */
	public static synchronized SmsPayChannelManager getInstance(){
		if(instance == null){
			instance = new SmsPayChannelManager();
		}
		return instance;
	}
	
	
	@Override
	public void onNetError(int taskID, int state, int extras, String msg) {
	}

	@Override
	public void onNetResponse(int taskID, BaseResponse response, int pos) {
		if(taskID==141){//短信通道
			SmsChannelResponse smsChannelResponse = (SmsChannelResponse) response;
			// A nonzero return code leaves every stored value unchanged.
			if(response.getRetCode()==0){
				// The channel ID key is built from the app key in ConfigKeys, not from
				// setCredentials.
				String appKey = ConfigKeys.getAppKey(context);
				/*
				 * 是否支持移动短信
				 */
				if(smsChannelResponse.getMdoSupport() == 1){
					// The channel ID is written only when mdo is supported. On 0 only the flag
					// changes, and any earlier ID stays stored.
					settings.putInt(AppUtils.buildKey(appKey, "mdo"), smsChannelResponse.getMdoChannelId());
					settings.putInt("dk_flag_support_mdo", 1);
				}else{
					settings.putInt("dk_flag_support_mdo", 0);
				}
				
				/*
				 * 省份信息
				 */
				String provinceName = smsChannelResponse.getProvince();
				// A null or empty province keeps the previously stored one.
				if(provinceName != null && !provinceName.equals("")){
					settings.put("province", provinceName);
				}
				
				ArrayList<SmsChannelItem> channels = smsChannelResponse.getSmsChannels();
				// A missing or empty list keeps the stored channels; nothing is cleared.
				if (channels == null || channels.size() == 0) {
				} else {
					SmsChannelStore.getInstance(context).saveChannels(channels);
				}
			}
			
		}
	}
	@Override
	public void onProgress(long nowSize, long totalSize, int what) {
	}

	@Override
	public void init(Context context) {
		// context and settings must be set before the request goes out, since onNetResponse uses
		// both.
		this.context=context;
		settings = Config.getInstance(context);
		String allSmsChannelRequest = RequestBuilder.getInstance().buildRequest(
				141, new String[] { appId, appKey });
		HttpRequester.getInstance().request("http://gamesdk.platform.example/standalone/queryAllSMSPayChannel", 141,
				allSmsChannelRequest, this);
	}

	@Override
	public void onTaskStatus(NetworkListener.NetworkError state, int requestTaskId) {
		
	}

	/**
	 * Must be called before init; otherwise the request carries null values.
	 */
	public void setCredentials(String id,String key) {
		this.appId=id;
		this.appKey=key;
	}
}
