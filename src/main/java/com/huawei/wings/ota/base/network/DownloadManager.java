/*
 * Runs two kinds of OkHttp requests on one shared client with 10-second timeouts: file downloads
 * tracked in a map keyed by URL, and single requests whose current Call sits in the call field.
 * Download progress, results and errors are posted through a main-looper Handler. ProgressCallback
 * methods therefore run on the main thread, while DownloadTask works on OkHttp's threads.
 */
package com.huawei.wings.ota.base.network;

import android.content.Context;
import android.os.Handler;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.report.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    static final String TAG = "s";

    private static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MARKDOWN_MEDIA_TYPE =
            MediaType.parse("text/x-markdown; charset=utf-8");

    private OkHttpClient client;
    private Handler handler;
    /**
     * Entries live from download until DownloadTask's finally block or cancelAll removes them.
     */
    private HashMap<String, DownloadEntry> tasks;
    /**
     * Set by request, and reset to null by ClearingCallback once that call completes.
     */
    Call call;

    private DownloadManager() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.addInterceptor(new BaseUrlInterceptor());
        client = builder.build();
        // AppContextHolder must already hold a context at the first getInstance, since its main
        // looper is read here.
        handler = new Handler(AppContextHolder.getContext().getMainLooper());

        tasks = new HashMap<>();
    }

    /**
     * The one instance is built when the enum constant initialises, which happens on the first
     * getInstance call.
     */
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

    /**
     * Each cancelled call fails in DownloadTask with an IOException, which DownloadTask reports as
     * "Download canceled".
     */
    public void cancelAll() {
        for (Map.Entry<String, DownloadEntry> entry : tasks.entrySet()) {
            String key = entry.getKey();
            Call call = tasks.get(key).getCall();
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

    /**
     * A URL still in the map is refused with an error posted to the callback. fileName names the
     * output file in the app's private files directory.
     */
    public <T> void download(Context ctx, String url, String fileName, ProgressCallback<T> callback) {
        if (hasTask(url)) {
            postError("The task is downloading!", callback);
            return;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        putTask(url, new DownloadEntry(call));
        call.enqueue(new DownloadTask(this, callback, url, ctx, fileName));
    }

    /**
     * Any exception while building or enqueuing is only logged, and the callback is never told.
     */
    public void request(String URL, String deviceId, okhttp3.Callback callback) {
        try {
            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.url(URL);
            requestBuilder.addHeader("Device-ID", deviceId);

            Request request = requestBuilder.build();
            call = client.newCall(request);
            call.enqueue(new ClearingCallback(this, callback));
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }
}
