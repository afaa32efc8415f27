package com.huawei.wings.ota.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.huawei.wings.ota.EarphoneLink;
import com.huawei.wings.ota.EarphoneLink.Result;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.core.model.DeviceVersion;
import com.huawei.wings.ota.core.model.LanguageInfo;
import com.huawei.wings.ota.report.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class OtaServiceLinkTest {
    private EarphoneLink link;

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
    public void deviceInfoIsStoredAndBroadcast() {
        link.earphone.softVersion = "1.0.1.150";
        link.earphone.sn = "SN42";
        ota.initDeviceInfo();

        BusEvent event = link.events.await(4096, 5000);
        assertNotNull(event);
        assertEquals("CMH2", ((DeviceVersion) event.getData()).getDevice_model());
        assertEquals("1.0.1.150", Preferences.getString("DEVICE_VERSION", ""));
        assertEquals("SN42", Preferences.getString("DEVICE_SN", ""));
    }

    @Test
    public void frameWithBadCrcIsDroppedAndTheRequestResent() {
        link.earphone.corruptNextReply = true;
        ota.initDeviceInfo();

        assertNotNull(link.events.await(4096, 8000));
        assertEquals(2, link.earphone.getRequestCount(1, 7));
    }

    @Test
    public void languageIsReadAndSetOnTheEarphone() {
        link.earphone.currentLanguage = "en_GB";
        Result query = new Result();
        ota.queryLanguage(query);
        LanguageInfo info = (LanguageInfo) query.await(3000).data;
        assertEquals("en_GB", info.getCurrentLanguage());
        assertEquals(link.earphone.languages, info.getLanguageList());

        Result set = new Result();
        ota.setLanguage("zh_CN", set);
        set.await(3000);
        assertNull(set.code);
        assertEquals("zh_CN", link.earphone.currentLanguage);
    }

    @Test
    public void voiceRecognitionIsReadAndSet() {
        link.earphone.voiceState = 0;
        Result query = new Result();
        ota.queryVoiceRecognition(query);
        assertEquals(0, query.await(5000).data);

        Result set = new Result();
        ota.setVoiceRecognition(set, (byte) 1);
        assertEquals(0, set.await(5000).data);
        assertEquals(1, link.earphone.voiceState);
    }

    @Test
    public void wholeImageIsFlashed() throws IOException {
        byte[] image = randomBytes(20000);
        link.earphone.expectedImage = image;
        assertTrue(ota.startOta(new FileInputStream(writeImage(image))));

        assertEquals(4, link.events.await(8196, 20000).getData());
        assertEquals(0, link.events.await(8195, 1000).getData());
        assertArrayEquals(image, link.earphone.getReceivedImage());
    }

    @Test
    public void damagedImageEndsInTheEarphonesFailureCode() throws IOException {
        byte[] image = randomBytes(5000);
        link.earphone.expectedImage = image.clone();
        image[4000] ^= 0x55;
        ota.startOta(new FileInputStream(writeImage(image)));

        assertEquals(3, link.events.await(8196, 20000).getData());
        assertEquals(0, link.earphone.getLastResult());
    }

    @Test
    public void logDumpWritesItsFile() throws IOException {
        byte[] log = randomBytes(2076672);
        link.earphone.logBase = 0x200000;
        link.earphone.logData = log;
        Result done = new Result();
        ota.startGetLog(false, done);

        assertNotNull(done.await(120000).data);
        File[] dumps = new File(Environment.getExternalStorageDirectory(), "wings").listFiles();
        assertEquals(1, dumps.length);
        assertTrue(dumps[0].getName().startsWith("dump2mlog_"));
        assertArrayEquals(log, Files.readAllBytes(dumps[0].toPath()));
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static File writeImage(byte[] image) throws IOException {
        File file = File.createTempFile("image", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        return file;
    }
}
