package com.huawei.wings.ota.service;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * On success resets the transfer state and requests the OTA parameters.
 */
class StartOtaCallback implements ResultCallback {
    final OtaService service;

    StartOtaCallback(OtaService service) {
        this.service = service;
    }

    @Override
    public void notifyData(Object data) {
        // Transfer state is reset before requestOtaParams, so its reply starts from misCount 0 and
        // lastFileOffset -1.
        this.service.misCount = 0;
        this.service.lastFileOffset = -1;
        this.service.requestOtaParams();
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("OTAServiceAPI", "startOTA1 onFailed: " + code);
        // Failures are logged, then handled by the service.
        this.service.handleOtaError(code);
    }
}
