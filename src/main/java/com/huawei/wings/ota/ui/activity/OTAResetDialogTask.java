/*
 * Runnable that opens the reset dialog on an OTAActivity when it runs, and only logs a warning if
 * the activity has gone.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.report.Logger;

class OTAResetDialogTask implements Runnable {
    final OTAActivity activity;

    OTAResetDialogTask(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The runnable may fire after the activity is finishing or destroyed, so
        // showResetDialog runs only while it is still alive.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.showResetDialog();

        } else {
            // The dialog is dropped on this path, not retried.
            Logger.warn("OTAActivity", "runnable OTAActivity not exist");
        }
    }
}
