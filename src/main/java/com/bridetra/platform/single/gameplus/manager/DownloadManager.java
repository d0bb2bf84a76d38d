package com.bridetra.platform.single.gameplus.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bridetra.platform.single.gameplus.app.GamePlusAPI;
import com.bridetra.platform.single.gameplus.dao.AppDaoImpl;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;

/**
 * Looks up stored downloads, marking whether their package is installed
 */
public class DownloadManager {
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The download whose game id, or else whose package name, is the key */
    public GPDownloadItemInput findItem(String key) {
        Context context = GamePlusAPI.getInstance().getContextInstance();
        AppDaoImpl dao = new AppDaoImpl(context);
        GPDownloadItemInput item = dao.getItemByGameId(key);
        if (item == null) {
            item = dao.getItemByPackageName(context, key);
        }
        return markInstalled(context, item);
    }

    public GPDownloadItemInput findItem(Context context, String packageName) {
        return markInstalled(context, new AppDaoImpl(context).getItemByPackageName(context, packageName));
    }

    private GPDownloadItemInput markInstalled(Context context, GPDownloadItemInput item) {
        if (item != null && context != null && item.getPackageName() != null) {
            try {
                context.getPackageManager().getPackageInfo(item.getPackageName(), 0);
                item.installState = 1;
            } catch (PackageManager.NameNotFoundException e) {
                item.installState = 0;
            }
        }
        return item;
    }
}
