/*
 * Runs on the UI thread when the voice recognition state query returns null data. It hides the
 * recognition settings layout and shows a long error toast.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.ToastUtils;

class VoiceDataErrorRunnable implements Runnable {
    final VoiceStateCallback callback;

    VoiceDataErrorRunnable(VoiceStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.recognitionConfigLayout.setVisibility(View.GONE);
        ToastUtils.showLongRes(R.string.voice_recognization_get_error_data);
    }
}
