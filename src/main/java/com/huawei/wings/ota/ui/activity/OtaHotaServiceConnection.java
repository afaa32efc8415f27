/*
 * Binding callback that stores the HOTAService instance from its local binder in
 * OTAActivity.hotaService and resets the field to null on disconnect. Code that uses hotaService
 * must expect null before binding and after the service drops. A binder that is not a
 * HOTAService.LocalBinder makes the cast throw.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wings.ota.base.network.HOTAService;
import com.huawei.wings.ota.report.Logger;

class OtaHotaServiceConnection implements ServiceConnection {
    final OTAActivity activity;

    OtaHotaServiceConnection(OTAActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.hotaService = ((HOTAService.LocalBinder) iBinder).getService();
        Logger.info("OTAActivity", "HOTAService bond");
    }

    public void onServiceDisconnected(ComponentName componentName) {
        this.activity.hotaService = null;
    }
}
