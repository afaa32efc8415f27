/*
 * Adds no fields or behaviour; receivers handle it like any other BusEvent.
 */
package com.huawei.wings.ota.common.event;

/**
 * A BusEvent sent by the link service and the dialogs.
 */
public class MessageEvent extends BusEvent {
    public MessageEvent(int code, Object data) {
        super(code, data);
    }
}
