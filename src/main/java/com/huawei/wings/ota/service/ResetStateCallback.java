/*
 * Clears misCount and lastFileOffset before requestOtaParams runs, so its reply sees a fresh
 * transfer state; any failure code goes straight to handleOtaError.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * On success resets the transfer state and requests the OTA parameters.
 */
class ResetStateCallback implements ResultCallback{
    final OtaService service;

    ResetStateCallback(OtaService service) {
        this.service = service;
    }

    @Override
    public void notifyData(Object data) {
        this.service.misCount = 0;
        this.service.lastFileOffset = -1;
        this.service.requestOtaParams();
    }

    @Override
    public void notifyCode(int code) {
        this.service.handleOtaError(code);
    }
}
