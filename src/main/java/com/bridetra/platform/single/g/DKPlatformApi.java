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

    void finishInit();

    void startWithCallback(Activity activity, IDKSDKCallBack callback);

    void initApplication(Application application);

    void initContext(Context context);

    void pay(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
             DKCMGBData cmgbData, DKCMYBKData cmybkData, IDKSDKCallBack callback);

    void payWithExtra(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData, DKCMMMData cmmmData,
                       DKCMGBData cmgbData, DKCMYBKData cmybkData, IDKSDKCallBack callback, String customInfo);

    void syncOrders(Context context, IDKSDKCallBack callback);

    void queryOrderStatus(Context context, String cooOrderSerial, int payChannelId, IDKSDKCallBack callback);

    void login(IDKSDKCallBack callback);

    boolean isReady();

    void logout(Activity activity, IDKSDKCallBack callback);

    void releaseApplication(Application application);

    void releaseContext(Context context);

    void exit(Context context, IDKSDKCallBack callback);

    void bind(Activity activity, IDKSDKCallBack callback);

    void destroyApplication(Application application);

    void switchAccount(Context context, IDKSDKCallBack callback);

    void checkUpdate(Context context, IDKSDKCallBack callback);

    void getAccount(Context context, IDKSDKCallBack callback);
}
