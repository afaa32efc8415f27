/*
 * Exit button handler for the OTA page. It cancels the page's pending reset and OTA-mode timeout
 * tasks. If the download is in state 1, it cancels the download, posts event 4101 and sets state
 * 4, then finishes the page.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

/*package*/ class OTAExitClickListener implements View.OnClickListener {
    final OTAActivity activity;

    /*package*/ OTAExitClickListener(OTAActivity otaActivity) {
        this.activity = otaActivity;
    }

    @Override   // android.view.View$OnClickListener
    public void onClick(View view) {
        // The delayed tasks are removed before finish() so they cannot fire against a finished
        // page.
        this.activity.mHandler.removeCallbacks(this.activity.userResetTask);
        this.activity.mHandler.removeCallbacks(this.activity.otaModeTimeoutTask);
        if (this.activity.downloadState == 1) {
            this.activity.hotaService.cancelDownload();
            BroadcastHelper.sendEvent(new BusEvent(4101, true));
            this.activity.downloadState = 4;
        }
        this.activity.finish();
    }
}
