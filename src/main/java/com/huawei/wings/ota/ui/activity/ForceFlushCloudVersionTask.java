/*
 * Runnable tied to a ForceFlushActivity that, each time it runs, broadcasts bus event 8203 through
 * BroadcastHelper; the held activity is kept but not read by run.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

class ForceFlushCloudVersionTask implements Runnable {
    final ForceFlushActivity activity;

    ForceFlushCloudVersionTask(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Event 8203 carries whatever Constants.flushEventData holds at the moment the task runs.
        BroadcastHelper.sendEvent(new BusEvent(8203, Constants.flushEventData));
    }
}
