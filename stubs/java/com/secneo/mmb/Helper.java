package com.secneo.mmb;

import android.app.Application;

/**
 * Stand-in for SecNeo's app protection: there is no packed code to install.
 */
public class Helper {

    public static void install(Application application) {
    }
}
