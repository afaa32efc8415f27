/*
 * Keeps the process-wide application instance and sets up the shared context holder once at start,
 * passing whether the build is debuggable. It also starts and releases the earphone link and
 * stores the last earphone address. getInstance returns null until onCreate has run.
 */
package com.huawei.wings.ota;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.huawei.wings.ota.core.transport.BaseTransport;
import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.service.OtaService;

/**
 * The application: sets up the context holder, starts and releases the earphone link for the
 * main page, and keeps the address of the earphone last connected.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The debug flag is the FLAG_DEBUGGABLE bit of the application info, so it is true only
        // for debuggable builds.
        AppContextHolder.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Starts the SPP service that carries the earphone link.
     */
    public void init() {
        OtaService.getInstance().initOta();
    }

    /**
     * Stops the SPP service.
     */
    public void release() {
        // When no transport exists yet, release does nothing.
        BaseTransport transport = ConnectionManager.getTransport();
        if (transport != null) {
            transport.release();
        }
    }

    public void saveDeviceAddress(String address) {
        Preferences.putString("DEVICE_ADDRESS", address);
    }

    public String getBondMac() {
        // Returns an empty string when no address was ever saved.
        return Preferences.getString("DEVICE_ADDRESS", "");
    }
}
