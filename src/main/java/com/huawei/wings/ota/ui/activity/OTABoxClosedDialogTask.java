/*
 * Runnable holding an OTAActivity that opens the activity's box-closed dialog through
 * showBoxClosedDialog when the posted work finally runs.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.report.Logger;

/**
 * Runs later than it was posted, so it checks that the activity is still alive before touching it.
 */
class OTABoxClosedDialogTask implements Runnable {
    final OTAActivity activity;

    OTABoxClosedDialogTask(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // By run time the activity may be finishing or destroyed; only log then and skip the
        // dialog.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            // Null is tested first, so isDestroyed and isFinishing are never called on a missing
            // activity; the dialog is dropped here, not retried.
            Logger.info("OTAActivity", "runnableBox OTAActivity not exist");
            return;
        }
        this.activity.showBoxClosedDialog();
    }
}
