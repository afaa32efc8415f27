/*
 * Broadcast receiver that passes every received intent unchanged to
 * GuidePageActivity.handleBluetoothStateChange. Which actions arrive depends on the filter it is
 * registered with.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuidePageReceiver extends BroadcastReceiver {
    final GuidePageActivity activity;

    GuidePageReceiver(GuidePageActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.handleBluetoothStateChange(intent);
    }
}
