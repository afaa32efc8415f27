/*
 * When run, retries the device connection on OTAActivity, then logs reconnectTimes, which it reads
 * but never changes.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.report.Logger;

class OTAActivityReconnectRunnable implements Runnable {
    final OTAActivity activity;

    OTAActivityReconnectRunnable(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectDevice();
        Logger.info("OTAActivity", "reConnect   " + activity.reconnectTimes);
    }
}
