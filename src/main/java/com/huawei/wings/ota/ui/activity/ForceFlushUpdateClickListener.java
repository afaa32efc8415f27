/*
 * Click listener that sends any tap on its view to the held ForceFlushActivity; the view argument
 * is ignored, so one instance can serve several views.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

class ForceFlushUpdateClickListener implements View.OnClickListener {
    final ForceFlushActivity activity;

    ForceFlushUpdateClickListener(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // A tap restarts the whole flow through startOta instead of resuming a saved state.
        this.activity.startOta();
    }
}
