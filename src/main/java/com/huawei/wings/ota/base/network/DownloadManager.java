package com.huawei.wings.ota.base.network;

import android.content.Context;
import android.os.Handler;

import c.C;
import c.E;
import c.H;
import c.j;
import c.k;

import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.report.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    static final String TAG = "s";

    private static final C FORM_MEDIA_TYPE =
            C.b("application/x-www-form-urlencoded; charset=utf-8");
    private static final C MARKDOWN_MEDIA_TYPE =
            C.b("text/x-markdown; charset=utf-8");

    private E client;
    private Handler handler;
    private HashMap<String, DownloadEntry> tasks;
    j call;


    private DownloadManager() {
        E.a_2 builder =
                new E().r();
        builder.a(10, TimeUnit.SECONDS);
        builder.b(10, TimeUnit.SECONDS);
        builder.c(10, TimeUnit.SECONDS);
        client = builder.a();
        handler = new Handler(AppContextHolder.getContext().getMainLooper());

        tasks = new HashMap<>();
    }

    public enum SingletonHolder {
        SINGLETON;
        private DownloadManager singleton;

        SingletonHolder() {
            singleton = new DownloadManager();
        }

        public DownloadManager getSingleTon() {
            return singleton;
        }
    }

    public static DownloadManager getInstance() {
        return DownloadManager.SingletonHolder.SINGLETON.getSingleTon();
    }

    public boolean isBusy() {
        return !tasks.isEmpty();
    }

    private boolean hasTask(String taskId) {
        return tasks.containsKey(taskId);
    }

    final void removeTask(String taskId) {
        tasks.remove(taskId);
    }

    public void cancelAll() {
        for (Map.Entry<String, DownloadEntry> entry : tasks.entrySet()) {
            String key = entry.getKey();
            j call = tasks.get(key).getCall();
            if (call != null)
                call.cancel();
        }
        tasks.clear();
    }

    <T> void postProgress(long downloaded, long total, ProgressCallback<T> callback) {
        handler.post(new ProgressRunnable(this, callback, downloaded, total));
    }

    <T> void postResult(T result, Callback<T> callback) {
        handler.post(new ObjectResultRunnable(this, callback, result));
    }

    <T> void postError(String message, Callback<T> callback) {
        handler.post(new ErrorRunnable(this, callback, message));
    }

    private void putTask(String taskId, DownloadEntry task) {
        tasks.put(taskId, task);
    }

    public boolean isDownloading(String taskId) {
        DownloadEntry task = tasks.get(taskId);
        return task != null && task.isRunning();
    }

    public <T> void download(Context ctx, String url, String fileName, ProgressCallback<T> callback) {
        if (hasTask(url)) {
            postError("The task is downloading!", callback);
            return;
        }

        H.a_2 requestBuilder =
                new H.a_2();
        requestBuilder.b(url);
        H request = requestBuilder.a();
        j call = client.a(request);
        putTask(url, new DownloadEntry(call));
        call.a(new DownloadTask(this, callback, url, ctx, fileName));
    }

    public void request(String URL, String deviceId, k callback) {
        try {
            H.a_2 requestBuilder =
                new H.a_2();

            requestBuilder.b(URL);
            requestBuilder.a("Device-ID", deviceId);

            H request = requestBuilder.a();
            call = client.a(request);
            call.a(new ClearingCallback(this, callback));
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }
}
