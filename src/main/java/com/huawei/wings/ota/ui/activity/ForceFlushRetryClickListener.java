package com.huawei.wings.ota.ui.activity;

import android.view.View;

class ForceFlushRetryClickListener implements View.OnClickListener {
    final ForceFlushActivity activity;

    ForceFlushRetryClickListener(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Retry restarts the whole flow through startOta instead of resuming a saved state.
        this.activity.startOta();
    }
}
