/*
 * Dismiss listener that sends bus event 4098 with value true through BroadcastHelper each time its
 * dialog closes, however the dialog was closed.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.DialogInterface;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

class OtaActivityDismissListener implements DialogInterface.OnDismissListener {
    final OTAActivity activity;

    OtaActivityDismissListener(OTAActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        BroadcastHelper.sendEvent(new BusEvent(4098, true));
    }
}
