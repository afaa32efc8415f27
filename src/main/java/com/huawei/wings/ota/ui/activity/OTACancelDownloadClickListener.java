/*
 * Click handler that stops a firmware download: it sets the OTAActivity's download state, has its
 * hotaService cancel, and then redraws the found version from the stored preference.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

import com.huawei.wings.ota.report.Preferences;

class OTACancelDownloadClickListener implements View.OnClickListener {
    final OTAActivity activity;

    OTACancelDownloadClickListener(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels the download and shows the found version, stored as ROM_VERSION, ready to
        // download again.
        activity.setDownloadState(4);
        activity.hotaService.cancelDownload();
        activity.showFoundVersion(Preferences.getString("ROM_VERSION", ""));

    }
}
