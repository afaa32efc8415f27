/*
 * Turns the firmware download's outcome into HOTAService state changes and bus events. Progress
 * becomes percent events. On success a validity check and unzip end in event 12293 carrying the
 * stored firmware, and any failure ends in cleanup and event 12292. Once the service is canceled,
 * no progress or result events are sent.
 */
package com.huawei.wings.ota.base.network;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;

import java.io.File;

class FirmwareDownloadCallback implements ProgressCallback<File> {
    final HOTAService service;

    FirmwareDownloadCallback(HOTAService service) {
        this.service = service;
    }

    @Override
    public void onProgress(long total, long current) {
        Logger.d(HOTAService.TAG, "download Cota Firmware onProgress total:" + total + " current:" + current);
        // Percent comes from the service's expected size, not the content length: 1500 of 2000
        // bytes gives 150000 / 2000 = 75. fileSize must be nonzero, or the long division throws.
        int progress = (int) ((100L * current) / service.fileSize);

        // Events go out only when the whole percent changes, so many chunks within one percent
        // send a single event.
        if (service.progress != progress) {
            Logger.d(HOTAService.TAG, "download progress: " + progress);
            if (!service.canceled)
                BroadcastHelper.sendEvent(new BusEvent(12294, progress));
            service.progress = progress;
        }
    }

    @Override
    public void onSuccess(File cotaFile) {
        Logger.d(HOTAService.TAG, "download succeed." + cotaFile.getPath());

        if (!service.canceled) {
            if (service.isCotaFilesValid()) {
                try {
                    service.unzipFirmware(service.cotaFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    service.deleteAllLocalFiles();
                    BroadcastHelper.sendEvent(new BusEvent(12292));
                    return;
                }
                BroadcastHelper.sendEvent(new BusEvent(
                        12293, service.getStoredFirmware()));
            } else {
                service.deleteAllLocalFiles();
                BroadcastHelper.sendEvent(new BusEvent(12292));
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Logger.d(HOTAService.TAG, "download failed: " + message);
        // "Download canceled" is the text DownloadTask posts for a cancelled call; that case only
        // removes the COTA files and sends no event.
        if (!message.equalsIgnoreCase("Download canceled")) {
            service.deleteAllLocalFiles();
            BroadcastHelper.sendEvent(new BusEvent(12292));
        } else {
            service.deleteCotaLocalFiles();
        }
    }
}
