package com.huawei.wings.ota.service;

import com.huawei.wings.ota.core.packet.OtaCommand;

import java.util.TimerTask;

/**
 * A timer task that sends {@link #request} after a delay.
 */
class DelayedRequestTask extends TimerTask {
    final OtaService service;
    final OtaCommand request;

    DelayedRequestTask(OtaService service, OtaCommand request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread and goes through sendWithRetry rather than a single send.
        this.service.sendWithRetry(this.request);
    }
}
