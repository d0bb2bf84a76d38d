package com.bridetra.platform.single.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.adapter.RecommendGameAdapter;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.callback.PayCallback;
import com.bridetra.platform.single.control.ViewType;
import com.bridetra.platform.single.crash.CrashHandler;
import com.bridetra.platform.single.item.AdItem;
import com.bridetra.platform.single.item.AppInfo;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.RecommendListener;
import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.payconfig.DownloadLauncher;
import com.bridetra.platform.single.payconfig.InstalledPackageManager;
import com.bridetra.platform.single.payconfig.MobileBillingManager;
import com.bridetra.platform.single.payconfig.PayChannelManager;
import com.bridetra.platform.single.payconfig.SmsPayChannelManager;
import com.bridetra.platform.single.order.OrderManager;
import com.bridetra.platform.single.order.OrderStatusCallback;
import com.bridetra.platform.single.payment.data.PaymentRequest;
import com.bridetra.platform.single.protocol.RequestBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.thirdpay.LocalOrderStore;
import com.bridetra.platform.single.thirdpay.SmsChannelStore;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.AppConfig;
import com.bridetra.platform.single.util.SimUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's core: keeps the app's settings and contexts and starts the SDK's parts for ServiceLocator.
 * Besides init (5001) and pay (3010-3014) it answers the caller's callback with these function codes:
 * 1001 logged in (message: the account, the SIM's IMSI), 1002 not logged in; 1003 the account is bound to the
 * phone number (message: the number), 1004 not bound; 2001 the player exits the game, 2002 the player goes on;
 * 6001 update check done (message: the number of upgradable games), 6002 update check failed;
 * 7001 recommend page shown (message: the number of games), 7002 its games could not be loaded.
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
    /** The caller's callback for the page startPage opened last, answered once by that page */
    private IDKSDKCallBack pageCallback;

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

    // The user's apps, {"pkgname","version","versionint"} each: the update check compares their versions
    private JSONArray listInstalledPackages(Context context) {
        JSONArray packages = new JSONArray();
        try {
            for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
                if (pi.applicationInfo == null || (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packages.put(new JSONObject().put("pkgname", pi.packageName).put("version", pi.versionName)
                            .put("versionint", pi.versionCode));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return packages;
    }

    /** A page asks the platform to look at the installed apps again; the answer is their JSON list. */
    public void refreshInstalledPackages(IDKSDKCallBack callback) {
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
    public void finishInit() {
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

    public void answerPage(int code, String message) {
        if (pageCallback != null) {
            pageCallback.onResponse(RequestBuilder.getInstance().buildResult(code, message));
            pageCallback = null;
        }
    }

    /** Asks the platform server for its banners (tag 150) or recommended games (151, which also give the app info) */
    public void requestRecommend(int tag, final RecommendListener listener) {
        String url = "https://gamesdk.platform.example/standalone/" + (tag == 150 ? "queryBanners" : "queryRecommendGames");
        HttpRequester.getInstance().request(url, tag, RequestBuilder.getInstance().buildRequest(tag,
                new String[]{appId, appKey}), new RecommendListener() {
            @Override
            public void onRecommend(RecommendResponse response) {
                if (response != null && response.getAppInfo() != null) {
                    appInfo = response.getAppInfo();
                }
                listener.onRecommend(response);
            }
        });
    }

    /** Downloads the game unless it is installed, downloaded (then installs it) or downloading */
    public void downloadGame(Context context, AdItem game, int type) {
        DownloadLauncher launcher = DownloadLauncher.getInstance();
        if (!launcher.checkAndDownload(context, game.getGameName(), game.getVersionName(), game.getApkSize(),
                game.getPackageName(), game.getVersionCode(), type)) {
            launcher.setGameData(null, game, false);
            launcher.startDownload(context);
        }
    }

    /** Shows the games in the list through RecommendGameAdapter; a click on a game downloads it */
    public void showGames(final LinearLayout list, final List<GameInfo> games, final int type) {
        RecommendGameAdapter adapter = new RecommendGameAdapter(list.getContext(), games);
        for (int i = 0; i < adapter.getCount(); i++) {
            final AdItem game = games.get(i).getGame();
            View row = adapter.getView(i, null, list);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadGame(list.getContext(), game, type);
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void startWithCallback(Activity activity, IDKSDKCallBack callback) {
        pageCallback = callback;
        startPage(activity, DKRecommendActivity.class, ViewType.VT_RecommendMainView);
    }

    @Override
    public void initApplication(Application application) {
        appContext = application;
    }

    @Override
    public void initContext(Context context) {
        this.context = context;
    }

    @Override
    public void releaseContext(Context context) {
        if (this.context == context) {
            this.context = null;
        }
    }

    // Release application: the SDK lets go of the application
    @Override
    public void releaseApplication(Application application) {
        appContext = null;
    }

    // Destroy application: the SDK forgets its state
    @Override
    public void destroyApplication(Application application) {
        ready = false;
        context = null;
        appContext = null;
        installedPackages = null;
        appInfo = null;
        pageCallback = null;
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
    public void payWithExtra(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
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

    // Check update: ask the server for newer versions of the apps installed now; the upgrade page answers 6001/6002
    @Override
    public void checkUpdate(Context context, IDKSDKCallBack callback) {
        pageCallback = callback;
        installedPackages = listInstalledPackages(context);
        InstalledPackageManager.getInstance().init(context);
        startPage(context, DKRecommendActivity.class, ViewType.VT_ApkUpgradeManagerView);
    }

    private DialogInterface.OnClickListener answer(final IDKSDKCallBack callback, final int code, final String message) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResponse(RequestBuilder.getInstance().buildResult(code, message));
            }
        };
    }

    // Exit: the exit dialog with the recommended games; the player's choice goes to the callback
    @Override
    public void exit(Context context, IDKSDKCallBack callback) {
        final LinearLayout games = new LinearLayout(context);
        games.setOrientation(LinearLayout.VERTICAL);
        new AlertDialog.Builder(context).setTitle("退出游戏").setView(games).setCancelable(false)
                .setPositiveButton("退出游戏", answer(callback, 2001, "exit"))
                .setNegativeButton("继续游戏", answer(callback, 2002, "continue")).show();
        requestRecommend(151, new RecommendListener() {
            @Override
            public void onRecommend(RecommendResponse response) {
                if (response != null) {
                    showGames(games, response.getGames(), AppConfig.TYPE_IN_GAME_AD);
                }
            }
        });
    }

    // The accounts of ServiceLocator's login, logout, bind, switch-account and get-account: the player's account is
    // the phone's SIM, logged in from the end of init on (isReady); each answers the account state after its job
    private void answerAccount(IDKSDKCallBack callback) {
        Context context = getSafeContext();
        String account = context == null ? null : SimUtils.getImsi(context);
        ready = ready && account != null;
        callback.onResponse(RequestBuilder.getInstance().buildResult(ready ? 1001 : 1002, ready ? account : null));
    }

    // Login
    @Override
    public void login(IDKSDKCallBack callback) {
        ready = true;
        answerAccount(callback);
    }

    // Logout
    @Override
    public void logout(Activity activity, IDKSDKCallBack callback) {
        ready = false;
        answerAccount(callback);
    }

    // Bind: the logged-in account is bound to the SIM's phone number, when the phone knows it
    @Override
    public void bind(Activity activity, IDKSDKCallBack callback) {
        boolean bound = ready && isPhoneNumberFound();
        callback.onResponse(RequestBuilder.getInstance().buildResult(bound ? 1003 : 1004, bound ? phoneNumber : null));
    }

    // Switch account: log in again, with the SIM now in the phone
    @Override
    public void switchAccount(Context context, IDKSDKCallBack callback) {
        login(callback);
    }

    // Get account
    @Override
    public void getAccount(Context context, IDKSDKCallBack callback) {
        answerAccount(callback);
    }
}
