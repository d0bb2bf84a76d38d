package com.bridetra.platform.single.gameplus.dao;

import android.content.Context;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;

import java.util.List;

public interface AppDao {
    long saveDownloadItem(GPDownloadItemInput input);

    String deleteAndGetLocalPath(Context context, String packageName);

    List<GPDownloadItemInput> getItemsByFlag(int downloadFlag);

    /** Integer.MIN_VALUE / Long.MIN_VALUE / null leave the value unchanged */
    void updateGameDownloadInfo(String gameId, String md5, int dlState, long current);

    boolean isGameExist(String gameId);

    long updateDownloadItem(GPDownloadItemInput input);

    GPDownloadItemInput getItemByPackageName(Context context, String packageName);

    GPDownloadItemInput getItemByGameId(String gameId);
}
