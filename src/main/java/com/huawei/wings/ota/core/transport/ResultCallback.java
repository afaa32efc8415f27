/*
 * Receives results as an integer status code or an untyped data object.
 */
package com.huawei.wings.ota.core.transport;

public interface ResultCallback {
    void notifyCode(int status);

    void notifyData(Object data);
}
