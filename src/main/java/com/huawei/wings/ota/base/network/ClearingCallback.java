/*
 * Wraps an OkHttp callback so that DownloadManager.call is reset to null once the tracked request
 * finishes, whether it fails or responds, and then runs the wrapped callback.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

class ClearingCallback implements Callback {
    final DownloadManager manager;
    final Callback delegate;

    ClearingCallback(DownloadManager manager, Callback callback) {
        this.manager = manager;
        this.delegate = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The field is cleared before delegating, so the delegate already sees the manager with no
        // tracked call; onResponse does the same.
        manager.call = null;
        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        manager.call = null;
        delegate.onResponse(call, response);
    }

}
