package com.bridetra.platform.single.gameplus.mode;

import com.bridetra.platform.single.gameplus.service.IDownloadListener;

/**
 * The listener a client hands to the download service, with the client's tag
 */
public class AidlListener {
    private final String tag;
    private final IDownloadListener listener;

    public AidlListener(String tag, IDownloadListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    public String getTag() {
        return tag;
    }

    public IDownloadListener getListener() {
        return listener;
    }
}
