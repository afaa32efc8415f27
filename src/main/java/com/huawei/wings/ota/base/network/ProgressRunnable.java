package com.huawei.wings.ota.base.network;

/**
 * Main-thread task, posted by DownloadManager.postProgress, that forwards two counts to onProgress
 * in the order received. DownloadTask sends the content length first, so onProgress sees it as
 * total.
 */
class ProgressRunnable implements Runnable {
    final DownloadManager manager;
    final ProgressCallback callback;
    final long downloaded;
    final long total;

    ProgressRunnable(DownloadManager manager, ProgressCallback callback, long downloaded, long total) {
        this.manager = manager;
        this.callback = callback;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onProgress(downloaded, total);
        }
    }
}
