package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.BaseResponse;

/**
 * 网络请求的回调，由 {@link HttpRequester} 在主线程调用。
 */
public interface NetworkListener {
    /** 连接失败的原因 */
    enum NetworkError {
        /** 域名无法解析（无网络） */
        UNKNOWN_HOST,
        /** 连接或读取超时 */
        TIMEOUT,
        /** 其他连接错误 */
        CONNECTION_FAILED
    }

    /** 服务器答复了错误的 HTTP 状态或无法解析的内容；state 为 HTTP 状态码 */
    void onNetError(int taskId, int state, int errorCode, String msg);

    /** 服务器的答复，已解析为该任务的答复类；state 为 HTTP 状态码 */
    void onNetResponse(int taskId, BaseResponse response, int state);

    void onProgress(long current, long total, int taskId);

    /** 无法连接到服务器 */
    void onTaskStatus(NetworkError error, int taskId);
}
