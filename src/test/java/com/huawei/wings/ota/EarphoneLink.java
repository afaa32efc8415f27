package com.huawei.wings.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.core.transport.ResultCallback;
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
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final StandInEarphone earphone;

    public final EventRecorder events = new EventRecorder();

    private final ServiceController<SppClientService> service;

    public EarphoneLink() throws IOException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        earphone = StandInEarphone.attach(ADDRESS);
        MyApplication.getInstance().init();
        service = Robolectric.buildService(SppClientService.class).create();
        ConnectionManager.connect(ADDRESS);
        long end = System.currentTimeMillis() + 5000;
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

    /**
     * Records what a command's callback gets.
     */
    public static class Result implements ResultCallback {
        public volatile Object data;
        public volatile Integer code;

        @Override
        public void notifyCode(int status) {
            code = status;
        }

        @Override
        public void notifyData(Object value) {
            data = value;
        }

        public Result await(long timeoutMs) {
            long end = System.currentTimeMillis() + timeoutMs;
            while (data == null && code == null && System.currentTimeMillis() < end) {
                EventRecorder.sleep(5);
            }
            return this;
        }
    }
}
