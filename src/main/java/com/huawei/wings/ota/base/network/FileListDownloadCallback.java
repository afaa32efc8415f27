/*
 * Handles the outcome of downloading filelist.xml. On success the file goes to
 * HOTAService.parseFilelistXml, and a failed parse or a failed download raises BusEvent 12291
 * unless in silent mode. Progress is only logged.
 */
package com.huawei.wings.ota.base.network;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;

import java.io.File;

class FileListDownloadCallback implements ProgressCallback<File>{
    final HOTAService service;
    final boolean silent;

    FileListDownloadCallback(HOTAService service, boolean isSlientMode) {
        this.service = service;
        this.silent = isSlientMode;
    }

    @Override
    public void onProgress(long total, long current) {
        Logger.d(HOTAService.TAG, "download filelist.xml onProgress total:" + total + " current:" + current);
    }

    @Override
    public void onSuccess(File file) {
        Logger.d(HOTAService.TAG, "download filelist.xml succeed." + file.getPath());

        // parseFilelistXml runs even in silent mode, where only the event is suppressed. The event
        // is sent only when parsing returns false.
        if(!service.parseFilelistXml(file, silent) && !silent)
            BroadcastHelper.sendEvent(new BusEvent(12291));
    }

    @Override
    public void onFailure(String message) {
        Logger.d(HOTAService.TAG, "download filelist.xml failed: " + message);
        if(!silent)
            BroadcastHelper.sendEvent(new BusEvent(12291));
    }
}
