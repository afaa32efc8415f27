/*
 * Broadcast receiver that passes every intent it receives, unfiltered, to the main page's
 * handleBluetoothIntent. Which actions arrive depends on the filter it is registered with.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package*/ class MainPageReceiver extends BroadcastReceiver {
    final MainPageActivity activity;

    /*package*/ MainPageReceiver(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override   // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.activity.handleBluetoothIntent(intent);
    }
}
