/*
 * Result callback for switching voice recognition on. Success posts message 1000 to the language
 * page handler, with the returned state in arg1. Failure posts 1001 with no payload, and the
 * handler updates the page.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Message;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

class VoiceOnCallback implements ResultCallback {
    final VoiceSwitchListener listener;

    VoiceOnCallback(VoiceSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyData(Object data) {
        Logger.info("LanguageSettingActivity", "setVoiceRecognization on onSuccess");
        // Unboxing throws if data is null or not an Integer.
        int state = (int) data;
        Logger.info("LanguageSettingActivity", "setVoiceRecognization setOnState ==" + state);
        Message message = new Message();
        message.what = 1000;
        message.arg1 = state;
        this.listener.activity.mHandler.sendMessage(message);
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("LanguageSettingActivity", "setVoiceRecognization on onFailed");
        Message message = new Message();
        message.what = 1001;
        this.listener.activity.mHandler.sendMessage(message);
    }
}
