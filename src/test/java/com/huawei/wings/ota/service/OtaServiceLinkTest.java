/*
 * Drives the OTA service singleton over a Robolectric Bluetooth socket to an earphone that
 * EarphoneLink sets up fresh for each test and closes afterwards. One test corrupts a reply and
 * counts the resent request. The other two call ConnectionManager.connect again, once while a link
 * is up and once while one is still connecting, and check that the newest link is the one that
 * answers.
 */
package com.huawei.wings.ota.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.huawei.wings.ota.EarphoneLink;
import com.huawei.wings.ota.EventRecorder;
import com.huawei.wings.ota.Host;
import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.stubs.StandInEarphone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OtaServiceLinkTest {
    private EarphoneLink link;

    /**
     * Taken from getInstance rather than built per test; only the link around it is new each time.
     */
    private final OtaService ota = OtaService.getInstance();

    @Before
    public void setUp() throws IOException {
        link = new EarphoneLink();
    }

    @After
    public void tearDown() {
        link.close();
    }

    @Test
    public void frameWithBadCrcIsDroppedAndTheRequestResent() {
        // Only the first reply to request (1, 7) is corrupted, so the service must send that
        // request twice.
        link.earphone.corruptNextReply = true;
        ota.initDeviceInfo();

        assertNotNull(link.events.await(4096, 8000));
        // Event 4096 shows that the resent request's reply got through, and the count of 2 shows
        // it was resent exactly once.
        assertEquals(2, link.earphone.getRequestCount(1, 7));
    }

    @Test
    public void connectingAgainWhileConnectedKeepsTheNewLink() throws IOException {
        // the app's next socket, with a stand-in earphone of its own
        ShadowBluetoothDevice.reset();
        // The shadow devices are reset before the new earphone is attached, so the next socket
        // leads to it and not to the old one.
        StandInEarphone again = StandInEarphone.attach(Host.ADDRESS);
        try {
            ConnectionManager.connect(Host.ADDRESS);
            // the read on the closed socket fails, as a real one does: its earphone side ends and
            // the waiting read gives up within 3 s
            link.earphone.stop();
            // Four seconds outlasts the 3 s the old link's read waits, so the old link has given
            // up before the new one is checked.
            EventRecorder.sleep(4000);
            assertLinkAnswers();
        } finally {
            // Stopped in finally, so a failed assertion does not leave the second earphone
            // running.
            again.stop();
        }
    }

    @Test
    public void connectingAgainWhileConnectingKeepsTheNewAttempt() throws IOException {
        // two next sockets whose connect() waits until it is closed or let go
        ShadowBluetoothDevice.reset();
        // The first attempt's socket blocks in connect(), so the service is still connecting when
        // connect is called the second time.
        blockConnect();
        ConnectionManager.connect(Host.ADDRESS);
        ShadowBluetoothDevice.reset();
        StandInEarphone again = StandInEarphone.attach(Host.ADDRESS);
        ShadowBluetoothSocket next = blockConnect();
        try {
            ConnectionManager.connect(Host.ADDRESS);
            // meanwhile the first attempt's connect() fails, as its socket was closed
            EventRecorder.sleep(300);
            // The second socket is released only after the first attempt has had 300 ms to fail,
            // so the link that comes up belongs to the second attempt.
            next.unblockConnect();
            assertLinkAnswers();
        } finally {
            again.stop();
        }
    }

    /**
     * Makes the RFCOMM socket for Host.ADDRESS and the SPP UUID block in connect(), and returns
     * its shadow so the test can release it later.
     */
    private static ShadowBluetoothSocket blockConnect() throws IOException {
        ShadowBluetoothSocket socket = shadowOf(BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(Host.ADDRESS).createRfcommSocketToServiceRecord(StandInEarphone.SPP_UUID));
        socket.blockConnect();
        return socket;
    }

    /** Waits for state 3, then checks that the earphone answers the device-info request. */
    private void assertLinkAnswers() {
        link.awaitConnected();
        ota.initDeviceInfo();
        assertNotNull(link.events.await(4096, 8000));
    }
}
