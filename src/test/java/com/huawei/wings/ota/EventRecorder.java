/*
 * Receiver registered through BroadcastHelper as soon as it is built; each broadcast's KEY_EVENT
 * extra is stored as a BusEvent, and await idles the main looper and scans the list until a code
 * matches or time runs out. release unregisters it.
 */
package com.huawei.wings.ota;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: records the app's BusEvents and waits for them while the main looper runs.
 */
public class EventRecorder extends BroadcastReceiver {
    private final List<BusEvent> events = new ArrayList<>();

    public EventRecorder() {
        BroadcastHelper.registerReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Events are never cleared, so await also matches ones that arrived before it was called.
        events.add((BusEvent) intent.getSerializableExtra("KEY_EVENT"));
    }

    /**
     * Runs the main looper until an event with the code arrives.
     *
     * @return the first such event, or null after the timeout
     */
    public BusEvent await(int code, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // A do-while loop, so even a timeout of 0 idles the looper and scans once.
        do {
            // Idling delivers queued broadcasts, so onReceive fills the list on this same thread.
            shadowOf(Looper.getMainLooper()).idle();
            for (BusEvent event : events) {
                if (event.getCode() == code) {
                    return event;
                }
            }
            sleep(5);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void release() {
        BroadcastHelper.unregisterReceiver(this);
    }
}
