/*
 * Binding callback that stores the SppClientService from its local binder in
 * ForceFlushActivity.sppService and sets the field back to null on disconnect. Code that reads
 * sppService must expect null before binding completes and after the service drops. A binder that
 * is not a SppClientService.LocalBinder makes the cast throw.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.wings.ota.spp.client.SppClientService;

class ForceFlushSppConnection implements ServiceConnection {
    final ForceFlushActivity activity;

    ForceFlushSppConnection(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.sppService = ((SppClientService.LocalBinder) binder).getService();
        Log.i("ForceFlushActivity", "SppClientService bond");
    }

    public void onServiceDisconnected(ComponentName name) {
        this.activity.sppService = null;
    }
}
