/*
 * Binds the main page to HOTAService. On connect it unwraps the local binder and stores the
 * service in the activity's hotaService field; on disconnect it sets that field back to null.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.wings.ota.base.network.HOTAService;
import com.huawei.wings.ota.report.Logger;

class HOTAServiceConnection implements ServiceConnection {
    final MainPageActivity activity;

    HOTAServiceConnection(MainPageActivity mainPageActivity) {
        this.activity = mainPageActivity;
    }

    @Override   // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast only works when the binder is a HOTAService.LocalBinder; any other binder
        // throws ClassCastException.
        this.activity.hotaService = ((HOTAService.LocalBinder) iBinder).getService();
        Logger.info("MainPageActivity", "HOTAService bond");
    }

    @Override   // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        this.activity.hotaService = null;
    }
}
