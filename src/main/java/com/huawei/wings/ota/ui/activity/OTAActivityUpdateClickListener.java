package com.huawei.wings.ota.ui.activity;

import android.view.View;

import com.huawei.wings.ota.report.Preferences;

class OTAActivityUpdateClickListener implements View.OnClickListener {
    final OTAActivity activity;

    OTAActivityUpdateClickListener(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancels the download. Connection state 3 shows the current-version view and others the
        // new-version view, both with the stored ROM_VERSION (empty if unset).
        activity.setDownloadState(4);
        activity.hotaService.cancelDownload();
        if (activity.isConnectState(3)) {
            activity.showCurrentVersion(Preferences.getString("ROM_VERSION", ""));
        } else {
            activity.showFoundVersion(Preferences.getString("ROM_VERSION", ""));
        }

    }
}
