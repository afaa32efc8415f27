/*
 * Adds a progress hook, called with total and current counts, alongside Callback's two outcomes.
 */
package com.huawei.wings.ota.base.network;

public interface ProgressCallback<T> extends Callback<T> {
    void onProgress(long total, long current);
}
