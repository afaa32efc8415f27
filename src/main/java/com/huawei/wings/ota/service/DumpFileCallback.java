/*
 * Handles the reply to the request that starts a log dump. On success it sets gettingLog and opens
 * a timestamped file under the external storage wings directory, storing the stream on the
 * service. On failure it passes the code to the pending log callback once and closes any open
 * stream. gettingLog is left as it was.
 */
package com.huawei.wings.ota.service;

import android.os.Environment;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * On success, opens a new dump file under external storage as the log output.
 * On failure, notifies the log callback and closes the log output.
 */
class DumpFileCallback implements ResultCallback {
    final OtaService service;
    /**
     * Chooses the file name prefix: dump4mlog_ when true, dump2mlog_ otherwise.
     */
    final boolean use4mLog;

    DumpFileCallback(OtaService service, boolean use4mLog) {
        this.service = service;
        this.use4mLog = use4mLog;
    }

    @Override
    public void notifyCode(int code) {
        if (this.service.logCallback != null) {
            this.service.logCallback.notifyCode(code);
            this.service.logCallback = null;
        }
        if (this.service.logOutputStream != null) {
            try {
                this.service.logOutputStream.close();
            } catch (IOException e) {
                Logger.error("OTAServiceAPI", "error: ", e);
            }
            this.service.logOutputStream = null;
        }
    }

    @Override
    public void notifyData(Object data) {
        // Set before the file is opened, so gettingLog stays true even if opening fails.
        this.service.gettingLog = true;
        // open file
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wings/");
        if (!dir.exists()) {
            // If the directory cannot be created, the stream open below throws
            // FileNotFoundException, which is caught and logged.
            dir.mkdirs();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(System.currentTimeMillis());
        // The pattern has one-second resolution, so two dumps started in the same second get the
        // same name, and the later FileOutputStream truncates the earlier file.
        String timestamp = simpleDateFormat.format(date);
        String path;
        if (this.use4mLog) {
            path = dir.getPath() + "/dump4mlog_" + timestamp + ".dat";
        } else {
            path = dir.getPath() + "/dump2mlog_" + timestamp + ".dat";
        }
        File file = new File(path);
        try {
            this.service.logOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Logger.info("OTAServiceAPI", "File not found: " + e.getMessage());
        }
    }
}
