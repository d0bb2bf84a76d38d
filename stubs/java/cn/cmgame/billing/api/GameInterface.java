package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's game base (GB) billing SDK. No payment is made: doBilling answers
 * {@link #FAILED}, unless a test has set {@link #paid} and the game was initialised, when it answers
 * {@link #SUCCESS}.
 */
public class GameInterface {

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    public static boolean paid;
    private static String gameName;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object data);
    }

    public static void initializeApp(Activity activity, String game, String cpName, String serviceTel) {
        gameName = game;
    }

    public static void doBilling(Activity activity, String billingIndex, IPayCallback callback) {
        callback.onResult(paid && gameName != null ? SUCCESS : FAILED, billingIndex, null);
    }
}
