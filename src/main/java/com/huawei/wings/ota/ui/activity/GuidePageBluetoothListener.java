/*
 * Receives the A2DP profile proxy for GuidePageActivity, keeps it in a2dpProfile, and records in
 * a2dpConnected whether any A2DP device is connected. If a device is connected and SERVICE_AGREE
 * is set, the address of the first connected device starts an SPP connection. That address is then
 * marked connected in preferences and saved on the application.
 */
package com.huawei.wings.ota.ui.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.huawei.wings.ota.MyApplication;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.core.transport.ConnectionManager;

import java.util.List;

class GuidePageBluetoothListener implements BluetoothProfile.ServiceListener {
    final GuidePageActivity activity;

    GuidePageBluetoothListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    public void onServiceDisconnected(int profile) {
    }

    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger.info("GuidePageActivity", "onServiceConnected 。。。");
        this.activity.a2dpProfile = (BluetoothA2dp) proxy;
        List<BluetoothDevice> deviceList = this.activity.a2dpProfile.getConnectedDevices();
        // If several devices are connected, only the first in the list is used. With an empty
        // list, a2dpConnected is set to false and nothing is connected.
        if (deviceList.size() > 0) {
            this.activity.a2dpConnected = true;
            // When SERVICE_AGREE still reads as its empty default, no connection is attempted, but
            // a2dpConnected stays true.
            if (!Preferences.get("SERVICE_AGREE", "").equals("")) {
                BluetoothDevice device = deviceList.get(0);
                this.activity.pendingDeviceAddress = device.getAddress();
                Logger.info("GuidePageActivity", "connect spp in onResume");
                // The address goes to ConnectionManager first and is only then persisted, so
                // DEVICE_CONNECTED is set even before the connection result is known.
                ConnectionManager.connect(this.activity.pendingDeviceAddress);
                Preferences.put("DEVICE_CONNECTED", true);
                MyApplication.getInstance().saveDeviceAddress(this.activity.pendingDeviceAddress);
                return;
            }
            return;
        }
        this.activity.a2dpConnected = false;
    }
}
