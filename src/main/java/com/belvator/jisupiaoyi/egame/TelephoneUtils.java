package com.belvator.jisupiaoyi.egame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TelephoneUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CM = 1;
    public static final int TYPE_CU = 2;
    public static final int TYPE_CT = 3;

    public static boolean isSimExist(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.hasIccCard();
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telphonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telphonyManager.getSubscriberId();
        } catch (Exception e) {

        }
        try {
            if (TextUtils.isEmpty(imsi) || !imsi.startsWith("460")) {
                imsi = getNetworkOperator(context);
                if (TextUtils.isEmpty(imsi) || !imsi.startsWith("460")) {
                    imsi = "46000";
                }
                imsi += randomImsi(context);
                if (imsi.length() < 15)
                    imsi += "000000000000000";
                if (imsi.length() > 15)
                    imsi = imsi.substring(0, 15);
            }
        } catch (Exception e) {
            imsi = "";
        }
        if (imsi == null)
            imsi = "";
        return imsi;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telphonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telphonyManager.getDeviceId();
        } catch (Exception e) {

        }
        if (imei == null)
            imei = "";
        return imei;
    }

    private static String randomImsi(Context context) {
        String imeiDigits = "2561158629";
        try {
            String str = getIMEI(context);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (!Character.isDigit(c)) {
                    buffer.append("0");
                } else {
                    buffer.append(c);
                }
            }
            imeiDigits = buffer.toString();
        } catch (Exception e) {

        }
        return imeiDigits;
    }

    public static int getProvidersType(Context context) {
        int type = TYPE_CM;
        try {
            String imsi = getIMSI(context);
            if (!TextUtils.isEmpty(imsi) && imsi.startsWith("460")) {
                imsi = imsi.substring(0, 5);
                if (TextUtils.isEmpty(imsi))
                    return type;
                switch (Integer.parseInt(imsi)) {
                    case 46000:
                    case 46002:
                    case 46007:
                        type = TYPE_CM;
                        break;
                    case 46020:
                    case 46006:
                    case 46001:
                        type = TYPE_CU;
                        break;
                    case 46003:
                    case 46011:
                    case 46005:
                    case 46099:
                        type = TYPE_CT;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidId;
    }

    public static String getNetworkOperator(Context context) {
        String nwo = "";
        try {
            TelephonyManager telphonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            nwo = telphonyManager.getNetworkOperator();
        } catch (Exception e) {

        }
        if (nwo == null)
            nwo = "";
        return nwo;
    }

    public static String getChannelID(Activity act, String key) {
        ApplicationInfo appInfo;
        String value = "";
        try {
            appInfo = act.getPackageManager().getApplicationInfo(
                    act.getPackageName(), PackageManager.GET_META_DATA);
            long mask = 0xFFFFFFFFL;
            value = String.valueOf(appInfo.metaData.getInt(key) & mask);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (value == null)
            value = "";
        return value;
    }


    public static boolean getSimUsable(Context context) {
        boolean sim = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
                sim = true;

        } catch (Exception e) {

        }
        return sim;
    }


    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * 向服务器提交渠道号，返回服务器的响应内容，失败时返回 "0"
     */
    public static String showHuoDong(Activity act) {
        String url = "https://app.payserver.example:9448/Exchange/randNumco.php";
        HttpPost httpPost = new HttpPost(url);
        String str = "0";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String channelId = getChannelID(act, "channelId");
        params.add(new BasicNameValuePair("ChannelID", channelId));// 发送到php的数据
        DefaultHttpClient client = new DefaultHttpClient();

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = client.execute(httpPost);// 发送post数据请求
            if (httpResponse.getStatusLine().getStatusCode() == 200) { // 获得响应信息
                str = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            str = "0";
        } finally {
            client.getConnectionManager().shutdown();
        }
        return str;
    }

    public static String getMAC(Context context) {
        String macAddress = null;
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            macAddress = (null == wifiInfo ? null : wifiInfo.getMacAddress());
        } catch (Throwable t) {

        }
        return macAddress;
    }

    public static String getVersionCode(Context context) {
        String versionCode = null;
        try {
            String pkName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode + "";
        } catch (Throwable t) {

        }
        return versionCode;
    }

    public static String getCpparam(Activity act) {

        String cpparam = null;
        try {

            String channelid = getChannelID(act, "channelId");

            String userId;

            if (getIMSI(act) != "") {
                userId = getIMSI(act);
            } else {
                userId = getIMEI(act);
            }
            userId = addZeroForNum(userId, 11);
            cpparam = channelid.substring(channelid.length() - 4)
                    + userId.substring(userId.length() - 11);
            cpparam = cpparam
                    + ((MainActivity.huodongFlag == 0) ? "W"
                    : (MainActivity.retardFlag == 2 ? "N" : "M"));
        } catch (Throwable t) {

        }
        return cpparam;
    }

    /**
     * 若长度小于strLength，在str后补0
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        while (strLen < strLength) {
            StringBuffer sb = new StringBuffer();
            sb.append(str).append("0");
            str = sb.toString();
            strLen = str.length();
        }
        return str;
    }
}
