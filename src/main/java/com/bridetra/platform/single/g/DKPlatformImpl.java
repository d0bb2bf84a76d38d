package com.bridetra.platform.single.g;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.callback.PayCallback;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.crash.CrashHandler;
import com.bridetra.platform.single.item.AppInfo;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.payconfig.InstalledPackageManager;
import com.bridetra.platform.single.payconfig.MobileBillingManager;
import com.bridetra.platform.single.payconfig.PayChannelManager;
import com.bridetra.platform.single.payconfig.SmsPayChannelManager;
import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.order.OrderStatusCallback;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.ui.DKRecommendActivity;

import org.json.JSONArray;

/**
 * The SDK's core: keeps the app's settings and contexts and starts the SDK's parts for ServiceLocator.
 */
public class DKPlatformImpl implements DKPlatformApi {

    private static DKPlatformImpl instance;

    /** Package names of the apps the user installed, sent as the white list request. */
    public JSONArray installedPackages;

    private Context appContext;
    /** The game's context between initContext and releaseContext. */
    private Context context;
    private String appId;
    private String appKey;
    private String phoneNumber;
    private boolean ready;
    private AppInfo appInfo;

    private DKPlatformImpl() {
    }

    public static synchronized DKPlatformImpl getInstance() {
        if (instance == null) {
            instance = new DKPlatformImpl();
        }
        return instance;
    }

    public Context getSafeContext() {
        return context != null ? context : appContext;
    }

    public boolean isPhoneNumberFound() {
        return !TextUtils.isEmpty(phoneNumber);
    }

