package com.huawei.wings.ota.ui.activity;

class ForceFlushRetryTask implements Runnable {
    final ForceFlushActivity activity;

    ForceFlushRetryTask(ForceFlushActivity activity) {
        this.activity = activity;
    }

    /**
     * Its only effect is onOtaStateChanged(4) on the held activity.
     */
    public void run() {
        this.activity.onOtaStateChanged(4);
    }
}
