/*
 * Handles the A2DP profile proxy for MainPageActivity and writes the proxy, the connected device
 * list, the device address and the reconnect flag straight into the activity's fields. When a
 * headset is connected and the service agreement is stored, it schedules an SPP reconnect or
 * refreshes device info, depending on the connection state and on whether the address matches the
 * saved bond. Without the agreement it opens the guide page. With no headset it resets the UI and
 * the transport, then shows the Bluetooth dialog or the guide page.
 */
package com.huawei.wings.ota.ui.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;

import com.huawei.wings.ota.MyApplication;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.core.transport.ConnectionManager;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final MainPageActivity activity;

    A2dpServiceListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger.info("MainPageActivity", "onServiceConnected");
        this.activity.a2dpProfile = (BluetoothA2dp) proxy;
        this.activity.connectedDevices = this.activity.a2dpProfile.getConnectedDevices();
        if (this.activity.connectedDevices.size() > 0) {
            String serviceAgreeString = Preferences.get("SERVICE_AGREE", "");
            // An empty stored agreement value sends the user to the guide page and skips all
            // connection work.
            if (serviceAgreeString.equals("")) {
                Logger.info("MainPageActivity", "Jump to WelcomePageActivity because no headset connected");
                Intent intent = new Intent(this.activity, GuidePageActivity.class);
                this.activity.startActivity(intent);
                return;
            }
            this.activity.dismissDialog(this.activity.bluetoothDialog);
            // Only the first connected A2DP device is used, even if several are connected.
            BluetoothDevice a2dpBondDevice = this.activity.connectedDevices.get(0);
            this.activity.deviceAddress = a2dpBondDevice.getAddress();
            String addressFromAppPrefer = MyApplication.getInstance().getBondMac();
            // A connection state of 0, or a headset other than the saved bonded address, triggers
            // a reconnect 10 ms later on the activity handler. State 3 with the same address only
            // reloads device info, and any other state does nothing.
            if (this.activity.isConnectionState(0) || !this.activity.deviceAddress.equalsIgnoreCase(addressFromAppPrefer)) {
                this.activity.mHandler.postDelayed(new ResumeConnectTask(this), 10);
            } else if (this.activity.isConnectionState(3) && this.activity.deviceAddress.equalsIgnoreCase(addressFromAppPrefer)) {
                OtaService.getInstance().initDeviceInfo();
            }
        } else {
            if (this.activity.newVersionDot.getVisibility() == View.VISIBLE) {
                this.activity.newVersionDot.setVisibility(View.GONE);
            }
            this.activity.reconnecting = false;
            ConnectionManager.disconnect();
            // DEVICE_CONNECTED, which a reconnect sets to true, decides between prompting for
            // Bluetooth again and restarting the guide flow.
            if (Preferences.get("DEVICE_CONNECTED", false)) {
                this.activity.dismissDialog(this.activity.bluetoothDialog);
                this.activity.showBluetoothDialog();
                return;
            }
            Logger.info("MainPageActivity", "Jump to WelcomePageActivity because no headset connected");
            Intent intent = new Intent(this.activity, GuidePageActivity.class);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Logger.info("MainPageActivity", "onServiceDisconnected " + profile);
        // Other profiles leave the proxy untouched.
        if (profile == BluetoothProfile.A2DP) {
            this.activity.a2dpProfile = null;
        }
    }
}
