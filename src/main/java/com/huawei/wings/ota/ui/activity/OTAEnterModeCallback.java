/*
 * ResultCallback that reports the outcome of entering OTA mode to an OTAActivity: data changes the
 * screen state directly, while selected status codes go to the activity's updateHandler as
 * messages.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Message;

import com.huawei.wings.ota.core.transport.ResultCallback;

class OTAEnterModeCallback implements ResultCallback {
    final OTAActivity activity;

    OTAEnterModeCallback(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        // Any data callback moves the screen to OTA state 1 (OTA mode in).
        activity.changeOtaState(1);
    }

    @Override
    public void notifyCode(int code) {
        // Only codes 109002 to 109005 reach updateHandler, carried in msg.what; all other codes
        // are dropped.
        if (code == 109002 || code == 109003
                || code == 109004 || code == 109005) {
            // Going through updateHandler moves the code onto that handler's thread instead of
            // handling it on the thread that called notifyCode.
            Message msg = new Message();
            msg.what = code;
            activity.updateHandler.sendMessage(msg);
        }
    }
}