    public AppInfo getGameInfo() {
        return appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    private static String metaString(Bundle meta, String name) {
        Object value = meta == null ? null : meta.get(name);
        return value == null ? null : value.toString();
    }

    // "cm" China Mobile, "cu" China Unicom, "ct" China Telecom, from the SIM's MCC+MNC
    private static String operatorOf(String simOperator) {
        if (simOperator == null) {
            return null;
        }
        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46004")
                || simOperator.equals("46007") || simOperator.equals("46008")) {
            return "cm";
        }
        if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
            return "cu";
        }
        if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
            return "ct";
        }
        return null;
    }

    @Override
    public void loadMetaData(Activity activity) {
        appContext = activity.getApplicationContext();
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            appId = metaString(info.metaData, "DKSDK_APPID");
            appKey = metaString(info.metaData, "DKSDK_APPKEY");
            DKSingleSDKSettings.SDK_CHANNELID = metaString(info.metaData, "DKSDK_CHANNELID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        DKSingleSDKSettings.PHONE_MNC = operatorOf(tm.getSimOperator());
        try {
            phoneNumber = tm.getLine1Number();
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted: the number stays unknown
            phoneNumber = null;
        }
    }

    private JSONArray listInstalledPackages(Context context) {
        JSONArray packages = new JSONArray();
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            if (pi.applicationInfo == null || (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.put(pi.packageName);
            }
        }
        return packages;
    }

    /** A page asks the platform to look at the installed apps again; the answer is their JSON list. */
    public void request(IDKSDKCallBack callback) {
        installedPackages = listInstalledPackages(appContext);
        callback.onResponse(installedPackages.toString());
    }

    @Override
    public void preInit(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode,
                        DKCMMMData cmmmData, DKCMGBData cmgbData, PayCallback callback) {
        appContext = activity.getApplicationContext();
        DKSingleSDKSettings.SCREEN_ORIENT = isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        CrashHandler.getInstance().init(appContext);
        installedPackages = listInstalledPackages(activity);

        MobileBillingManager billing = MobileBillingManager.getInstance();
        billing.setAppIds(appId, appKey);
        billing.setMmData(cmmmData);
        billing.setGbData(cmgbData);
        billing.setCallback(callback);
        billing.init(activity);

        SmsPayChannelManager smsChannels = SmsPayChannelManager.getInstance();
        smsChannels.setCredentials(appId, appKey);
        smsChannels.init(activity);

        PayChannelManager.getInstance().init(activity);
        InstalledPackageManager.getInstance().init(activity);
    }

    // The logo time is over: the SDK is ready
    @Override
    public void onCreate() {
        ready = true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private void startPage(Context context, Class<? extends Activity> activityClass, ViewType type) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("viewId", type.getId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startWithCallback(Activity activity, IDKSDKCallBack callback) {
        startPage(activity, DKRecommendActivity.class, ViewType.VT_RecommendMainView);
    }

    @Override
    public void initBdPass(Application application) {
        appContext = application;
    }

    @Override
    public void onResume(Context context) {
        this.context = context;
    }

    @Override
    public void onPause(Context context) {
        if (this.context == context) {
            this.context = null;
        }
    }

    @Override
    public void installHelper(Application application) {
        appContext = null;
    }

    @Override
    public void loadNativeLib(Application application) {
        ready = false;
        context = null;
        appContext = null;
        installedPackages = null;
    }

    // The pay center, through ViewRouter and PayController into the container activity: the quick (SMS) pay page
    // when an SMS channel of the SIM's operator bills the price, else the page of all pay channels
    @Override
    public void pay(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
                    DKCMGBData cmgbData, DKCMYBKData cmybkData, IDKSDKCallBack callback) {
        PaymentRequest request = new PaymentRequest();
        request.setCmmmData(cmmmData);
        boolean quickPay = SmsChannelStore.getInstance(context).findChannel(DKSingleSDKSettings.PHONE_MNC,
                gameProp.getPrice()) != null;
        int viewId = (quickPay ? ViewType.VT_PayQuickpayView : ViewType.VT_PayMainOtherView).getId();
        Intent intent = new Intent(context, DKContainerActivity.class);
        intent.putExtra("function_code", viewId);
        intent.putExtra("viewId", viewId);
        intent.putExtra("cp_to_bridetra_data", gameProp);
        intent.putExtra("channel_view_value", request);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ServiceLocator.getInstance().getSettings().handleIntent(context, intent, callback);
    }

    // The pay center for the goods with the caller's extra info as their user data (it goes with the order)
    @Override
    public void payWithMethod(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
                              DKCMGBData cmgbData, DKCMYBKData cmybkData, IDKSDKCallBack callback, String customInfo) {
        pay(context, new GamePropsInfo(gameProp.getPropsId(), gameProp.getTitle(), gameProp.getPrice(), customInfo),
                cmmdoData, cmmmData, cmgbData, cmybkData, callback);
    }

    // Order sync: the server's state of each order still being paid in the local store, one answer per order
    @Override
    public void syncOrders(Context context, IDKSDKCallBack callback) {
        LocalOrderStore store = LocalOrderStore.getInstance(context);
        for (String[] order : store.listOrders("1")) {
            OrderManager.getInstance().queryOrder(order[1], new OrderStatusCallback(callback, store, order[0]));
        }
    }

    // Order query: the server's state of the order
    @Override
    public void queryOrderStatus(Context context, String cooOrderSerial, int payChannelId, IDKSDKCallBack callback) {
        OrderManager.getInstance().queryOrder(cooOrderSerial, new OrderStatusCallback(callback, null, null));
    }

    // Check update: ask the server for newer versions and show the upgrade page
    @Override
    public void bindAccount(Context context, IDKSDKCallBack callback) {
        InstalledPackageManager.getInstance().triggerRequest(300);
        startPage(context, DKRecommendActivity.class, ViewType.VT_ApkUpgradeManagerView);
    }

    // Not yet: the exit dialog (with RecommendGameAdapter) comes with the cross-promotion round
    @Override
    public void login(Context context, IDKSDKCallBack callback) {
    }

    // ServiceLocator's login, logout, bind, switch-account and get-account calls: this single-player SDK has
    // no account, so they have nothing to do
    @Override
    public void openLottery(IDKSDKCallBack callback) {
    }

    @Override
    public void pauseGame(Activity activity, IDKSDKCallBack callback) {
    }

    @Override
    public void init2(Activity activity, IDKSDKCallBack callback) {
    }

    @Override
    public void logout(Context context, IDKSDKCallBack callback) {
    }

    @Override
    public void showAccountDialog(Context context, IDKSDKCallBack callback) {
    }
}
