/*
 * Receives download-service callbacks through a binder stub and mirrors each event into the item
 * stored by GPDownloadManager. UI-facing work is handed to DownloadManager: progress goes as
 * MSG_PROGRESS to its progressHandler, completion goes as MSG_FINISH to stateHandler (which leads
 * to installDownloaded), and pauses go through notifyPaused.
 */
package com.bridetra.platform.single.download;

import android.os.Message;

import com.bridetra.platform.single.gameplus.data.GPDownloadManager;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.service.IDownloadListener;
import com.bridetra.platform.single.util.FileMd5Util;

class DownloadListenerAdapter extends IDownloadListener.Stub
{
    final DownloadManager manager;
    DownloadListenerAdapter(DownloadManager manager) {  this.manager = manager; }

    @Override
    public void onAdded(GPDownloadItemInput input)
    {
        GPDownloadManager.getInstance().saveItem(input);
    }

    @Override
    public void onProgress(GPDownloadItemInput input)
    {
        long current = input.getCurrentBytes();
        long total = input.getTotalBytes();
        // Multiplies in long before dividing, so 512 of 2048 bytes gives 25; total is assumed to
        // be non-zero.
        int percent = (int)(100 * current / total);
        this.manager.logger.debug(input.getName() + "-->" + "downloadProgress" + "-->" + percent + "%" + "-->" + "current:" + current + "-->" + "total:" + total);
        // Reads the stored state so that a pause recorded while progress events are still arriving
        // is not overwritten.
        int state = GPDownloadManager.getInstance().getItem(input.getGameId()).getState();
        // keep the paused state (4), otherwise mark as downloading (2)
        if (state != 4) {
            state = 2;
        }
        GPDownloadManager.getInstance().updateItem(input.getGameId(), null , state, current);
        Message message = new Message();
        message.what = DownloadManager.MSG_PROGRESS;
        message.obj = input.getGameId();
        message.arg1 = percent;
        manager.progressHandler.sendMessage(message);
    }

    @Override
    public void onComplete(final GPDownloadItemInput input)
    {
        // Hashes the finished file from its save path and stores the result with the item before
        // the install step runs.
        String md5 = FileMd5Util.getFileMd5(input.getSavePath());
        this.manager.logger.debug(input.getName() + "--下载成功！ md5 = " + md5);
        GPDownloadManager.getInstance().updateItem(input.getGameId(), md5, input.getState(), Long.MIN_VALUE);
        // Posts to stateHandler so the install work runs on that handler's thread instead of
        // inside this callback.
        Message msg = manager.stateHandler.obtainMessage();
        msg.obj = input;
        msg.what = DownloadManager.MSG_FINISH;
        manager.stateHandler.sendMessage(msg);
    }

    @Override
    public void onPause(GPDownloadItemInput input)
    {
        this.manager.logger.debug(input.getName() + "--" + "下载暂停！");
        // state 4: paused
        GPDownloadManager.getInstance().updateItem(input.getGameId(), null, 4, Long.MIN_VALUE);
        manager.notifyPaused(input);
    }
}
