/*
 * Process-wide singleton facade: most public methods hand their arguments straight to the
 * DKPlatformApi taken from DKPlatformImpl.getInstance(). initSdk has its own flow: it loads
 * metadata, shows a logo dialog when given an Activity, initialises the ViewRouter, starts
 * core.preInit with an InitCompleteListener, then posts a delayed LOGO_TIMER_WHAT message to
 * LogoTimerHandler. That handler later finishes init, closes the dialog and answers the caller, so
 * the logo stays up for at least minLogoTime. The handler reads core and logoDialog directly,
 * which is why those fields are package-private.
 */
package com.bridetra.platform.single.g;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.callback.PayCallback;
import com.bridetra.platform.single.control.ViewRouter;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.suspend.FloatWindowManager;
import com.bridetra.platform.single.ui.DKContainerActivity;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.view.DKLogoView;

public class ServiceLocator {

    /**
     * Created lazily by the synchronized getInstance, so all callers share one object.
     */
    private static ServiceLocator instance = null;
    static Logger LOG = Logger.getLogger(ServiceLocator.class.getSimpleName());
    DKPlatformApi core;
    private ViewRouter viewRouter;
    private boolean landscape;
    private DKLogoView logoView;
    /**
     * Minimum time in milliseconds the logo stays on screen, measured from startTime.
     */
    private long minLogoTime = 1500;

    /**
     * Message code that LogoTimerHandler checks before it acts.
     */
    static final int LOGO_TIMER_WHAT = 1100;
    /**
     * Assigned only when showLogoAndInit receives a non-null Activity.
     */
    Dialog logoDialog;
    private long startTime;

    private ServiceLocator() {
        core = DKPlatformImpl.getInstance();
        viewRouter = new ViewRouter();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper.
     */
    private Handler handler = new LogoTimerHandler(this);


    // Keeps the logo visible for at least minLogoTime before finishing initialisation.
    private void delayLogoFinish(DKLogoView logoView, long startTime,
                                 IDKSDKCallBack callback) {
        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - startTime;
        long time;
        // Example: started at 1000 and now 1400 gives a delta of 400, so the wait is 1100 ms. A
        // delta of 0, a negative delta or one of 1500 or more falls back to 100 ms.
        if (deltaTime > 0 && minLogoTime > deltaTime) {
            time = minLogoTime - deltaTime;
        } else
            time = 100;
        LOG.debug("finishLoadLogo  time = " + time);
        // The callback rides in obj so the handler can answer the original caller once the delay
        // ends.
        Message msg = new Message();
        msg.obj = callback;
        msg.what = LOGO_TIMER_WHAT;
        handler.sendMessageDelayed(msg, time);
        LOG.debug("initSDK  end time = " + System.currentTimeMillis());
    }

    private void showLogoAndInit(final Activity activity, boolean isLandscape,
                                 DKPlatformSettings.SdkMode mode, final DKCMMMData cmmmData,
                                 DKCMGBData cmgbData, final IDKSDKCallBack callback) {
        // Runs even when activity is null; only the logo dialog depends on a non-null activity.
        core.loadMetaData(activity);
        if (activity != null) {
            logoView = new DKLogoView(activity);
            logoDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "DK.Theme.NoBackGround"));
            logoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoDialog.setContentView(logoView);
            logoDialog.show();
        }
        // Taken after the dialog is shown and before preInit, so preInit's own running time counts
        // toward the minimum logo time.
        startTime = System.currentTimeMillis();
        viewRouter.init(activity);
        // This listener only sets the completion flag; it does not affect when the logo timer
        // fires.
        PayCallback listener = new InitCompleteListener(this);

        core.preInit(activity, isLandscape, mode, cmmmData,
                cmgbData, listener);

