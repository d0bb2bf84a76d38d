package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;

/**
 * 支付结果提示：失败时通知游戏（3011）并以 toast 显示原因。
 */
public final class PayResultHelper {
    private static final int PAY_FAILED = 3011;
    private static Logger logger = Logger.getLogger(PayResultHelper.class.getSimpleName());

    private PayResultHelper() {
    }

    public static void handleError(Context context, int operateId, int operateType, int errCode, String msg) {
        notifyResult(context, operateId, operateType, errCode, msg);
    }

    /** 支付失败：报告给游戏，并显示 msg（为空时显示错误码 errCode 对应的文字）。 */
    public static void notifyResult(Context context, int operateId, int operateType, int errCode, String msg) {
        logger.debug("pay failed: operateId = " + operateId + " operateType = " + operateType
                + " errCode = " + errCode + " msg = " + msg);
        DKOrderInfoData data = new DKOrderInfoData();
        data.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
        ServiceLocator.getInstance().getSettings().getController().onPayResult(PAY_FAILED, data);
        String text = msg;
        if (!StringUtils.haveContent(text)) {
            int id = ResourceUtil.getStringId(context, "dk_payment_error_" + errCode);
            text = id != 0 ? context.getString(id) : String.valueOf(errCode);
        }
        showToast(context, text);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToastById(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /** 只在可调试的应用中显示。 */
    public static void showDebugToast(Context context, String text) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast(context, text);
        }
    }
}
