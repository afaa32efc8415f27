/*
 * Handler bound to OTAActivity that ignores every message, because its switch has only a default
 * case, which returns.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Handler;
import android.os.Message;

class OtaHandler extends Handler {
    final OTAActivity activity;

    OtaHandler(OTAActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
        }
    }
}
