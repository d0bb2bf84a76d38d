/*
 * Holds one process-wide static boolean, l, which starts out false.
 */
package com.bramelio.wechatpay.plugin.b;

public final class c {

    public static boolean l;
}
