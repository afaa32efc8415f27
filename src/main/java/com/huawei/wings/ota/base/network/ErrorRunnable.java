/*
 * Main-thread task that delivers an error message to a Callback's onFailure;
 * DownloadManager.postError posts it.
 */
package com.huawei.wings.ota.base.network;

class ErrorRunnable implements Runnable {
    final DownloadManager manager;
    final Callback callback;
    final String message;

    ErrorRunnable(DownloadManager manager, Callback callback, String message) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // A null callback is skipped, so postError may be given none.
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
