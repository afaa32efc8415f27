/*
 * Binding callback that stores the SppClientService from its local binder in
 * OTAActivity.sppClientService and resets the field to null on disconnect. Code that uses
 * sppClientService must expect null before binding and after the service drops. A binder that is
 * not a SppClientService.LocalBinder makes the cast throw.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.spp.client.SppClientService;

class OtaSppServiceConnection implements ServiceConnection {
    final OTAActivity activity;

    OtaSppServiceConnection(OTAActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.sppClientService = ((SppClientService.LocalBinder) binder).getService();
        Logger.info("OTAActivity", "SppClientService bond");
    }

    public void onServiceDisconnected(ComponentName name) {
        this.activity.sppClientService = null;
    }
}
