package com.bridetra.platform.single.control;

/**
 * 界面事件的转发接口。
 */
public interface ViewCallback {
    void onError(EventType e, int stateCode, int viewId);

    void dispatchEvent(ViewType v, EventType e, Object data, int viewId);

    void showView(ViewType type, Object data);

    void updateView(EventType state, Object obj, int viewId);
}
