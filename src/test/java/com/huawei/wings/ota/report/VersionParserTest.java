package com.huawei.wings.ota.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VersionParserTest {
    @Test
    public void versionsAreFoundAndComparedPartByPart() {
        assertEquals("1.0.0.138", VersionParser.parseVersion("/sdcard/Download/CMH2_1.0.0.138.bin"));
        assertNull(VersionParser.parseVersion("firmware.bin"));
        assertEquals(2, VersionParser.compareVersions("1.0.0.9", "1.0.0.10"));
        assertEquals(1, VersionParser.compareVersions("1.0.1.0", "1.0.0.138"));
        assertEquals(0, VersionParser.compareVersions("1.0.0.1", "1.0.0.1"));
        assertEquals(-1, VersionParser.compareVersions(null, "1.0.0.1"));
    }
}
