package com.bridetra.platform.single.callback;

/**
 * 计费初始化完成的回调。
 */
public interface PayCallback {
    void onComplete();
}
