package com.huawei.wings.ota.base.network;

import c.j;

public class DownloadEntry {
    /**
     * A pause request: DownloadTask (through DownloadManager.isDownloading) reads on while it is
     * false and stops with "Download paused" once it is true. Nothing sets it, so it stays false.
     */
    private boolean running;
    private j call;

    public DownloadEntry(j call) {
        this.call = call;
    }

    public j getCall() {
        return call;
    }

    public boolean isRunning() {
        return running;
    }
}
