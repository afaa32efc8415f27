/*
 * Two-outcome result contract: onSuccess carries a typed result, while onFailure carries only a
 * message string.
 */
package com.huawei.wings.ota.base.network;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(String message);
}
