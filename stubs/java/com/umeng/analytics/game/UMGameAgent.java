package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng game analytics: records nothing and sends nothing.
 */
public class UMGameAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void initUnity(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
