package com.huawei.wings.ota.report;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.wings.ota.common.event.BusEvent;

/**
 * Helper of broadcast.
 */
public class BroadcastHelper {
    /**
     * register a receiver.you should call method
     * {@link #unregisterReceiver(BroadcastReceiver)} to unregister receiver
     * before you no need it.
     *
     * @param receiver receiver you want to register
     */
    public static void registerReceiver(BroadcastReceiver receiver) {
        // Only intents with action "KEY_ACTION" reach the receiver, matching sendEvent.
        // AppContextHolder.init must have run first.
        IntentFilter intentFilter = new IntentFilter("KEY_ACTION");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * unregister a receiver.you should call this method to unregister receiver
     * before you no need it.
     *
     * @param receiver receiver you registered by {@link
     *                 #registerReceiver(BroadcastReceiver)}
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        // Pass the same instance that was given to registerReceiver.
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(receiver);
    }

    /**
     * Sends an event.
     *
     * @param event event to send
     */
    public static void sendEvent(BusEvent event) {
        Intent intent = new Intent("KEY_ACTION");
        // The event travels as an extra under "KEY_EVENT", and receivers read it back with that
        // key.
        intent.putExtra("KEY_EVENT", event);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }
}
