package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bridetra.platform.single.statistics.PlatformManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 应用相关的小工具。
 */
public final class AppUtils {
    /** 外部存储下保存游戏 apk 的目录。 */
    public static final String apkDir = "singlesdk" + File.separator + "apk";

    private static final Random random = new Random();

    private AppUtils() {
    }

    /** 本地订单号：时间加随机串。 */
    public static String generateOrderId() {
        return formatTime("yyyyMMddHHmmss") + RandomUtil.randomString(6);
    }

    /** 按格式输出当前时间。 */
    public static String formatTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String currentTime() {
        return formatTime("yyyy-MM-dd HH:mm:ss");
    }

    public static CharSequence getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    /** 用浏览器打开链接，tag 记为统计事件。 */
    public static void openUrl(String url, Context context, String tag) {
        PlatformManager.getInstance().recordEvent(tag, "url", url, 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String buildKey(String prefix, String name) {
        return prefix + "_" + name;
    }

    /** 推荐游戏下载次数不足时显示的次数：1001 到 9999。 */
    public static int getRandomDownloadCount() {
        return 1001 + random.nextInt(8999);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** 已安装且版本号不低于 versionCode 时为 true。 */
    public static boolean isInstalled(Context context, String packageName, int versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 没有 Context 时记录统计事件。 */
    public static void saveStat(String event) {
        PlatformManager.getInstance().recordEvent(event, "", "", 1);
    }
}
