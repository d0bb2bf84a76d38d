package com.bridetra.platform.single.g;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.callback.PayCallback;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.GamePropsInfo;

/**
 * The SDK's core, as ServiceLocator and LogoTimerHandler call it.
 */
interface DKPlatformApi {

    void loadMetaData(Activity activity);

    void preInit(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode,
                 DKCMMMData cmmmData, DKCMGBData cmgbData, PayCallback callback);

    void onCreate();

    void startWithCallback(Activity activity, IDKSDKCallBack callback);

    void initBdPass(Application application);

    void onResume(Context context);

    void pay(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
             DKCMGBData cmgbData, DKCMYBKData cmybkData, IDKSDKCallBack callback);

    void payWithMethod(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
                       DKCMGBData cmgbData, DKCMYBKData cmybkData, IDKSDKCallBack callback, String customInfo);

    void syncOrders(Context context, IDKSDKCallBack callback);

    void queryOrderStatus(Context context, String cooOrderSerial, int payChannelId, IDKSDKCallBack callback);

    void openLottery(IDKSDKCallBack callback);

    boolean isReady();

    void pauseGame(Activity activity, IDKSDKCallBack callback);

    void installHelper(Application application);

    void onPause(Context context);

    void login(Context context, IDKSDKCallBack callback);

    void init2(Activity activity, IDKSDKCallBack callback);

    void loadNativeLib(Application application);

    void logout(Context context, IDKSDKCallBack callback);

    void bindAccount(Context context, IDKSDKCallBack callback);

    void showAccountDialog(Context context, IDKSDKCallBack callback);
}
