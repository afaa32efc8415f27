package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.MyApplication;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.core.transport.ConnectionManager;

class ConnectCheckTask implements Runnable {
    final MainPageActivity activity;

    ConnectCheckTask(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Connects only when isConnectionState(0) holds. reconnecting is set before connect, and
        // the address is saved afterwards.
        if (activity.isConnectionState(0)) {
            activity.reconnecting = true;
            ConnectionManager.connect(activity.deviceAddress);
            Preferences.put("DEVICE_CONNECTED", true);
            MyApplication.getInstance().saveDeviceAddress(activity.deviceAddress);
        }
    }
}
