/*
 * Reports whether the device has a usable active network and classifies that network, either as an
 * enum or as a short string. Both classifiers follow the same path: Wi-Fi by type name, otherwise
 * mobile, split by the APN name in the network's extra info. All methods share one context that is
 * captured when the class loads.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.bridetra.platform.single.g.DKPlatformImpl;

/**
 * 网络连接类型和能力值
 */
public final class NetworkState {
    /**
     * This is read once at class initialisation and never reassigned, so if it is null then, every
     * method returns its "no network" result for the rest of the process.
     */
    private static Context appContext = DKPlatformImpl.getInstance().getSafeContext();

    public static boolean isNetworkAvailable() {
        if(appContext == null){
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable();
    }

    /**
     * This is an alias that gives the same result as isNetworkAvailable.
     */
    public static boolean isEnabled() {
        return isNetworkAvailable();
    }

    public static NetConnectType getConnectType() {
        // The default stays NONE_Connect when there is no context, manager or active network, or
        // when the type name is neither WIFI nor MOBILE.
        NetConnectType rt = NetConnectType.NONE_Connect;
        if(appContext == null){
            return rt;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                String type = info.getTypeName();
                if (type.equalsIgnoreCase("WIFI")) {
                    rt = NetConnectType.WIFI_Connect;
                } else if (type.equalsIgnoreCase("MOBILE")) {
                    String net = info.getExtraInfo();
                    // Only names containing "wap" are matched, and the matches are exact and
                    // case-sensitive. For example, "cmnet" gives NET_Connect, while "xwap"
                    // contains "wap" but matches nothing and also falls back to NET_Connect.
                    if (net != null && net.indexOf("wap") > -1) {
                        if (net.equals("cmwap")) {
                            rt = NetConnectType.WAP_ChinaMobile_Connect;
                        } else if (net.equals("uniwap") || net.equals("3gwap")) {
                            rt = NetConnectType.WAP_ChinaUnicom_Connect;
                        } else if (net.equals("ctwap")) {
                            rt = NetConnectType.WAP_ChinaTelecom_Connect;
                        } else {
                            rt = NetConnectType.NET_Connect;
                        }
                    } else {
                        rt = NetConnectType.NET_Connect;
                    }
                }

            }
        }
        return rt;
    }

    public static String getNetworkType() {
        // The empty string means no usable network is known; any mobile network with a non-WAP APN
        // gives "net".
        String rt = "";
        if(appContext == null){
            return rt;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                String type = info.getTypeName();
                if (type.equalsIgnoreCase("WIFI")) {
                    rt = "wifi";
                } else if (type.equalsIgnoreCase("MOBILE")) {
                    String net = info.getExtraInfo();
                    if (net != null && net.indexOf("wap") > -1) {
                        if (net.equals("cmwap")) {
                            rt = "cmwap";
                        } else if (net.equals("uniwap") || net.equals("3gwap")) {
                            // "3gwap" is reported as "uniwap", mirroring the enum mapping.
                            rt = "uniwap";
                        } else if (net.equals("ctwap")) {
                            rt = "ctwap";
                        } else {
                            rt = "net";
                        }
                    } else {
                        rt = "net";
                    }
                }
            }
        }
        return rt;
    }

    /**
     * The constants are returned by getConnectType; NONE_Connect is its fallback.
     */
    public enum NetConnectType {
        NONE_Connect,
        NET_Connect,
        WAP_ChinaMobile_Connect,
        WAP_ChinaUnicom_Connect,
        WAP_ChinaTelecom_Connect,
        WIFI_Connect
    }

}
