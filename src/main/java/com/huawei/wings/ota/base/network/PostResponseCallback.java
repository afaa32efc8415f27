package com.huawei.wings.ota.base.network;

import c.K;
import c.j;
import c.k;

import java.io.IOException;

final class PostResponseCallback implements k {
    final HttpUtil.ResponseCallback callback;

    PostResponseCallback(HttpUtil.ResponseCallback cb) {
        this.callback = cb;
    }

    @Override
    public void a(j call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void a(j call, K response) {
        if (callback != null)
            callback.onResponse(response);
    }
}
