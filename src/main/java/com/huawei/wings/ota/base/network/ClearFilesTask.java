/*
 * Runnable that deletes every local file except hianalytics through the service, then logs that
 * the device model changed.
 */
package com.huawei.wings.ota.base.network;

import com.huawei.wings.ota.report.Logger;

class ClearFilesTask implements Runnable {
    final HOTAService service;

    ClearFilesTask(HOTAService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.deleteAllLocalFiles();
        Logger.info(HOTAService.TAG, "device model changed.");
    }
}
