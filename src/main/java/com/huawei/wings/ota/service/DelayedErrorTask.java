package com.huawei.wings.ota.service;

import java.util.TimerTask;

/**
 * A timer task that handles {@link #errorCode} after a delay.
 */
class DelayedErrorTask extends TimerTask {
    final OtaService service;
    final int errorCode;

    DelayedErrorTask(OtaService service, int errorCode) {
        this.service = service;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread with the code fixed when the task was created.
        this.service.handleOtaError(this.errorCode);
    }
}
