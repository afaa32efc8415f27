/*
 * OkHttp callback that ignores both failure and response, for requests whose outcome nobody needs.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

class EmptyCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {

    }
}
