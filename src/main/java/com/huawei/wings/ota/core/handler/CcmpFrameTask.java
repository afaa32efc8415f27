/*
 * Wraps one received frame so that the notify thread passes it, unchanged, to the CCMP logger when
 * the task runs.
 */
package com.huawei.wings.ota.core.handler;

import com.huawei.wings.ota.ccmp.CcmpDataHelper;

/**
 * Runs on the notify thread; 0x7F frames go to the CCMP handler.
 */
class CcmpFrameTask implements Runnable {
    final DataHandleHelper owner;
    final byte[] data;

    CcmpFrameTask(DataHandleHelper owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        CcmpDataHelper.handleData(data);
    }
}
