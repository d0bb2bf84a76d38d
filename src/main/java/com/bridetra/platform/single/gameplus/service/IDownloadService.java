package com.bridetra.platform.single.gameplus.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.mode.AidlListener;

import java.util.List;

public interface IDownloadService extends IInterface {
    void addDownloads(List<GPDownloadItemInput> inputs, AidlListener listener) throws RemoteException;

    void pauseDownload(GPDownloadItemInput input, AidlListener listener) throws RemoteException;

    /** Local (in-process) implementation base */
    public static abstract class Stub extends Binder implements IDownloadService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
