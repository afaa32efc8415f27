/*
 * Click listener that hands taps to the held OTAActivity; the clicked view is not read, so any
 * number of views can share one instance.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

/**
 * Any click on the attached view starts the OTA flow.
 */
class OTAUpdateClickListener implements View.OnClickListener {
    final OTAActivity activity;

    OTAUpdateClickListener(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startOta();
    }
}
