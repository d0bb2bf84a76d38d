package com.bridetra.platform.single.gameplus.data;

import com.bridetra.platform.single.gameplus.app.GamePlusAPI;
import com.bridetra.platform.single.gameplus.dao.AppDao;
import com.bridetra.platform.single.gameplus.dao.AppDaoImpl;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;

/**
 * The download list by game id, stored by AppDaoImpl
 */
public class GPDownloadManager {
    private static GPDownloadManager instance;

    public static synchronized GPDownloadManager getInstance() {
        if (instance == null) {
            instance = new GPDownloadManager();
        }
        return instance;
    }

    private AppDao dao() {
        return new AppDaoImpl(GamePlusAPI.getInstance().getContextInstance());
    }

    public GPDownloadItemInput getItem(String gameId) {
        return dao().getItemByGameId(gameId);
    }

    /** null md5 and Long.MIN_VALUE current leave those values unchanged */
    public void updateItem(String gameId, String md5, int state, long current) {
        dao().updateGameDownloadInfo(gameId, md5, state, current);
    }

    public long saveItem(GPDownloadItemInput input) {
        return dao().saveDownloadItem(input);
    }
}
