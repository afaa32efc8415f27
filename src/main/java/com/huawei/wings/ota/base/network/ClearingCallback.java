package com.huawei.wings.ota.base.network;

import c.K;
import c.j;
import c.k;

import java.io.IOException;

class ClearingCallback implements k {
    final DownloadManager manager;
    final k delegate;

    ClearingCallback(DownloadManager manager, k callback) {
        this.manager = manager;
        this.delegate = callback;
    }

    @Override
    public void a(j call, IOException e) {
        manager.call = null;
        delegate.a(call, e);
    }

    @Override
    public void a(j call, K response) throws IOException {
        manager.call = null;
        delegate.a(call, response);
    }

}
