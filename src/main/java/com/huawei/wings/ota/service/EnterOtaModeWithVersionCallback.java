/*
 * Does the same forwarding as EnterOtaModeCallback but logs failures as enterOtaMode2, so the two
 * requests can be told apart in logcat. The wrapped callback must not be null, or both methods
 * throw NullPointerException.
 */
package com.huawei.wings.ota.service;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * Forwards results to the wrapped {@link ResultCallback}, logging failures.
 */
class EnterOtaModeWithVersionCallback implements ResultCallback {
    final OtaService service;
    final ResultCallback callback;

    EnterOtaModeWithVersionCallback(OtaService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void notifyData(Object data) {
        // Success passes straight through to the wrapped callback without any logging.
        this.callback.notifyData(data);
    }

    @Override
    public void notifyCode(int code) {
        // The code is logged before forwarding, so it is recorded even if the wrapped callback
        // throws.
        Logger.info("OTAServiceAPI", "enterOtaMode2 onFailed: " + code);
        this.callback.notifyCode(code);
    }
}
