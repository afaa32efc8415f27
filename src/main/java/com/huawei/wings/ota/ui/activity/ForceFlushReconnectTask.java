/*
 * Runnable that logs the activity's current retry count and then asks ForceFlushActivity to check
 * Bluetooth and connect again.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.report.Logger;

class ForceFlushReconnectTask implements Runnable {
    final ForceFlushActivity activity;

    ForceFlushReconnectTask(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Logger.debug("ForceFlushActivity", "reconnectRunnable: " + this.activity.retryCount);
        this.activity.checkBluetoothAndConnect();
    }
}
