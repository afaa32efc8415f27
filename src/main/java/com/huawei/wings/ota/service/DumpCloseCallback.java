/*
 * Handles the reply to the request that ends a log dump. Success does nothing. A failure passes
 * its code to the pending log callback, releases the dump file stream and clears gettingLog on the
 * service.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

import java.io.IOException;

/**
 * On failure, notifies the log callback, closes the log output and stops logging.
 */
class DumpCloseCallback implements ResultCallback{
    final OtaService service;
    DumpCloseCallback(OtaService service) {
        this.service = service;
    }

    @Override
    public void notifyData(Object data) {

    }

    @Override
    public void notifyCode(int code) {
        if (this.service.logCallback != null) {
            this.service.logCallback.notifyCode(code);
            // Cleared after notifying, so the caller's callback fires at most once.
            this.service.logCallback = null;
        }
        if (this.service.logOutputStream != null) {
            // A close failure is only logged; the stream reference is dropped in either case.
            try {
                this.service.logOutputStream.close();
            } catch (IOException e) {
                Logger.error("OTAServiceAPI", "error: ", e);
            }
            this.service.logOutputStream = null;
        }
        this.service.gettingLog = false;
    }
}
