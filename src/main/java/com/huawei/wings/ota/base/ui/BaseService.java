/*
 * Base service with the same opt-in event wiring as the base activity, but without the network
 * broadcast: events from BroadcastHelper are delivered to handleMessage. onCreate and onDestroy
 * both check isEventBusEnabled, so it must give the same answer both times for the receiver to be
 * removed.
 */
package com.huawei.wings.ota.base.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

/**
 * Base of the app's services. A service whose isEventBusEnabled returns true gets every BusEvent in
 * handleMessage, on the main thread, from create to destroy.
 */
public abstract class BaseService extends Service {
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the KEY_EVENT extra is missing, handleMessage receives null.
            handleMessage((BusEvent) intent.getSerializableExtra("KEY_EVENT"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (isEventBusEnabled()) {
            BroadcastHelper.registerReceiver(eventReceiver);
        }
    }

    @Override
    public void onDestroy() {
        if (isEventBusEnabled()) {
            BroadcastHelper.unregisterReceiver(eventReceiver);
        }
        // The receiver is removed before the service tears down, so no event arrives after it.
        super.onDestroy();
    }

    /**
     * @return true to receive BusEvents in handleMessage
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Handles a BusEvent; called only when isEventBusEnabled returns true.
     *
     * @param event the event
     */
    public void handleMessage(BusEvent event) {
    }
}
