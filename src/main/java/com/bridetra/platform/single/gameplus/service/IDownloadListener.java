package com.bridetra.platform.single.gameplus.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;

public interface IDownloadListener extends IInterface {
    void onAdded(GPDownloadItemInput input) throws RemoteException;

    void onProgress(GPDownloadItemInput input) throws RemoteException;

    void onComplete(GPDownloadItemInput input) throws RemoteException;

    void onPause(GPDownloadItemInput input) throws RemoteException;

    /** Local (in-process) implementation base */
    public static abstract class Stub extends Binder implements IDownloadListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
