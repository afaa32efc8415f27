package com.huawei.wings.ota.base.network;

public class ResultHolder {
    private boolean success;
    private NetworkClient.Callback callback;

    public ResultHolder(NetworkClient.Callback callback) {
        this.callback = callback;
    }

    public NetworkClient.Callback getCallback() {
        return callback;
    }

    public boolean isSuccess() {
        return success;
    }
}
