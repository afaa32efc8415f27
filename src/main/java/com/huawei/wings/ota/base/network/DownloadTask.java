/*
 * Receives the OkHttp response for one download and streams the body in 2048-byte chunks into an
 * app-private file, reporting through DownloadManager, which posts each report to the main thread.
 * Progress goes out after every chunk, followed by either the File or an error message. The URL's
 * task entry is always removed at the end, so the URL can be downloaded again.
 */
package com.huawei.wings.ota.base.network;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.huawei.wings.ota.report.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadTask implements Callback {
    final DownloadManager manager;
    final ProgressCallback callback;
    final String taskId;
    final Context context;
    final String filePath;

    DownloadTask(DownloadManager manager, ProgressCallback callback, String url, Context ct, String filePath) {
        this.manager = manager;
        this.callback = callback;
        this.taskId = url;
        this.context = ct;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a connection-level failure the error text is posted and the entry removed, freeing
        // the URL.
        Logger.e(DownloadManager.TAG, e.toString());
        manager.postError(e.toString(), callback);
        manager.removeTask(taskId);
    }

    @Override
    public void onResponse(Call call, Response response) {
        File file = null;
        FileOutputStream fos = null;
        InputStream is = null;
        byte[] buff = new byte[2048];
        long total = 0;
        long count = 0;

        try {
            // contentLength is -1 when the length is unknown, and it is passed on unchanged as the
            // first progress value.
            count = response.body().contentLength();
            is = response.body().byteStream();
            fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);

            int offset;
            while (!manager.isDownloading(taskId)) {
                offset = is.read(buff);
                if (offset == -1) {
                    break;
                }
                total += offset;
                fos.write(buff, 0, offset);
                // The content length goes first and the bytes written so far second: with a length
                // of 10000, two full chunks post (10000, 4096).
                manager.postProgress(count, total, callback);
            }

            if (manager.isDownloading(taskId)) {
                manager.postError("Download paused", callback);
            } else {
                fos.flush();
                file = context.getFileStreamPath(filePath);
                manager.postResult(file, callback);
            }
        } catch (IOException e) {
            Logger.e(DownloadManager.TAG, e.toString());
            // Calls cancelled by cancelAll end here, and the fixed text "Download canceled" lets
            // FirmwareDownloadCallback tell them apart from other errors.
            if(call.isCanceled())
                manager.postError("Download canceled", callback);
            else
                manager.postError(e.toString(), callback);
            // A final (1, 0) update follows the error, which FirmwareDownloadCallback turns into 0
            // percent.
            manager.postProgress(1, 0, callback);
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Logger.e(DownloadManager.TAG, e.toString());
            }
            manager.removeTask(taskId);
        }
    }
}
