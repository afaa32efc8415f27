/*
 * Click handler for the download button: it locks the held OTAActivity's downloadButton, then
 * starts the download; nothing in this class enables the button again.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

class OTADownloadClickListener implements View.OnClickListener {
    final OTAActivity activity;

    OTADownloadClickListener(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first, so repeat taps cannot fire again while startDownload runs.
        activity.downloadButton.setEnabled(false);
        activity.startDownload();

    }
}
