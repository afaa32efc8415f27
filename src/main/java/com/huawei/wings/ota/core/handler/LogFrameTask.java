/*
 * Wraps one received log frame so that the notify thread hands it, header bytes included, to the
 * static log data handler.
 */
package com.huawei.wings.ota.core.handler;

import com.huawei.wings.ota.log.LogDataHelper;

/**
 * Runs on the notify thread; 0x8A and 0x89 frames go to the log data handler.
 */
class LogFrameTask implements Runnable {
    final DataHandleHelper owner;
    final byte[] data;

    LogFrameTask(DataHandleHelper owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        LogDataHelper.handleLogData(data);
    }
}
