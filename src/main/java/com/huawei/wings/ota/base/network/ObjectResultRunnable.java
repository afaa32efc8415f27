/*
 * Main-thread task, posted by DownloadManager.postResult, that hands a download's result object to
 * a Callback's onSuccess; a null callback is skipped.
 */
package com.huawei.wings.ota.base.network;

class ObjectResultRunnable implements Runnable {
    final DownloadManager manager;
    final Callback callback;
    final Object result;

    ObjectResultRunnable(DownloadManager manager, Callback callback, Object result) {
        this.manager = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
