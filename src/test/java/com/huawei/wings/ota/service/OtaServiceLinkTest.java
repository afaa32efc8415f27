package com.huawei.wings.ota.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.huawei.wings.ota.EarphoneLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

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
    public void frameWithBadCrcIsDroppedAndTheRequestResent() {
        link.earphone.corruptNextReply = true;
        ota.initDeviceInfo();

        assertNotNull(link.events.await(4096, 8000));
        assertEquals(2, link.earphone.getRequestCount(1, 7));
    }
}
