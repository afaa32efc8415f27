/*
 * Applies the results of voice recognition switch operations to LanguageSettingActivity's switch
 * and layout, on the handler's thread. Codes 1000 and 1002 carry a success or failure flag in
 * arg1. Codes 1001, 1003 and 1005 are failures that force the switch on. Code 1004 sets the layout
 * from arg1 and shows no toast. To force the switch back, the handler either detaches
 * switchListener around setChecked or sets ignoreNextSwitchChange before calling it.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.ToastUtils;

class LanguageSettingHandler extends Handler {
    final LanguageSettingActivity activity;

    LanguageSettingHandler(LanguageSettingActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message is logged, including codes that no case below matches. Those codes then
        // change nothing.
        Logger.info("LanguageSettingActivity", "handleMessage msg.what ==" + msg.what);
        switch (msg.what) {
            case 1000:
                // If arg1 is 0, the layout is shown with the open-success toast. If it is 1, the
                // switch-on is undone. Any other arg1 value changes nothing.
                switch (msg.arg1) {
                    case 0:
                        this.activity.voiceRecognitionLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showShortRes(R.string.voice_recognization_open_success);
                        break;
                    case 1:
                        // Removing the listener first stops setChecked(false) from reaching
                        // switchListener. The same listener is then attached again, so these three
                        // calls must stay in this order.
                        this.activity.voiceRecognitionSwitch.setOnCheckedChangeListener(null);
                        this.activity.voiceRecognitionSwitch.setChecked(false);
                        this.activity.voiceRecognitionSwitch.setOnCheckedChangeListener(this.activity.switchListener);
                        this.activity.voiceRecognitionLayout.setVisibility(View.INVISIBLE);
                        ToastUtils.showShortRes(R.string.voice_recognization_config_failed);
                        break;
                }
                break;
            case 1001:
                // Here the listener stays attached: ignoreNextSwitchChange is set first, before
                // setChecked(true) may fire it.
                this.activity.ignoreNextSwitchChange = true;
                this.activity.voiceRecognitionSwitch.setChecked(true);
                this.activity.voiceRecognitionLayout.setVisibility(View.VISIBLE);
                ToastUtils.showShortRes(R.string.voice_recognization_open_failed);
                break;
            case 1002:
                // Switching off works like 1000 in reverse. A value of 0 hides the layout, and 1
                // turns the switch back on with the listener detached.
                switch (msg.arg1) {
                    case 0:
                        this.activity.voiceRecognitionLayout.setVisibility(View.INVISIBLE);
                        ToastUtils.showShortRes(R.string.voice_recognization_close_success);
                        break;
                    case 1:
                        this.activity.voiceRecognitionSwitch.setOnCheckedChangeListener(null);
                        this.activity.voiceRecognitionSwitch.setChecked(true);
                        this.activity.voiceRecognitionSwitch.setOnCheckedChangeListener(this.activity.switchListener);
                        this.activity.voiceRecognitionLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showShortRes(R.string.voice_recognization_config_failed);
                        break;
                }
                break;
            case 1003:
                // Does the same reset as 1001, but shows the close-failed toast.
                this.activity.ignoreNextSwitchChange = true;
                this.activity.voiceRecognitionSwitch.setChecked(true);
                this.activity.voiceRecognitionLayout.setVisibility(View.VISIBLE);
                ToastUtils.showShortRes(R.string.voice_recognization_close_failed);
                break;
            case 1004:
                // No toast here. A value of 0 hides the layout, 1 forces the switch on through
                // ignoreNextSwitchChange, and other values do nothing.
                switch (msg.arg1) {
                    case 0:
                        this.activity.voiceRecognitionLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        this.activity.ignoreNextSwitchChange = true;
                        this.activity.voiceRecognitionSwitch.setChecked(true);
                        this.activity.voiceRecognitionLayout.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 1005:
                // Does the same reset as 1001, but shows the get-failed toast.
                this.activity.ignoreNextSwitchChange = true;
                this.activity.voiceRecognitionSwitch.setChecked(true);
                this.activity.voiceRecognitionLayout.setVisibility(View.VISIBLE);
                ToastUtils.showShortRes(R.string.voice_recognization_get_failed);
                break;
        }
    }
}
