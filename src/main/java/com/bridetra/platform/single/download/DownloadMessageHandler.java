/*
 * Carries out the start, finish and pause requests that DownloadManager posts to its stateHandler.
 * A start becomes a finish notice when a valid APK and a recorded item already exist; otherwise it
 * is queued with the bound download service. A finish is passed to installDownloaded, and a pause
 * goes to the service. When DownloadServiceBinder has no service, both service calls only log and
 * drop the request.
 */
package com.bridetra.platform.single.download;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.bridetra.platform.single.gameplus.app.DownloadServiceBinder;
import com.bridetra.platform.single.gameplus.data.GPDownloadManager;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.mode.AidlListener;
import com.bridetra.platform.single.gameplus.service.IDownloadService;

import java.util.ArrayList;
import java.util.List;

class DownloadMessageHandler extends Handler
{
    final DownloadManager manager;
    DownloadMessageHandler(DownloadManager manager) {this.manager = manager;}
    
    private void pauseService(GPDownloadItemInput input, AidlListener listener)
    {
      IDownloadService service = DownloadServiceBinder.getInstance().getService();
      if (service != null)
      {
        manager.logger.debug("pauseDownloadReq 服务绑定成功！");
        try
        {
          // A RemoteException is only printed, and the pause is not retried.
          service.pauseDownload(input, listener);
          return;
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
          return;
        }
      }
      manager.logger.debug("pauseDownloadReq 服务绑定失败！");
    }
    
    private void addToQueueService(GPDownloadItemInput input, AidlListener listener)
    {
      IDownloadService service = DownloadServiceBinder.getInstance().getService();
      if (service != null)
      {
        this.manager.logger.debug("addToDownloadQueue 服务绑定成功！");
        try
        {
          // The service takes a list, so the single item is wrapped in a one-element list.
          List<GPDownloadItemInput> list = new ArrayList<GPDownloadItemInput>();
          list.add(input);
          service.addDownloads(list, listener);
          return;
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
          return;
        }
      }
      this.manager.logger.debug("addToDownloadQueue 服务绑定失败！");
    }

    @Override
    public void handleMessage(Message message)
    {
      // Each sender of these three codes puts a GPDownloadItemInput in obj, so the cast holds for
      // every case handled.
      GPDownloadItemInput input = (GPDownloadItemInput)message.obj;
      switch (message.what)
      {
        case DownloadManager.MSG_START:
          manager.logger.debug("startDownload packageName = " + input.getPackageName() + " apkSize = " + input.getApkSize());
          // Downloading is skipped only when both checks pass; a valid file on disk without a
          // recorded item still goes to the service.
          if (manager.isApkValid(input.getSavePath()))
          {
           if (GPDownloadManager.getInstance().getItem(input.getGameId()) != null)
            {
              manager.sendFinishMessage(input);
              break;
            }
          }
          addToQueueService(input, manager.aidlListener);
          break;
        case DownloadManager.MSG_FINISH:
          manager.installDownloaded(input);
          break;
        case DownloadManager.MSG_PAUSE:
          manager.logger.debug("pauseDownload gameid = " + input.getGameId());
          pauseService(input, manager.aidlListener);
          break;
      }
    }
  }
