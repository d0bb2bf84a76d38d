package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.RecommendResponse;

/**
 * 推广数据（任务 150、151）的监听者：得到答复，或在请求失败时得到 null。
 */
public abstract class RecommendListener implements NetworkListener {

    public abstract void onRecommend(RecommendResponse response);

    @Override
    public void onNetResponse(int taskId, BaseResponse response, int state) {
        onRecommend(response.getRetCode() == 0 ? (RecommendResponse) response : null);
    }

    @Override
    public void onNetError(int taskId, int state, int errorCode, String msg) {
        onRecommend(null);
    }

    @Override
    public void onTaskStatus(NetworkError error, int taskId) {
        onRecommend(null);
    }

    @Override
    public void onProgress(long current, long total, int taskId) {
    }
}
