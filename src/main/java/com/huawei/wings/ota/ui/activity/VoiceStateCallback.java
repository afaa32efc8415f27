/*
 * Result callback for querying the current voice recognition state. Null data is treated as an
 * error and shown directly on the UI thread through VoiceDataErrorRunnable. Otherwise the state
 * goes to the page handler as message 1004 in arg1, and a failure code becomes message 1005.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Message;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.core.transport.ResultCallback;

class VoiceStateCallback implements ResultCallback {
    final LanguageSettingActivity activity;

    VoiceStateCallback(LanguageSettingActivity languageSettingActivity) {
        this.activity = languageSettingActivity;
    }

    @Override
    public void notifyData(Object data) {
        Logger.info("LanguageSettingActivity", "getVoiceRecognization onSuccess");
        // This check must come before the int cast below, which would throw on null.
        if (data == null) {
            this.activity.runOnUiThread(new VoiceDataErrorRunnable(this));
            return;
        }

        int voiceState = (int) data;
        Logger.info("LanguageSettingActivity", "getVoiceRecognization voiceState ==" + voiceState);
        Message message = new Message();
        message.what = 1004;
        message.arg1 = voiceState;
        this.activity.mHandler.sendMessage(message);
    }

    @Override
    public void notifyCode(int code) {
        Logger.info("LanguageSettingActivity", "getVoiceRecognization onFailed");
        Message message = new Message();
        message.what = 1005;
        this.activity.mHandler.sendMessage(message);
    }
}
