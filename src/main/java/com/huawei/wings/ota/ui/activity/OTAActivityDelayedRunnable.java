package com.huawei.wings.ota.ui.activity;

class OTAActivityDelayedRunnable implements Runnable {
    final OTAActivity activity;

    OTAActivityDelayedRunnable(OTAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears the service's updating flag; any delay comes from whoever posts this runnable.
        activity.hotaService.setUpdating(false);
    }
}
