package com.bridetra.platform.single.gameplus.app;

import android.os.RemoteException;
import android.util.Log;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.mode.AidlListener;
import com.bridetra.platform.single.gameplus.service.IDownloadListener;
import com.bridetra.platform.single.gameplus.service.IDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives the download service; it runs in this process
 */
public class DownloadServiceBinder {
    private static DownloadServiceBinder instance;
    private final IDownloadService service = new LocalDownloadService();

    public static synchronized DownloadServiceBinder getInstance() {
        if (instance == null) {
            instance = new DownloadServiceBinder();
        }
        return instance;
    }

    public IDownloadService getService() {
        return service;
    }

    // Downloads each item on its own thread into its save path (resuming a partial file) and reports to the listener
    private static class LocalDownloadService extends IDownloadService.Stub {
        private final Set<String> paused = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void addDownloads(List<GPDownloadItemInput> inputs, AidlListener listener) throws RemoteException {
            final IDownloadListener client = listener.getListener();
            for (final GPDownloadItemInput input : inputs) {
                Log.d("DownloadService", listener.getTag() + " adds " + input.getDownloadUrl());
                paused.remove(input.getGameId());
                client.onAdded(input);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(input, client);
                    }
                }).start();
            }
        }

        @Override
        public void pauseDownload(GPDownloadItemInput input, AidlListener listener) {
            paused.add(input.getGameId());
        }

        private void download(GPDownloadItemInput input, IDownloadListener client) {
            File file = new File(input.getSavePath());
            long current = file.isFile() ? file.length() : 0;
            long total = input.getSize();
            try {
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(input.getDownloadUrl()).openConnection();
                    // a file that already holds the whole download is downloaded again: no range lies past its end
                    if (current > 0 && current < total) {
                        conn.setRequestProperty("Range", "bytes=" + current + "-");
                    }
                    boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    if (!append) {
                        current = 0;
                    }
                    if (conn.getContentLength() >= 0) {
                        total = current + conn.getContentLength();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(file, append);
                        byte[] buffer = new byte[8192];
                        int percent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (paused.contains(input.getGameId())) {
                                input.setProgress(4, current, total);
                                client.onPause(input);
                                return;
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            input.setProgress(2, current, total);
                            if (total > 0 && (int) (100 * current / total) != percent) {
                                percent = (int) (100 * current / total);
                                client.onProgress(input);
                            }
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                        in.close();
                        conn.disconnect();
                    }
                    input.setProgress(1, current, total);
                    client.onComplete(input);
                } catch (IOException e) {
                    Log.w("DownloadService", "download stopped: " + e);
                    input.setProgress(4, current, total);
                    client.onPause(input);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
