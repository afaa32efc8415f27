/*
 * Receives the outcome of an OTA cancel request and only writes it to the log; neither method
 * changes any service state.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * Logs the result of cancelling the OTA.
 */
class CancelOtaCallback implements ResultCallback{
    final OtaService service;

    CancelOtaCallback(OtaService service) {
        this.service = service;
    }
    @Override
    public void notifyData(Object data) {
        Logger.debug("OTAServiceAPI", "cancel OTA success.");
    }

    @Override
    public void notifyCode(int code) {
        // A fixed warning is logged; the failure code itself is not included.
        Logger.warn("OTAServiceAPI", "cancel OTA failed.");
    }
}
