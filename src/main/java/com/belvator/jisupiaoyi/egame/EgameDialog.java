package com.belvator.jisupiaoyi.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.demo_test.GudaActivity;

import java.util.HashMap;
import java.util.Map;

public class EgameDialog {


    static Map<Integer, String> giftPrices = new HashMap<Integer, String>() {
        {
            put(1, "0.01");
            put(2900, "29");
            put(600, "6");
            put(601, "6");
            put(1200, "12");
            put(1800, "18");
            put(2901, "29");
            put(1001, "10");
            put(200, "2");
            put(1000, "10");
            put(9, "0.1");
            put(1001, "10");
        }
    };


    public static void EgameADM(final Activity activity, final String payName, final int price)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LinearLayout contentLayout = new LinearLayout(activity);
                    TextView txt = new TextView(activity);
                    txt.setText("");

                    contentLayout = new LinearLayout(activity);
                    LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    vlp.setMargins(10, 10, 10, 10);
                    contentLayout.setLayoutParams(vlp);
                    contentLayout.addView(txt);

                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);

                    adb.setView(contentLayout);

                    adb.setTitle("尊敬的玩家，您即将购买" + payName + "道具,资费"
                            + giftPrices.get(price) + "元");
                    adb.setCancelable(false);
                    adb.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            GudaActivity.getInstance().EgamePay(price, new GudaActivity.Callback() {
                                                @Override
                                                public void excute(int state) {
                                                    if(state == 0)
                                                    {
                                                        MainActivity.paySuccess();
                                                        MainActivity.getSetbuyinfo();
                                                        if (MainActivity.payMode == 1){
                                                            MainActivity.tongJi(20);
                                                        }
                                                        MainActivity.showToast("道具下发成功");
                                                    }else{
                                                        MainActivity.payFaild();
                                                        MainActivity.getSetbuyinfo();
                                                        if (MainActivity.payMode == 1){
                                                            MainActivity.tongJi(30);
                                                        }
                                                        MainActivity.showToast("道具下发失败");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });

                    adb.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();

                                    MainActivity.payFaild();
                                    MainActivity.getSetbuyinfo();
                                }
                            });

                    adb.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void success(){
        Log.e("PayLog", "success");
        MainActivity.paySuccess();
    }

    public static void fail(){
        Log.e("PayLog", "fail");
        MainActivity.payFaild();
    }

    public static void cancel(){
        Log.e("PayLog", "cancel");
        MainActivity.payFaild();
    }
}
