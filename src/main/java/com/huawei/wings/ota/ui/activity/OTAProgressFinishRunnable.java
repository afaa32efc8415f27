package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.report.Logger;

/**
 * Forces the display to 100% and then the success state 4; it touches views, so it must run on the
 * main thread.
 */
class OTAProgressFinishRunnable implements Runnable {
    final OTAActivity activity;

    OTAProgressFinishRunnable(OTAActivity otaActivity) {
        this.activity = otaActivity;
    }

    @Override
    public void run() {
        Logger.info("进度OTAFinishCode: 100%");
        this.activity.progressView.setProgress(100);
        this.activity.progressPercentView.setText("100%");
        this.activity.changeOtaState(4);
    }
}
