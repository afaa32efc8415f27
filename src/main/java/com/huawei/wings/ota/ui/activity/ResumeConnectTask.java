/*
 * Runs the reconnect that A2dpServiceListener posts to the activity handler. It marks the activity
 * as reconnecting, starts an SPP connection to the stored device address, and records the
 * connected flag and the address in preferences. Unlike ConnectCheckTask, it does not check the
 * connection state first.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.MyApplication;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.core.transport.ConnectionManager;

class ResumeConnectTask implements Runnable {
    final A2dpServiceListener connectListener;

    ResumeConnectTask(A2dpServiceListener listener) {
        this.connectListener = listener;
    }

    @Override
    public void run() {
        Logger.info("MainPageActivity", "connect spp in onResume");
        connectListener.activity.reconnecting = true;
        ConnectionManager.connect(connectListener.activity.deviceAddress);
        Preferences.put("DEVICE_CONNECTED", true);
        MyApplication.getInstance().saveDeviceAddress(connectListener.activity.deviceAddress);
    }
}
