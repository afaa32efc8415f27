/*
 * Runs the HOTA service in Robolectric against a StandInServer that holds one firmware: 30000
 * bytes of the value 7, filed as version 1.0.2.10. setUp does its steps before the service is
 * built: it writes the firmware, starts the server, puts the server's base URL in a system
 * property, and stores the earphone's model and version in Preferences. tearDown stops the server
 * and clears the property. Two tests wait for the event that a version check posts, and the third
 * feeds the file-list parser a file written by hand.
 */
package com.huawei.wings.ota.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HOTAServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled with 7s in setUp; its length matches the size of 30000 in the file list that the
     * third test writes.
     */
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
        // The property is cleared again in tearDown, so no later test is left with this server's
        // address.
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
        // Stopping the server before the check leaves nothing to answer it, so event 12291 is
        // expected instead.
        server.stop();
        hota.checkNewVersion(false);
        assertNotNull(events.await(12291, 10000));
    }

    @Test
    public void filelistTextInPiecesIsReadWhole() throws IOException {
        // the parser hands on "R", "&" and "D.zip" one by one
        File filelist = hota.getFileStreamPath("filelist.xml");
        // The file goes where getFileStreamPath points, in the service's own files directory, and
        // its spath and dpath hold an escaped ampersand.
        Files.write(filelist.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><filelist>"
                + "<para_version>1.0.2.10</para_version><file><spath>R&amp;D.zip</spath>"
                + "<dpath>R&amp;D.zip</dpath><operation>update</operation>"
                + "<md5>0123456789ABCDEF0123456789ABCDEF</md5><size>30000</size></file></filelist>")
                .getBytes(StandardCharsets.UTF_8));

        // The parse must succeed and must store the unescaped name, in one piece, in the public
        // cotaFileName field.
        assertTrue(hota.parseFilelistXml(filelist, true));
        assertEquals("R&D.zip", hota.cotaFileName);
    }
}
