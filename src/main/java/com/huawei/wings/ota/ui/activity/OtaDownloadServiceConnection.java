/*
 * Binding callback that stores the DownloadServices instance from its local binder in
 * OTAActivity.downloadServices and resets the field to null on disconnect. Code that uses
 * downloadServices must expect null before binding and after the service drops. A binder that is
 * not a DownloadServices.LocalBinder makes the cast throw.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.service.DownloadServices;

class OtaDownloadServiceConnection implements ServiceConnection {
    final OTAActivity activity;

    OtaDownloadServiceConnection(OTAActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.downloadServices = ((DownloadServices.LocalBinder) binder).getService();
        Logger.info("OTAActivity", "SppClientService bond");
    }

    public void onServiceDisconnected(ComponentName name) {
        this.activity.downloadServices = null;
    }
}
