/*
 * Receives the result of a language change on the device. On success it posts bus event 16385,
 * moves the adapter selection to currentLanguagePosition and records that position as the initial
 * one. On failure it posts event 16386 and leaves the selection state untouched.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

class LanguageSetCallback implements ResultCallback {
    final LanguageSettingActivity activity;

    LanguageSetCallback(LanguageSettingActivity languageSettingActivity) {
        this.activity = languageSettingActivity;
    }

    @Override
    public void notifyData(Object data) {
        Logger.info("LanguageSettingActivity", "language setting succeed.");
        BroadcastHelper.sendEvent(new BusEvent(16385, true));
        this.activity.languageAdapter.setSelectedIndex(this.activity.currentLanguagePosition);
        // initialLanguagePosition changes only here, on success, so after a failure it still holds
        // the last confirmed language.
        this.activity.initialLanguagePosition = this.activity.currentLanguagePosition;
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("LanguageSettingActivity", "language setting failed. errorCoed: " + code);
        BroadcastHelper.sendEvent(new BusEvent(16386, true));
    }
}
