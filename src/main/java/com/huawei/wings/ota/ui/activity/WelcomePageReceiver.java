/*
 * Broadcast receiver that hands every intent it receives, unchanged, to the welcome page's
 * handleIntent. Any filtering happens there or in the filter used at registration.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package*/ class WelcomePageReceiver extends BroadcastReceiver {
    final WelcomePageActivity activity;

    /*package*/ WelcomePageReceiver(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override   // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.activity.handleIntent(intent);
    }
}
