package com.bridetra.platform.single.gameplus.app;

import android.content.Context;

import com.bridetra.platform.single.g.DKPlatformImpl;

public class GamePlusAPI {
    private static GamePlusAPI instance;

    public static synchronized GamePlusAPI getInstance() {
        if (instance == null) {
            instance = new GamePlusAPI();
        }
        return instance;
    }

    /** The context of the platform the downloads run in */
    public Context getContextInstance() {
        return DKPlatformImpl.getInstance().getSafeContext();
    }
}
