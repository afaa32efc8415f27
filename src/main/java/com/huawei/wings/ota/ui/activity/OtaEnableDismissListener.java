/*
 * Dismiss listener that enables OTAActivity's download button again each time the dialog closes,
 * whatever action closed it.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.DialogInterface;

class OtaEnableDismissListener implements DialogInterface.OnDismissListener {
    final OTAActivity activity;

    OtaEnableDismissListener(OTAActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.downloadButton.setEnabled(true);
    }
}
