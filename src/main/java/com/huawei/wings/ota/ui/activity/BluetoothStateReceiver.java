/*
 * Reacts to Bluetooth adapter state broadcasts for the main page, acting only when the adapter
 * turns off while the page is not paused. If Preferences records no connected device, it opens the
 * guide page and stops; otherwise it replaces the Bluetooth dialog with a freshly shown one.
 */
package com.huawei.wings.ota.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;

import java.util.Objects;

class BluetoothStateReceiver extends BroadcastReceiver {
    final MainPageActivity activity;

    BluetoothStateReceiver(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override   // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws for an intent without an action instead of letting the comparison
        // below simply fail.
        String action = Objects.requireNonNull(intent.getAction());
        // Acts only while the page is not paused and Bluetooth has turned off.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && !this.activity.paused && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
            // The default false means a missing preference counts as no connected device.
            if (!Preferences.getBoolean("DEVICE_CONNECTED", false)) {
                Logger.info("MainPageActivity", "Jump to WelcomePageActivity because BT not enable");
                this.activity.startActivity(new Intent(this.activity, GuidePageActivity.class));
                return;
            }
            // The current Bluetooth dialog is dismissed before a new one is shown, so the old
            // instance does not stay open beneath it.
            this.activity.dismissDialog(this.activity.bluetoothDialog);
            this.activity.showBluetoothDialog();
        }
    }
}
