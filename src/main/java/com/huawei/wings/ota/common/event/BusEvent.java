/*
 * Immutable pair of an int code and optional data; the one-argument constructor leaves data null.
 * Receivers tell events apart by getCode, as the base activity does with 20481.
 */
package com.huawei.wings.ota.common.event;

import java.io.Serializable;

/**
 * An event on the app's bus. BroadcastHelper carries it as an intent extra, and the base
 * activity and base service hand it to their onEvent and handleMessage hooks.
 */
public class BusEvent implements Serializable {
    private final int code;

    private final Object data;

    public BusEvent(int code) {
        this(code, null);
    }

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
