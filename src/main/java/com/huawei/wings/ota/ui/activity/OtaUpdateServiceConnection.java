/*
 * ServiceConnection that keeps an OTAActivity's updateServices field in step with a binding to
 * UpdateServices: on connect it unwraps the local binder and stores the service, and on a lost
 * connection it resets the field. Until onServiceConnected runs, the field keeps whatever value it
 * had before.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.service.UpdateServices;

/**
 * Publishes the bound UpdateServices into the activity, and clears it again when the connection
 * drops.
 */
class OtaUpdateServiceConnection implements ServiceConnection {
    final OTAActivity activity;

    OtaUpdateServiceConnection(OTAActivity otaActivity) {
        this.activity = otaActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only works for a binder from the same process; any other binder throws
        // ClassCastException.
        this.activity.updateServices = ((UpdateServices.LocalBinder) service).getService();
        Logger.info("OTAActivity", "SppClientService bond");
    }

    /**
     * Android calls this when the service's process is lost, not when the activity unbinds the
     * service itself.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // From here on updateServices is null, so callers must check it before use.
        this.activity.updateServices = null;
    }
}
