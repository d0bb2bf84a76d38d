package com.belvator.jisupiaoyi.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.demo_test.GudaActivity;
import com.belvator.jisupiaoyi.egame.listener.IAPListener;
import com.mireto.WebViewDialog;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    public static boolean dingshiqi = false;
    private static boolean ctInit;
    public static boolean cuInit;
    public static boolean UmengInit;
    public static int showState = 1;//是否显示计费点 0-不显示
    public static int onValueFlag = 0;//是否显示实际金额   0-不显示
    public static int retardFlag = 0;//延迟申请 2-延迟
    public static int extraFlag3 = 0;
    public static int payMode = 1;//1-正常计费 2-第三方计费
    public static int huodongFlag = 1;
    public static int buyState = 1;
    private static String imsi;
    private static String imei;
    private static String mmchannel;
    public static int fFlag = 0;
    public static int sFlag = 1;
    public static int payConfirm = 0;
    private static String datau;
    public static boolean isIDM = false;
    private static String DCcode = null;
    public static int phoneType;
    private static boolean isCancel = true;
    public static int userAction = 0;
    private static int uFlag = 1;
    public static int kFlag = 0;

    private int lacCode;
    public String codeType;
    private ProgressDialog mProgressDialog;
    public static String packageName;
    public static Activity context;
    public static String ChannelID;

    private static Handler handler = new Handler();
    private static Runnable runnable;
    private static Object obj = new Object();

    public static String Level_num = "0";

    public static String TAG = "jspy";

    public static String MD5Code;

    /**
     * 道具支付，计费代码
     */
    private static String payCode;
    /**
     * 支付结果回调的Unity对象与方法名
     */
    public static HashMap<String, String> payResultTarget;
    private static ProgressDialog payLoadingDialog;

    /**
     * 道具支付，道具名称
     */
    private static Map<String, String> goodsNames = new HashMap<String, String>() {
        {
            put("001", "新手礼包");
            put("002", "极速大礼包");
            put("003", "首充大礼包");
            put("004", "60000金币");
            put("005", "150000金币");
            put("006", "258000金币");
            put("007", "435000金币");
            put("008", "道具大礼包");
            put("009", "关卡重置");
            put("010", "一键升级");
            put("011", "升级礼包");
            put("012", "包月礼包");
        }
    };
    /**
     * 道具支付，道具价格(分)
     */
    public static Map<String, Integer> goodsPrices = new HashMap<String, Integer>() {
        {
            put("001", 1);
            put("002", 2900);
            put("003", 600);
            put("004", 601);
            put("005", 1200);
            put("006", 1800);
            put("007", 2901);
            put("008", 1001);
            put("009", 200);
            put("010", 1000);
            put("011", 9);
            put("012", 1001);
        }
    };

    /**
     * 第三方道具支付，道具价格(元)
     */
    public static Map<String, String> thirdPartyPrices = new HashMap<String, String>() {
        {
            put("001", "0.01");
            put("002", "29");
            put("003", "6");
            put("004", "6");
            put("005", "12");
            put("006", "18");
            put("007", "29");
            put("008", "10");
            put("009", "2");
            put("010", "10");
            put("011", "0.1");
            put("012", "10");

        }
    };

    static GudaActivity.GudaCallback callback = new GudaActivity.GudaCallback() {

        @Override
        public void onSuccess() {
            paySuccess();
            tongJi(20);
            getSetbuyinfo();
            Log.d(TAG, "Payment success");
        }

        @Override
        public void onFail() {
            payFaild();
            tongJi(30);
            getSetbuyinfo();
            Log.d(TAG, "Payment fail");
        }

        @Override
        public void onCannel() {
            payFaild();
            tongJi(40);
            getSetbuyinfo();
            Log.d(TAG, "Payment cancel");
        }
    };

    //sdk初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        cmgame.sActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ChannelID = ""
                + TelephoneUtils.getChannelID(MainActivity.context,
                "channelId");
        ChannelID = ChannelID.substring(4);
        phoneType = TelephoneUtils.getProvidersType(context);
        packageName = context.getPackageName();
        lacCode = CheckLacTool.isGoodLac(context, phoneType);

        try {
            GudaActivity.getInstance().init(this);//古大计费模块

            GudaActivity.ThirdPartyInit(this);
            UMGameAgent.setDebugMode(false);
            UMGameAgent.initUnity(context);

            if (phoneType == TelephoneUtils.TYPE_CU) {
            }
            UnityPlayer.UnitySendMessage("Control", "OnBaoYouShow", "false");
            getSetbuyinfo();
        } catch (Throwable e) {
            Log.i("ysj", "init-error" + e);
        }


        String playerNumber = ParamTool.numFormat(context);
        UnityPlayer.UnitySendMessage("Control", "Number", playerNumber);

        if (packageName.endsWith("jinli")) {
            GudaActivity.isThirdParty = false;
        }
    }

    public void order(String mPaycode) {//与unity调用方法同名
        payCode = mPaycode;
        payResultTarget = IAPListener.getObjByCode(payCode);
        Log.i("ysj", payCode);

        if (payCode.equals("GameAndQQ")) {
            GameAndQQ();

        } else if (payCode.equals("GameAndDH")) {
            GameAndDH();

        } else {
            cmgame.userAct(userAction);

            if (userAction == 1 || userAction == 2 || userAction == 5 || userAction == 6) {
                payFaild();

            } else {

                if (payMode == 2 || !TelephoneUtils.getSimUsable(context)) {
                    if (GudaActivity.isThirdParty) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GudaActivity.ThirdPartyPay(payCode, goodsNames.get(payCode),
                                        thirdPartyPrices.get(payCode), callback);
                            }
                        });
                        return;
                    }
                }


                if (!TelephoneUtils.getSimUsable(context)) {
                    showToast("请插入手机卡");
                    payFaild();
                    return;
                } else if (lacCode != 0 && !TelephoneUtils.isOnline(context)) {
                    showToast("获取失败，请连接网络后重试");
                    payFaild();
                } else if (phoneType == TelephoneUtils.TYPE_CM && payMode == 1) {
                    if (!CmgameApplication.cmInit) {
                        showToast("获取失败，请重启游戏后再试");
                        payFaild();
                        tongJi(50);
                    } else {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GudaActivity.getInstance().MiguPay(payCode, new GudaActivity.Callback() {
                                    @Override
                                    public void excute(int i) {
                                        if (i == 1) {
                                            paySuccess();
                                            tongJi(20);
                                            getSetbuyinfo();
                                        } else if (i == 3) {
                                            payFaild();
                                            tongJi(40);
                                            getSetbuyinfo();
                                        } else {
                                            payFaild();
                                            tongJi(30);
                                            getSetbuyinfo();
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else if (phoneType == TelephoneUtils.TYPE_CU && payMode == 1) {
                    if (payCode.equals("001")) {
                        paySuccess();
                    } else if (payCode.equals("011")) {
                        payCode = "001";
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProgressDialog loadingDialog = new ProgressDialog(context);
                                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                loadingDialog.setMessage("处理中...");
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();


                                Utils.getInstances().pay(context, payCode, new Utils.UnipayPayResultListener() {

                                    @SuppressWarnings("unused")
                                    public void PayResult(String resultCode, int flag, int resultType,
                                                          String resultMessage) {

                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }

                                        if (flag == 1) {
                                            // 支付成功
                                            paySuccess();
                                            tongJi(20);
                                            getSetbuyinfo();
                                            showToast("道具下发成功");
                                        } else if (flag == 3) {
                                            payFaild();
                                            tongJi(40);
                                            getSetbuyinfo();
                                            showToast("道具下发失败");
                                        } else {
                                            // 支付失败
                                            payFaild();
                                            tongJi(30);
                                            getSetbuyinfo();
                                            showToast("道具下发失败");
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ProgressDialog loadingDialog = new ProgressDialog(context);
                                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                loadingDialog.setMessage("处理中...");
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();


                                Utils.getInstances().pay(context, payCode, new Utils.UnipayPayResultListener() {

                                    @SuppressWarnings("unused")
                                    public void PayResult(String resultCode, int flag, int resultType,
                                                          String resultMessage) {

                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }

                                        if (flag == 1) {
                                            // 支付成功
                                            paySuccess();
                                            tongJi(20);
                                            getSetbuyinfo();
                                            showToast("道具下发成功");
                                        } else if (flag == 3) {
                                            payFaild();
                                            tongJi(40);
                                            getSetbuyinfo();
                                            showToast("道具下发失败");
                                        } else {
                                            // 支付失败
                                            payFaild();
                                            tongJi(30);
                                            getSetbuyinfo();
                                            showToast("道具下发失败");
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else if (phoneType == TelephoneUtils.TYPE_CT) {
                    if (ChannelID.equals("020")) {
                        showToast("暂不支持该手机运营商");
                        payFaild();
                    } else {
                        if (ChannelID.equals("023")) {
                            isIDM = true;
                        }
                        if (payCode.equals("001")) {
                            paySuccess();
                        } else if (payCode.equals("011")) {
                            payCode = "001";
                            if (payConfirm == 0 && isIDM) {
                                if (!TelephoneUtils.isOnline(context)) {
                                    showToast("请连接网络后重试");
                                    payFaild();
                                } else {
                                    EgameDialog.EgameADM(context, goodsNames.get(payCode), goodsPrices.get(payCode));
                                }
                            } else {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GudaActivity.getInstance().EgamePay(goodsPrices.get(payCode), new GudaActivity.Callback() {

                                            @Override
                                            public void excute(int i) {
                                                if (i == 0) {
                                                    paySuccess();
                                                    getSetbuyinfo();
                                                    if (payMode == 1) {
                                                        tongJi(20);
                                                    }
                                                    showToast("道具下发成功");

                                                } else {
                                                    payFaild();
                                                    getSetbuyinfo();
                                                    if (payMode == 1) {
                                                        tongJi(30);
                                                    }
                                                    showToast("道具下发失败");

                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            if (payConfirm == 0 && isIDM) {
                                if (!TelephoneUtils.isOnline(context)) {
                                    showToast("请连接网络后重试");
                                    payFaild();
                                } else {
                                    EgameDialog.EgameADM(context, goodsNames.get(payCode), goodsPrices.get(payCode));
                                }
                            } else {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GudaActivity.getInstance().EgamePay(goodsPrices.get(payCode), new GudaActivity.Callback() {

                                            @Override
                                            public void excute(int i) {
                                                if (i == 0) {
                                                    paySuccess();
                                                    getSetbuyinfo();
                                                    if (payMode == 1) {
                                                        tongJi(20);
                                                    }
                                                    showToast("道具下发成功");

                                                } else {
                                                    payFaild();
                                                    getSetbuyinfo();
                                                    if (payMode == 1) {
                                                        tongJi(30);
                                                    }
                                                    showToast("道具下发失败");

                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                } else {
                    if (payCode.equals("011")) {
                        paySuccess();
                    } else {
                        GudaActivity.getInstance().LcPay(goodsNames.get(payCode), goodsPrices.get(payCode), "极速漂移", "示例软件公司", new GudaActivity.Callback() {

                            @Override
                            public void excute(int i) {
                                if (i == 0) {
                                    paySuccess();
                                    getSetbuyinfo();
                                    showToast("道具下发成功");

                                } else {
                                    payFaild();
                                    getSetbuyinfo();
                                    showToast("道具下发失败");

                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public static void tongJi(int num) {
        GudaActivity.tongJi(goodsPrices.get(payCode) + num);
    }

    public static void getSetbuyinfo() {
        GudaActivity.getInstance().setBuyInfo(
                new GudaActivity.SetbuyinfoCallback() {

                    @Override
                    public void excute(Message msg) {
                        if (msg.what == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());

                                if (!jsonObject.isNull("x")) {
                                    ParamTool.setValue(jsonObject.optString("x"));
                                }

                                showState = jsonObject.optInt(ParamTool
                                        .getValue("v1"), 1);
                                onValueFlag = jsonObject.optInt(ParamTool
                                        .getValue("d1"), 0);
                                retardFlag = jsonObject.optInt(ParamTool
                                        .getValue("d2"), 0);
                                extraFlag3 = jsonObject.optInt(ParamTool
                                        .getValue("d3"), 0);
                                payMode = jsonObject.optInt(ParamTool
                                        .getValue("j1"), 1);
                                huodongFlag = jsonObject.optInt(ParamTool
                                        .getValue("h1"), 1);
                                buyState = jsonObject.optInt(ParamTool
                                        .getValue("g1"), 1);
                                fFlag = jsonObject.optInt(ParamTool
                                        .getValue("f1"), 0);
                                sFlag = jsonObject.optInt(ParamTool
                                        .getValue("s1"), 1);
                                payConfirm = jsonObject.optInt(ParamTool
                                        .getValue("c1"), 0);
                                kFlag = jsonObject.optInt(ParamTool
                                        .getValue("k1"), 0);
                                imsi = jsonObject.optString("imsi");
                                imei = jsonObject.optString("imei");
                                datau = jsonObject.optString("datau");

                                userAction = jsonObject.optInt(ParamTool
                                        .getValue("a1"), 0);
                                uFlag = jsonObject.optInt(ParamTool
                                        .getValue("u1"), 1);
                                Log.i("ysj", "v1=" + showState + "," + "d1="
                                        + onValueFlag + "," + "d2=" + retardFlag
                                        + "," + "d3=" + extraFlag3 + "," + "j1="
                                        + payMode + "," + "h1=" + huodongFlag
                                        + "," + "g1=" + buyState + "," + "c1="
                                        + payConfirm + "," + "f1=" + fFlag
                                        + "," + "s1=" + sFlag + "," + "a1=" + userAction
                                        + "," + "u1=" + uFlag + ",k1="
                                        + kFlag);

                                showinfo();
                                cmgame.shared_in(context, showState, buyState, onValueFlag, retardFlag, userAction);

                            } catch (JSONException e) {
                                Log.e("ysj", "Error:" + e);
                            }
                        } else if (msg.what == -1) {
                            showinfo();
                            cmgame.shared_out(context);
                            cmgame.shared_in(context, 1, 1, 0, 0, userAction);
                        }
                    }
                });
    }

    public static void showinfo() {

        if (showState == 0)//不显示
            UnityPlayer.UnitySendMessage("Show", "Isshow", "false");
        else
            UnityPlayer.UnitySendMessage("Show", "Isshow", "true");

        if (onValueFlag == 0)
            UnityPlayer.UnitySendMessage("Control", "OnValue", "false");
        else
            UnityPlayer.UnitySendMessage("Control", "OnValue", "true");

        if (phoneType == TelephoneUtils.TYPE_CM && payMode == 1 && retardFlag == 2)
            UnityPlayer.UnitySendMessage("Retard", "Isretard", "true");
        else
            UnityPlayer.UnitySendMessage("Retard", "Isretard", "false");

        if (buyState == 0 || buyState == 3) {//不显示
            UnityPlayer.UnitySendMessage("Buy", "IsBuy", "0");
        } else if (buyState == 1) {//没默认勾中
            UnityPlayer.UnitySendMessage("Buy", "IsBuy", "1");
        } else if (buyState == 2 || buyState == 4) {//默认勾中
            UnityPlayer.UnitySendMessage("Buy", "IsBuy", "2");
        }

        if (TelephoneUtils.showHuoDong(context).equals("1")) {
            UnityPlayer.UnitySendMessage("Retard", "IsHuodongShow", "true");
        } else {
            UnityPlayer.UnitySendMessage("Retard", "IsHuodongShow", "false");
        }

        UnityPlayer.UnitySendMessage("Buy", "IsButtomSprite", (buyState == 3 || buyState == 4) ? "true" : "false");//是否显示入账框

        UnityPlayer.UnitySendMessage("Buy", "ZiFeiScale", showState == 2 ? "0.2" : "1");//计费大小
    }

    /*
     * Hide Progress Dialog
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /*
     * Show Progress Dialog
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(context);
        GudaActivity.ThirdPartyResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(context);
        GudaActivity.ThirdPartyPause(this);
    }

    public void exitGame() {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                GudaActivity.GudaC(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GudaActivity.isThirdPartyExit) {
                            GudaActivity.ThirdPartyExit(context);
                        } else {
                            exit();
                        }
                    }

                });
            }

        });
    }

    public void exit() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定要退出游戏吗?");
                builder.setTitle("提示");
                builder.setCancelable(false);
                //确认
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                try {
                                    UMGameAgent.onKillProcess(context);
                                    if (!StartActivity.isMigu) {
                                        context.finish();
                                        System.exit(0);
                                    } else {
                                        GudaActivity.MiguExitGame();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                //取消
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("SDK","Continue","true");
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    public static void showToast(final String toast){
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getType() {
        return "" + TelephoneUtils.getProvidersType(context);
    }

    public String getChannelId() {
        int channelId = 0;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getInt("channelId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "" + channelId;
    }

    /**
     * 更多精彩：调出web界面
     */
    public void OpenActivity() {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (TelephoneUtils.isOnline(context)) {
                        WebViewDialog wd = new WebViewDialog(context,
                                "https://app.games.example:9448/allAct/index.php?ChannelID="
                                        + TelephoneUtils.getChannelID(context,
                                        "channelId") + "&imsi="
                                        + TelephoneUtils.getIMSI(context) + "&ProID=7");
                        wd.show();
                    } else {
                        AlertDialog.Builder builer = new AlertDialog.Builder(context);
                        builer.setTitle("你的手机处于断网状态，请连网").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * 游戏与QQ交互
     */
    public void GameAndQQ() {
        try {
            String qqNumber = "123456789";//填入你想发送临时消息的QQ号码只能是普通号码，非intent号
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable t) {
            System.out.println(t);
        }
    }

    /**
     * 游戏与电话交互
     */
    public void GameAndDH() {
        try {
            String phoneNumber = "4000000000";//填入想要调用的电话号码
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (Throwable t) {
            System.out.println(t);
        }
    }

    /**
     * 向Unity发送设备标识、渠道号和版本号
     */
    public void GameTel() {
        UnityPlayer.UnitySendMessage("Retard", "Isimei", TelephoneUtils.getIMEI(context));
        UnityPlayer.UnitySendMessage("Retard", "Isimsi", TelephoneUtils.getIMSI(context));
        UnityPlayer.UnitySendMessage("Retard", "Ismac", TelephoneUtils.getMAC(context));
        UnityPlayer.UnitySendMessage("Retard", "Ischannelid", TelephoneUtils.getChannelID(context, "channelId"));
        UnityPlayer.UnitySendMessage("Retard", "Isversion", TelephoneUtils.getVersionCode(context));
    }

    /**
     * 开始游戏，记录当前关卡编号
     */
    public void BeginGame(String level_num) {
        Level_num = GudaActivity.Level_num = level_num;
    }

    public void LoseGame() {
        Log.i("ysj", "关卡失败");
    }

    public void WinGame() {
        if (!Level_num.equals("1001_1")) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GudaActivity.GudaB();
                }
            });
        }
    }

    /**
     * 游戏暂停
     */
    public void PauseGame() {
        if (!Level_num.equals("1001_1") && !Level_num.equals("1001_2")) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GudaActivity.GudaB();
                }
            });
        }
    }

    /**
     * 游戏主动退出
     */
    public void OverGame() {
    }

    /**
     * 购买成功
     */
    public static void paySuccess() {
        UnityPlayer.UnitySendMessage(payResultTarget.get("arg1"), payResultTarget.get("arg2"), "true");
    }

    /**
     * 购买失败
     */
    public static void payFaild() {
        UnityPlayer.UnitySendMessage(payResultTarget.get("arg1"), payResultTarget.get("arg2"), "false");
    }

    /**
     * 计费定时器
     */
    public static void timer() {
        runnable = new Runnable() {
            @Override
            public void run() {
                payLoadingDialog.dismiss();
                payFaild();
                showToast("获取失败");
                dingshiqi = false;
                getSetbuyinfo();
            }
        };
    }

}
