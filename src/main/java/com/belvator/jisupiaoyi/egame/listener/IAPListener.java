/*
 * Abstract listener that keeps the MainActivity and IAPHandler it was built with. It also offers a
 * static lookup that turns a code into two strings stored under the keys arg1 and arg2.
 */
package com.belvator.jisupiaoyi.egame.listener;

import android.content.Context;

import com.belvator.jisupiaoyi.egame.MainActivity;
import com.belvator.jisupiaoyi.egame.handler.IAPHandler;

import java.util.HashMap;

public abstract class IAPListener {

	private final String TAG = "IAPListener";
	private MainActivity context;
	private IAPHandler iapHandler;

	public IAPListener(Context mContext, IAPHandler iapHandler) {
		// The cast means any Context that is not a MainActivity makes this constructor throw
		// ClassCastException.
		this.context = (MainActivity) mContext;
		this.iapHandler = iapHandler;
	}

	/**
	 * Every call reuses this one static map and clears it first, so a caller must copy a result
	 * before the next call overwrites it.
	 */
	static HashMap<String, String> map = new HashMap<String, String>();
    public static HashMap<String, String> getObjByCode(String code){
    	
    	map.clear();
    	
    	// A null code returns the empty map. So does any code outside 001 to 012, such as 013.
    	if(null == code) {
    		return map;
    	}
    	if(code.equals("001")) {
    		map.put("arg1", "Gamelibao");
    		map.put("arg2", "Onxinshou");
		} else if(code.equals("002")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnJiShu");
		}  else if(code.equals("003")){
			map.put("arg1", "GameUI");
			map.put("arg2", "OnShouChong");
		}else if(code.equals("004")){
			map.put("arg1", "SDK_Gold");
			map.put("arg2", "OnGold1");
		} else if(code.equals("005")){
			map.put("arg1", "SDK_Gold");
			map.put("arg2", "OnGold2");
		} else if(code.equals("006")){
			map.put("arg1", "SDK_Gold");
			map.put("arg2", "OnGold3");
		}  else if(code.equals("007")){
			map.put("arg1", "SDK_Gold");
			map.put("arg2", "OnGold4");
		} else if(code.equals("008")){
			map.put("arg1", "Item_Spree");
			map.put("arg2", "OnItemSpree");
		} else if(code.equals("009")){
			map.put("arg1", "Guanka_Reset");
			map.put("arg2", "OnReset");
		} else if(code.equals("010")){
			map.put("arg1", "Upgrade");
			map.put("arg2", "OnUpgrade");
		}  else if(code.equals("011")){
			map.put("arg1", "Gamesj");
			map.put("arg2", "Onsj");
		} else if(code.equals("012")){
			map.put("arg1", "Gamesj");
			map.put("arg2", "OnBaoYue");
		} 
		
		return map;
    }
	
}
