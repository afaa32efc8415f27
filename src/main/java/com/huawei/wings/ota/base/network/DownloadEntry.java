package com.huawei.wings.ota.base.network;

import c.j;

public class DownloadEntry {
    /**
     * Whether a pause was asked; nothing asks one yet, so it stays false while a download runs.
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
