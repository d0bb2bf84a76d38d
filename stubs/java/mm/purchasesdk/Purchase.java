package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM billing. No payment is made: init reports finished, and order
 * reports the failure code {@link #NOT_PAID}, which {@link #getReason} explains, unless a test has
 * set {@link #paid}, when order reports the success code 1030000 with the order's details.
 */
public class Purchase {

    static final String INIT_FINISHED = "100";
    static final String NOT_PAID = "401";

    public static boolean paid;

    private static final Purchase instance = new Purchase();

    public static Purchase getInstance() {
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void setAppInfo(String appId, String appKey, int skin) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_FINISHED);
    }

    public void order(Context context, String paycode, int quantity, String userdata, boolean needInput,
            OnPurchaseListener listener) {
        if (!paid) {
            listener.onBillingFinish(NOT_PAID, null);
            return;
        }
        String tradeId = paycode + "-" + System.currentTimeMillis();
        HashMap<String, String> ret = new HashMap<String, String>();
        ret.put("OrderId", tradeId);
        ret.put("Paycode", paycode);
        ret.put("TradeID", tradeId);
        listener.onBillingFinish("1030000", ret);
    }

    public static String getReason(String code) {
        if (INIT_FINISHED.equals(code)) {
            return "init finished";
        }
        if (NOT_PAID.equals(code)) {
            return "no China Mobile MM billing on this device";
        }
        return "unknown code " + code;
    }
}
