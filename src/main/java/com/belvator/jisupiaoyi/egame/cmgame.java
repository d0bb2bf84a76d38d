/*
 * Static helpers that decide how the game Activity reacts to stored or reported states. shared_in
 * and shared_out save five integer flags in the private "data" preferences and load them back into
 * MainActivity's static fields. userAct turns an action code into finishing the activity, a toast
 * or a blocking dialog, and the dialog methods post modal alerts to the UI thread. Every UI method
 * reads sActivity, so it must be set before any of them runs.
 */
package com.belvator.jisupiaoyi.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class cmgame {
	public static Activity sActivity;
	public static cmgame context = null;
	
	/**
	 * Makes five ParamTool.i(context, 1) calls on a new background thread, so the calling thread
	 * returns at once.
	 */
	public static void user(final Activity activity){
		new Thread(new Runnable() {
			@Override
			public void run() {			
				for (int i = 0; i < 5; i++) {
					ParamTool.i(context, 1);
				}
			}
		}).start();
	}
	
	
	/**
	 * Writes all five flags through one editor and commits synchronously. The key for each
	 * parameter must stay the same as the key shared_out reads for it.
	 */
	public static void shared_in(Activity act, int showState, int buyState, int onValueFlag, int retardFlag, int userAction){
		
		SharedPreferences.Editor editor = act.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("v1", showState);
		editor.putInt("g1", buyState);
		editor.putInt("d1", onValueFlag);
		editor.putInt("d2", retardFlag);
		editor.putInt("a1", userAction);
		editor.commit(); 
	}
	
	/**
	 * With nothing stored yet, as on a first launch, showState and buyState default to 1 and the
	 * other three flags default to 0.
	 */
	public static void shared_out(Activity act){
		SharedPreferences pref = act.getSharedPreferences("data", Context.MODE_PRIVATE); 
		MainActivity.showState = pref.getInt("v1", 1);
		MainActivity.buyState = pref.getInt("g1", 1);
		MainActivity.onValueFlag = pref.getInt("d1", 0);
		MainActivity.retardFlag = pref.getInt("d2", 0);
		MainActivity.userAction = pref.getInt("a1", 0);
	}
	
	//1为退出，4和6为提示非法包，5为弹出dialog后退出
	public static void userAct(int useract){
		Log.i("ysj", "useract:" + useract);
		// Codes 4 and 6 show the same long toast, and codes other than 1, 4, 5 and 6 do nothing.
		// The toasts go through runOnUiThread so userAct can be called from any thread.
		switch (useract) {
		case 1:
			sActivity.finish();
			break;
		case 4:
			sActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(sActivity, "非法包，可能对您的手机及资料造成损坏，请到正规渠道下载游戏包", Toast.LENGTH_LONG).show();
				}
			});
			break;
		case 5:
			dialog();
			break;
		case 6:
			sActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(sActivity, "非法包，可能对您的手机及资料造成损坏，请到正规渠道下载游戏包", Toast.LENGTH_LONG).show();
				}
			});
			break;
		
		}
	}
	
	/**
	 * Shows a non-cancelable alert saying the package is illegal and may damage the phone and its
	 * data. Its only button dismisses the alert and finishes sActivity, so the user cannot get
	 * past it.
	 */
	protected static void dialog() {
		sActivity.runOnUiThread(new Runnable() {
			
			public void run() {
				AlertDialog.Builder  builder = new  AlertDialog.Builder (sActivity);
				builder.setMessage("非法包，可能对您的手机及资料造成损坏，请到正规渠道下载游戏包");  
			    builder.setTitle( "提示" );     
			    builder.setPositiveButton( "确认" , new  DialogInterface.OnClickListener() {    
			        @Override  
			         public  void  onClick(DialogInterface dialog, int  which) {   
			            dialog.dismiss();  
			            sActivity.finish();	    
			        }   
			        });   
			    builder.setCancelable( false );
			    builder.show();  
			}
		});
	}
	
	/**
	 * Asks the user to turn on the network. Confirm runs the TelephoneUtils.isOnline check again.
	 * If the device is still offline, it opens the wireless settings screen and posts this same
	 * dialog again, so the prompt repeats until a check passes. If online, it only dismisses.
	 * Cancel finishes sActivity.
	 */
	public static void onlineDialog() {
		sActivity.runOnUiThread(new Runnable() {
			
			public void run() {
			AlertDialog.Builder  builder = new  AlertDialog.Builder (sActivity);
			builder.setMessage("请检查并打开网络");
		    builder.setTitle( "提示" );
		    builder.setPositiveButton( "确认" , new  DialogInterface.OnClickListener() {    
		        @Override  
		         public  void  onClick(DialogInterface dialog, int  which) {
		        	try {
		        		Boolean isAvailable = TelephoneUtils.isOnline(sActivity);
						if(!isAvailable){
							Intent intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							sActivity.startActivity(intent);
							onlineDialog();
						} else {
							dialog.dismiss();
						}
					} catch (Exception e) {
						// An exception from the check or from starting settings is only printed,
						// so no new prompt is posted.
						System.out.println(e);
					}
		        }   
		        });
			builder.setNegativeButton( "取消" , new  DialogInterface.OnClickListener() {
		         @Override  
		          public  void  onClick(DialogInterface dialog, int  which) {
		        	 dialog.dismiss();
		        	 sActivity.finish();
		         }      
		         });                                     
		     builder.setCancelable( false );
		     builder.show();
		} 
		});
	}
	
	/**
	 * Non-cancelable prompt to insert a SIM card. Confirming finishes sActivity, so the dialog
	 * offers no way back into the app.
	 */
	public static void checksimDialog() {
		sActivity.runOnUiThread(new Runnable() {
			
			public void run() {
				
				AlertDialog.Builder  builder = new  AlertDialog.Builder (sActivity);
			 	builder.setMessage("请插入手机卡！");
			    builder.setTitle( "提示" );
			    builder.setPositiveButton( "确认" , new  DialogInterface.OnClickListener() {    
			        @Override  
			         public  void  onClick(DialogInterface dialog, int  which) {
			        	dialog.dismiss();
			        	sActivity.finish();	
			        }   
			        });
			     builder.setCancelable( false );
			     builder.show();
			}
		});
	}
	
	/**
	 * Filled by an instance initializer when the class loads. Each code maps to itself except 003,
	 * which maps to 016, a key found only in giftPrices.
	 */
	public static Map<String, String> ltPaycode = new HashMap<String, String>() 
	{  
        { 
        	put("001", "001");
        	put("002", "002");
        	put("003", "016");
        	put("004", "004");
        	put("005", "005");
        	put("006", "006");
        	put("007", "007");
        	put("008", "008");
        	put("009", "009");
        	put("010", "010");
        	put("011", "011");
        	put("012", "012");
        	put("013", "013");
        	put("014", "014");
        	put("015", "015");
        }  
    };  

    /**
     * Holds one integer for each code from 001 to 016. If a lookup goes through ltPaycode first,
     * 003 becomes 016 and yields 2002 rather than 2901.
     */
    public static Map<String, Integer> giftPrices = new HashMap<String, Integer>() 
	{  
        { 
        	put("001", 1);
        	put("002", 1);
        	put("003", 2901);
        	put("004", 2001);
        	put("005", 1001);
        	put("006", 2900);
        	put("007", 201);
        	put("008", 1002);
        	put("009", 2000);
        	put("010", 600);
        	put("011", 1000);
        	put("012", 1500);
        	put("013", 200);
        	put("014", 2003);
        	put("015", 601);
        	put("016", 2002);
        }  
    };
   
}
