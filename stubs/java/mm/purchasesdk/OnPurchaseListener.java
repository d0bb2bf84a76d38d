package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM billing's purchase listener: the callbacks that
 * {@link Purchase} makes, as pay.MmPayController implements them.
 */
public interface OnPurchaseListener {

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(String code, HashMap ret);

    void onInitFinish(String code);

    void onQueryFinish(String code, HashMap ret);

    void onUnsubscribeFinish(String code);
}
