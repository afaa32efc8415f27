/*
 * Click listener that closes ForceFlushActivity by calling its finish() on every tap of the
 * clicked view.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

class ForceFlushFinishClickListener implements View.OnClickListener {
    final ForceFlushActivity activity;

    ForceFlushFinishClickListener(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
