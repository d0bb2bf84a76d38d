package com.unicom.shield;

import android.app.Application;

/**
 * Stand-in for the Unicom billing SDK's application wrapper: a plain Application that prints its start.
 */
public class UnicomApplicationWrapper extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("UnicomApplicationWrapper onCreate");
    }
}
