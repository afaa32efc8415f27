/*
 * Task that asks the main page to connect to its bonded device, then logs the activity's current
 * reconnectAttempts count at debug level.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.report.Logger;

class MainPageReconnectRunnable implements Runnable {
    final MainPageActivity activity;

    MainPageReconnectRunnable(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.connectBondedDevice();
        Logger.debug("MainPageActivity", "reConnect   " + this.activity.reconnectAttempts);
    }
}
