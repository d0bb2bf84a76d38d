package com.bridetra.platform.single.util;

import android.content.Context;

import com.bridetra.platform.single.g.DKPlatformImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 持有 Universal Image Loader，第一次取用时用 SDK 的 Context 初始化。
 */
public final class ImageLoaderHolder {
    private static ImageLoaderHolder instance;

    private ImageLoaderHolder() {
    }

    public static synchronized ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    /** 已初始化的 ImageLoader；SDK 还没有 Context 时为 null。 */
    public synchronized ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context context = DKPlatformImpl.getInstance().getSafeContext();
            if (context == null) {
                return null;
            }
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }
}
