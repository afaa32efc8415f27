/*
 * Handles the result of a request to enter OTA mode for ForceFlushActivity. Returned data counts
 * as success and reports OTA state 1. A failure code is always logged, and only codes 109002 to
 * 109005 go on to the activity's handler.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Message;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

class ForceFlushEnterModeCallback implements ResultCallback {
    final ForceFlushActivity activity;

    ForceFlushEnterModeCallback(ForceFlushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object object) {
        this.activity.onOtaStateChanged(1);
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("ForceFlushActivity", "enterOtaMode onFailed: " + code);
        if (code == 109002 || code == 109003 || code == 109004 || code == 109005) {
            // A new Message carries only the code in what, and ForceFlushHandler maps each of
            // these four codes to an error string.
            Message msg = new Message();
            msg.what = code;
            this.activity.mHandler.sendMessage(msg);
        }
    }
}