        delayLogoFinish(logoView, startTime, callback);
    }


    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public void initSuspend(Activity activity){
        FloatWindowManager.getInstance().init(activity);
    }

    public void startWithCallback(Activity activity,
                                  IDKSDKCallBack callback) {
        core.startWithCallback(activity, callback);
    }

    public void initSdk(Activity activity, boolean isLandscape,
                        DKPlatformSettings.SdkMode mode, DKCMMMData cmmmData, DKCMGBData cmgbData,
                        IDKSDKCallBack callback) {
        LOG.debug("initSDK  time = " + System.currentTimeMillis());
        // Stored so getInitFlag can report it later.
        landscape = isLandscape;
        showLogoAndInit(activity, isLandscape, mode, cmmmData, cmgbData,
                callback);
    }

    public void initApplication(Application application) {
        core.initApplication(application);
    }

    public void initContext(Context context) {
        core.initContext(context);
    }

    public void payWithInfo(Context context, GamePropsInfo gameProp,
                            DKCMMdoData cmmdoData, DKCMMMData cmmmData, DKCMGBData cmgbData,
                            DKCMYBKData cmybkData, IDKSDKCallBack callback) {
        core.pay(context, gameProp, cmmdoData, cmmmData, cmgbData, cmybkData,
                callback);
    }

    public void payWithInfoAndExtra(Context context, GamePropsInfo gameProp,
                                    DKCMMdoData cmmdoData, DKCMMMData cmmmData, DKCMGBData cmgbData,
                                    DKCMYBKData cmybkData, IDKSDKCallBack callback, String customInfo) {
        core.payWithExtra(context, gameProp, cmmdoData, cmmmData, cmgbData,
                cmybkData, callback, customInfo);
    }


    public void startContextWithCallback(Context context,
                                         IDKSDKCallBack callback) {
        // Forwards to core.syncOrders, not to core.startWithCallback.
        core.syncOrders(context, callback);
    }

    public void queryByKey(Context context, String cooOrderSerial,
                           int payChannelId, IDKSDKCallBack callback) {

        core.queryOrderStatus(context, cooOrderSerial, payChannelId, callback);

    }

    public void loginWithCallback(IDKSDKCallBack callback) {
        core.login(callback);
    }

    public boolean isLoggedIn() {
        // Reports core.isReady() as the logged-in state.
        return core.isReady();
    }

    public void logoutWithCallback(Activity activity,
                                   IDKSDKCallBack callback) {
        core.logout(activity, callback);
    }

    public void releaseApplication(Application application) {
        core.releaseApplication(application);
    }

    public void releaseContext(Context context) {
        core.releaseContext(context);
    }

    public void exitWithCallback(Context context, IDKSDKCallBack callback) {
        core.exit(context, callback);
    }

    /**
     * getSettings, getSession, getPayManager and getPlatform all return this same ViewRouter
     * instance.
     */
    public ViewRouter getSettings() {
        return viewRouter;
    }

    public ViewRouter getSession() {
        return viewRouter;
    }

    public ViewRouter getPayManager() {
        return viewRouter;
    }

    public ViewRouter getPlatform() {
        return viewRouter;
    }

    public DKContainerActivity getViewManager() {
        // Whatever container activity the router currently holds.
        return viewRouter.getContainerActivity();
    }

    public void bindWithCallback(Activity context, IDKSDKCallBack callback) {
        core.bind(context, callback);
    }


    public void destroyApplication(Application application) {
        core.destroyApplication(application);
    }

    public void switchAccountWithCallback(Context context, IDKSDKCallBack callback) {
        core.switchAccount(context, callback);

    }

    public boolean getInitFlag() {
        // Returns the landscape value given to the last initSdk call, or false before initSdk has
        // run.
        return landscape;
    }

    public void checkUpdateWithCallback(Context context,
                                        IDKSDKCallBack callback) {
        core.checkUpdate(context, callback);
    }

    public void getAccountWithCallback(Context context, IDKSDKCallBack callback) {
        core.getAccount(context, callback);
    }

}
