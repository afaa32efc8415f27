/*
 * Base screen that can opt in to the app's local event broadcasts and to the system connectivity
 * broadcast; both are turned into calls to onEvent. It also offers a delayed runner on the main
 * thread and a request to enable Bluetooth. onCreate registers and onDestroy unregisters, and both
 * check isEventBusEnabled, so a subclass must give the same answer both times for the unregister
 * calls to match the registrations.
 */
package com.huawei.wings.ota.base.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

/**
 * Base of the app's screens. A screen that enables the event bus gets every BusEvent in onEvent,
 * on the main thread, from create to destroy, so a paused screen still hears them, and event 20481
 * when a network connects.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Bound to the main looper, so tasks given to runDelayed run on the main thread whichever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the KEY_EVENT extra is missing, onEvent receives null.
            onEvent((BusEvent) intent.getSerializableExtra("KEY_EVENT"));
        }
    };

    /**
     * Hands the screen event 20481 when a network connects; the state at registration is no news.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isInitialStickyBroadcast is true for the broadcast delivered right at registration.
            // EXTRA_NO_CONNECTIVITY is true when every network is gone. So only later changes that
            // leave some network up reach onEvent.
            if (!isInitialStickyBroadcast()
                    && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                onEvent(new BusEvent(20481));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled()) {
            BroadcastHelper.registerReceiver(eventReceiver);
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        if (isEventBusEnabled()) {
            BroadcastHelper.unregisterReceiver(eventReceiver);
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * @return true to receive BusEvents in onEvent
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Handles a BusEvent; called only when isEventBusEnabled returns true.
     *
     * @param event the event
     */
    public void onEvent(BusEvent event) {
    }

    /**
     * Runs a task on the main thread after a delay.
     */
    protected void runDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /**
     * Asks the user to turn Bluetooth on; the answer comes to onActivityResult under request 4097.
     */
    protected void openBluetooth() {
        // Returns at once; the system shows the prompt, and the user's answer arrives later.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 4097);
    }
}
