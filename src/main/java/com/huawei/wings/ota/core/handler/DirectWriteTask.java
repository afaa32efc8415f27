/*
 * Runnable executed on DataHandleHelper's writer thread; it passes its byte array unchanged to
 * ConnectionManager.sendData.
 */
package com.huawei.wings.ota.core.handler;

import com.huawei.wings.ota.core.transport.ConnectionManager;

class DirectWriteTask implements Runnable {
    final DataHandleHelper owner;
    final byte[] data;

    DirectWriteTask(DataHandleHelper owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        ConnectionManager.sendData(data);
    }
}
