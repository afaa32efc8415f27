/*
 * Holds one download's OkHttp Call, fixed at construction, together with its pause flag.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Call;

public class DownloadEntry {
    /**
     * A pause request: DownloadTask (through DownloadManager.isDownloading) reads on while it is
     * false and stops with "Download paused" once it is true. Nothing sets it, so it stays false.
     */
    private boolean running;
    /**
     * Only the constructor sets it, and getCall returns that same instance.
     */
    private Call call;

    public DownloadEntry(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    public boolean isRunning() {
        return running;
    }
}
