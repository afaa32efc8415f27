/*
 * Turns voice recognition switch changes into OtaService requests: checked sends byte 1 answered
 * through VoiceOnCallback, unchecked sends byte 0 answered through VoiceOffCallback. While the
 * activity's ignoreNextSwitchChange flag is true, the next change to checked only clears the flag
 * and sends nothing.
 */
package com.huawei.wings.ota.ui.activity;

import android.widget.CompoundButton;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.service.OtaService;

class VoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LanguageSettingActivity activity;

    VoiceSwitchListener(LanguageSettingActivity languageSettingActivity) {
        this.activity = languageSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            Logger.info("LanguageSettingActivity", "isChecked true isSwitchOperateByResult ==" + this.activity.ignoreNextSwitchChange);
            // The flag is honored only for a change to checked, so an unchecked change always
            // sends the off request and leaves the flag as it is.
            if (this.activity.ignoreNextSwitchChange) {
                this.activity.ignoreNextSwitchChange = false;
                return;
            }

            Logger.info("LanguageSettingActivity", "voiceRecognizationFunctionSwitch isChecked ==" + isChecked);
            OtaService.getInstance().setVoiceRecognition(new VoiceOnCallback(this), (byte) 1);
        } else {
            Logger.info("LanguageSettingActivity", "voiceRecognizationFunctionSwitch isChecked ==" + isChecked);
            OtaService.getInstance().setVoiceRecognition(new VoiceOffCallback(this), (byte) 0);
        }
    }
}
