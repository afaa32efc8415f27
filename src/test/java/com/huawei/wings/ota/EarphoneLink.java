/*
 * Constructing it turns Bluetooth on, attaches a StandInEarphone at Host.ADDRESS, initialises
 * MyApplication, creates SppClientService and asks ConnectionManager to connect, then blocks until
 * the link reports state 3; close tears these down.
 */
package com.huawei.wings.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.spp.client.SppClientService;
import com.huawei.wings.ota.stubs.StandInEarphone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;

/**
 * Test helper: the earphone link as the app joins it. MyApplication starts the SPP service, which
 * the host (here the test) creates; the link then connects to the stand-in earphone.
 */
public class EarphoneLink {
    public final StandInEarphone earphone;

    /**
     * A field initialiser, so the receiver is registered before the constructor body runs and
     * catches events from the connect.
     */
    public final EventRecorder events = new EventRecorder();

    private final ServiceController<SppClientService> service;

    public EarphoneLink() throws IOException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        earphone = StandInEarphone.attach(Host.ADDRESS);
        MyApplication.getInstance().init();
        // Robolectric only records started services, so the test creates SppClientService itself
        // before asking for the connection.
        service = Robolectric.buildService(SppClientService.class).create();
        ConnectionManager.connect(Host.ADDRESS);
        awaitConnected();
    }

    /** Waits up to 5 s for connection state 3, and asserts it. */
    public void awaitConnected() {
        long end = System.currentTimeMillis() + 5000;
        // The main looper is not run while polling, so the connection has to reach state 3 without
        // any main-looper work.
        while (ConnectionManager.getStatus() != 3 && System.currentTimeMillis() < end) {
            EventRecorder.sleep(5);
        }
        assertEquals(3, ConnectionManager.getStatus());
    }

    public void close() {
        service.destroy();
        earphone.stop();
        events.release();
    }
}
