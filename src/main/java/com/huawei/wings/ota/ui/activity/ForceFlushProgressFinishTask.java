/*
 * Runnable that holds a ForceFlushActivity so that its OTA state can be changed later, on whatever
 * thread runs the task.
 */
package com.huawei.wings.ota.ui.activity;

class ForceFlushProgressFinishTask implements Runnable {
    final ForceFlushActivity activity;

    ForceFlushProgressFinishTask(ForceFlushActivity activity) {
        this.activity = activity;
    }

    /**
     * Its only effect is onOtaStateChanged(4) on the held activity.
     */
    public void run() {
        this.activity.onOtaStateChanged(4);
    }
}
