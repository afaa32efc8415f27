package com.huawei.wings.ota.core.handler;

import com.huawei.wings.ota.ccmp.CcmpDataHelper;

/**
 * Runs on the notify thread; 0x7F frames go to the CCMP handler.
 */
class FrameTask implements Runnable {
    final DataHandleHelper owner;
    final byte[] data;

    FrameTask(DataHandleHelper owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        CcmpDataHelper.handleData(data);
    }
}
