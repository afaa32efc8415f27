/*
 * Wraps one received frame so that, on the notify thread, the whole frame goes to the shared link
 * frame codec's receive method.
 */
package com.huawei.wings.ota.core.handler;

import com.huawei.wings.ota.link.LinkFrameCodec;

/**
 * Runs on the notify thread; 0x5A frames are decoded by the link frame codec.
 */
class LinkFrameTask implements Runnable {
    final DataHandleHelper owner;
    final byte[] data;

    LinkFrameTask(DataHandleHelper owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        LinkFrameCodec.getInstance().onReceive(data);
    }
}
