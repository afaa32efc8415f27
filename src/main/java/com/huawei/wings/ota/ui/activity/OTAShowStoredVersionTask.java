/*
 * Runnable that shows the OTAActivity's stored romVersion through showStoredNewVersion.
 */
package com.huawei.wings.ota.ui.activity;

/**
 * Reads romVersion when it runs, not when it is built, so a delayed post sees the latest value.
 */
class OTAShowStoredVersionTask implements Runnable {
    final OTAActivity activity;

    OTAShowStoredVersionTask(OTAActivity otaActivity) {
        this.activity = otaActivity;
    }

    @Override
    public void run() {
        // A null romVersion is handed on unchanged; no check is made here.
        this.activity.showStoredNewVersion(this.activity.romVersion);
    }
}
