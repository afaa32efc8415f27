package com.huawei.wings.ota.base.network;

import static org.junit.Assert.assertNotNull;

import com.huawei.wings.ota.EventRecorder;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HOTAServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] firmware = new byte[30000];

    private StandInServer server;

    private HOTAService hota;

    private EventRecorder events;

    @Before
    public void setUp() throws IOException {
        Arrays.fill(firmware, (byte) 7);
        StandInServer.writeFirmware(folder.getRoot(), "1.0.2.10", firmware);
        server = new StandInServer(folder.getRoot());
        server.start();
        System.setProperty("ota.base.url", server.getBaseUrl());
        Preferences.putString("DEVICE_MODEL", "CMH2");
        Preferences.putString("DEVICE_VERSION", "1.0.1.150");
        events = new EventRecorder();
        hota = Robolectric.buildService(HOTAService.class).create().get();
    }

    @After
    public void tearDown() {
        events.release();
        server.stop();
        System.clearProperty("ota.base.url");
    }

    @Test
    public void currentEarphoneIsToldSo() {
        Preferences.putString("DEVICE_VERSION", "1.0.2.10");
        hota.checkNewVersion(false);
        assertNotNull(events.await(12296, 10000));
    }

    @Test
    public void serverDownFailsTheCheck() {
        server.stop();
        hota.checkNewVersion(false);
        assertNotNull(events.await(12291, 10000));
    }
}
