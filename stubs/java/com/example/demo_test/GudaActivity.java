package com.example.demo_test;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

/**
 * Stand-in for the Guda billing module (Migu, Egame, LC and third-party pay) and its config server.
 * No payment is made: MiguPay answers 2, EgamePay and LcPay answer 1, ThirdPartyPay calls onFail,
 * unless a test has set {@link #paid}. setBuyInfo answers what = -1 unless a test has set a config
 * JSON in {@link #buyInfo} (the host sets it from -Dconfig). GudaC hands the click on to its listener;
 * GudaB prints its call with the level it is given; the rest does nothing.
 */
public class GudaActivity {

    public interface GudaCallback {
        void onSuccess();

        void onFail();

        void onCannel();
    }

    public interface Callback {
        void excute(int i);
    }

    public interface SetbuyinfoCallback {
        void excute(Message msg);
    }

    public static boolean isThirdParty = true;
    public static boolean isThirdPartyExit;
    public static String Level_num;

    public static boolean paid;
    public static String buyInfo;

    private static final GudaActivity instance = new GudaActivity();

    public static GudaActivity getInstance() {
        return instance;
    }

    public void init(Activity activity) {
    }

    public void MiguPay(String payCode, Callback callback) {
        callback.excute(paid ? 1 : 2);
    }

    public void EgamePay(int price, Callback callback) {
        callback.excute(paid ? 0 : 1);
    }

    public void LcPay(String goodsName, int price, String gameName, String company, Callback callback) {
        callback.excute(paid ? 0 : 1);
    }

    public void setBuyInfo(SetbuyinfoCallback callback) {
        Message msg = Message.obtain();
        msg.what = buyInfo == null ? -1 : 0;
        msg.obj = buyInfo;
        callback.excute(msg);
    }

    public static void ThirdPartyInit(Activity activity) {
    }

    public static void ThirdPartyAppInit(Context context) {
    }

    public static void ThirdPartyPay(String payCode, String goodsName, String price, GudaCallback callback) {
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    public static void ThirdPartyResume(Activity activity) {
    }

    public static void ThirdPartyPause(Activity activity) {
    }

    public static void ThirdPartyExit(Activity activity) {
    }

    public static void GudaC(View.OnClickListener listener) {
        listener.onClick(null);
    }

    public static void GudaB() {
        System.out.println("GudaActivity GudaB " + Level_num);
    }

    public static void MiguExitGame() {
    }

    public static void tongJi(int code) {
    }
}
