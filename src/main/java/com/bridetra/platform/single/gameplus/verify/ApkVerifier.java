package com.bridetra.platform.single.gameplus.verify;

import android.content.Context;

public class ApkVerifier {

    /** An apk is valid when the package manager can read its package info */
    public static boolean verify(String path, Context context) {
        return context != null && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
