/*
 * Result callback for switching voice recognition off. Success posts message 1002 to the language
 * page handler, with the returned state in arg1. Failure posts 1003 with no payload, and the
 * handler updates the page.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Message;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

class VoiceOffCallback implements ResultCallback {
    final VoiceSwitchListener listener;

    VoiceOffCallback(VoiceSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyData(Object data) {
        Logger.info("LanguageSettingActivity", "setVoiceRecognization off onSuccess");
        // Unboxing throws if data is null or not an Integer.
        int state = (int) data;
        Logger.info("LanguageSettingActivity", "setVoiceRecognization setOffState ==" + state);
        Message message = new Message();
        message.what = 1002;
        message.arg1 = state;
        this.listener.activity.mHandler.sendMessage(message);
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("LanguageSettingActivity", "setVoiceRecognization off onFailed");
        Message message = new Message();
        message.what = 1003;
        this.listener.activity.mHandler.sendMessage(message);
    }
}
