package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.net.model.PackageInfoList;
import com.bridetra.platform.single.net.response.BaseResponse;
import com.bridetra.platform.single.net.response.EndPayResponse;
import com.bridetra.platform.single.net.response.MobileBillingResponse;
import com.bridetra.platform.single.net.response.OrderResponse;
import com.bridetra.platform.single.net.response.PayChannelResponse;
import com.bridetra.platform.single.net.response.PayResponse;
import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.net.response.SmsChannelResponse;
import com.bridetra.platform.single.net.response.ThirdPayResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向平台服务器发送请求：在后台线程 POST JSON 请求体，把答复解析为任务对应的答复类，
 * 然后在主线程回调监听者。
 */
public class HttpRequester {
    /** 服务器的答复无法解析时的错误码 */
    private static final int ERROR_PARSE = 41000;

    private static HttpRequester instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpRequester() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new HttpRequester();
        }
    }

    public static synchronized HttpRequester getInstance() {
        init();
        return instance;
    }

    public void post(String url, int taskId, String body, NetworkListener listener) {
        request(url, taskId, body, listener);
    }

    public void sendRequest(String url, int taskId, String body, NetworkListener listener) {
        request(url, taskId, body, listener);
    }

    public void request(final String url, final int taskId, final String body, final NetworkListener listener) {
        new Thread(new Runnable() {
            public void run() {
                execute(url, taskId, body, listener);
            }
        }, "HttpRequester-" + taskId).start();
    }

    private void execute(String url, final int taskId, String body, final NetworkListener listener) {
        HttpURLConnection connection = null;
        final int status;
        final String answer;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            answer = in == null ? "" : read(in);
        } catch (IOException e) {
            final NetworkListener.NetworkError error = e instanceof UnknownHostException ? NetworkListener.NetworkError.UNKNOWN_HOST
                    : e instanceof SocketTimeoutException ? NetworkListener.NetworkError.TIMEOUT
                    : NetworkListener.NetworkError.CONNECTION_FAILED;
            deliver(listener, new Runnable() {
                public void run() {
                    listener.onTaskStatus(error, taskId);
                }
            });
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (status != HttpURLConnection.HTTP_OK) {
            deliver(listener, new Runnable() {
                public void run() {
                    listener.onNetError(taskId, status, status, answer);
                }
            });
            return;
        }
        try {
            final BaseResponse response = parse(taskId, new JSONObject(answer));
            deliver(listener, new Runnable() {
                public void run() {
                    listener.onNetResponse(taskId, response, status);
                }
            });
        } catch (final JSONException e) {
            deliver(listener, new Runnable() {
                public void run() {
                    listener.onNetError(taskId, status, ERROR_PARSE, e.getMessage());
                }
            });
        }
    }

    private void deliver(NetworkListener listener, Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** 按任务号把答复解析为对应的答复类 */
    private static BaseResponse parse(int taskId, JSONObject json) throws JSONException {
        switch (taskId) {
        case 3:
            return new OrderResponse(json);
        case 5:
        case 6:
            return new EndPayResponse(json);
        case 141:
            return new SmsChannelResponse(json);
        case 144:
            return new MobileBillingResponse(json);
        case 145:
            return new PayChannelResponse(json);
        case 147:
            return new ThirdPayResponse(json);
        case 170:
            return new PayResponse(json);
        case 150:
        case 151:
            return new RecommendResponse(json);
        case 299:
        case 300:
            return new PackageInfoList(json);
        default:
            return new BaseResponse(json);
        }
    }
}
