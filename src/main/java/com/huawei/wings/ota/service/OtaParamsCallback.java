/*
 * Continues the OTA sequence once the parameter request succeeds: it sends the set-flag command
 * with true and then arms the service's OTA timeout for dataTimeoutMs with argument 1. A failure
 * code goes to handleOtaError instead, so no flag is sent and no timer is armed.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.core.transport.ResultCallback;
import com.huawei.wings.ota.link.AppDataParser;

/**
 * On success sends the flag and schedules the OTA timeout.
 */
class OtaParamsCallback implements ResultCallback{
    final OtaService service;

    OtaParamsCallback(OtaService service) {
        this.service = service;
    }

    @Override
    public void notifyData(Object data) {
        // The flag is sent before the timeout is scheduled, so the dataTimeoutMs window starts
        // after the send.
        this.service.sendBytes(AppDataParser.buildSetFlag(true));
        this.service.scheduleOtaTimeout(this.service.dataTimeoutMs, 1);
    }

    @Override
    public void notifyCode(int code) {
        this.service.handleOtaError(code);
    }
}
