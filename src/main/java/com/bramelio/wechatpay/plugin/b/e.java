/*
 * Static shared state: flag n starting false, BramelioLoading o starting null.
 */
package com.bramelio.wechatpay.plugin.b;

import com.bramelio.wechatpay.plugin.view.BramelioLoading;

public final class e {

    public static boolean n = false;

    public static BramelioLoading o = null;
}
