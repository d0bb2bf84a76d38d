package com.bridetra.platform.single;

import android.content.Context;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.g.ServiceLocator;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.GamePropsInfo;

/**
 * The SDK's public pay entry.
 */
public class DKPlatform {
    private static DKPlatform instance;

    private DKPlatform() {
    }

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    /** Opens the pay center for the goods; the result goes to the callback. */
    public void invokePayCenterActivity(Context context, GamePropsInfo gameProp, DKCMMdoData cmmdoData,
                                        DKCMMMData cmmmData, DKCMGBData cmgbData, DKCMYBKData cmybkData,
                                        IDKSDKCallBack callback) {
        ServiceLocator.getInstance().payWithInfo(context, gameProp, cmmdoData, cmmmData, cmgbData, cmybkData,
                callback);
    }
}
