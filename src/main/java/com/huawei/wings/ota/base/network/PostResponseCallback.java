/*
 * Adapts OkHttp's callback to HttpUtil.ResponseCallback, passing the response or IOException
 * through on OkHttp's thread.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

final class PostResponseCallback implements Callback {
    final HttpUtil.ResponseCallback callback;

    PostResponseCallback(HttpUtil.ResponseCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The response is handed over as-is, so the receiver must read or close it to release the
        // connection.
        if (callback != null)
            callback.onResponse(response);
    }
}
