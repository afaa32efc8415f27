/*
 * Runnable that lets the OTAActivity's version check be posted or delayed; each run asks
 * hotaService for a new version with the false flag.
 */
package com.huawei.wings.ota.ui.activity;

class OTACheckVersionTask implements Runnable {
    final OTAActivity activity;

    OTACheckVersionTask(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checks the server for a newer firmware, reporting the result as events.
        activity.hotaService.checkNewVersion(false);
    }
}
