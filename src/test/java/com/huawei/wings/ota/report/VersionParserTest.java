package com.huawei.wings.ota.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class VersionParserTest {
    @Test
    public void crcIsCcittFalseAndCheckedHighByteFirst() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals((short) 0x29B1, VersionParser.calculateCrc(check, check.length));

        byte[] frame = {0x5A, 0x00, 0x03, 0x00, 0x09, 0x06, 0, 0};
        short crc = VersionParser.calculateCrc(frame, 6);
        frame[6] = (byte) (crc >>> 8);
        frame[7] = (byte) crc;
        assertTrue(VersionParser.checkCrc(frame));
        frame[5] = 0x07;
        assertFalse(VersionParser.checkCrc(frame));
    }

    @Test
    public void bytesAreBigEndianAndUnsigned() {
        assertEquals(100000, VersionParser.toUnsignedInt((byte) 0, (byte) 1, (byte) 0x86, (byte) 0xA0));
        assertEquals(0xFFFE, VersionParser.toUnsignedShort((byte) 0xFF, (byte) 0xFE));
        assertArrayEquals(new byte[]{0, 0x20, 0, 0}, VersionParser.toBytes(0x200000));
        assertEquals(0x200000, VersionParser.fromBytes((byte) 0, (byte) 0x20, (byte) 0, (byte) 0));
        assertArrayEquals(new byte[]{0x01, 0x02}, VersionParser.toByteArray(VersionParser.encodeLength(258)));
        assertArrayEquals(new byte[]{1, 0, 1, 0, 0, 0, 0, 1}, VersionParser.expandBits((byte) 0x85));
    }

    @Test
    public void versionsAreFoundAndComparedPartByPart() {
        assertEquals("1.0.0.138", VersionParser.parseVersion("/sdcard/Download/CMH2_1.0.0.138.bin"));
        assertNull(VersionParser.parseVersion("firmware.bin"));
        assertEquals(2, VersionParser.compareVersions("1.0.0.9", "1.0.0.10"));
        assertEquals(1, VersionParser.compareVersions("1.0.1.0", "1.0.0.138"));
        assertEquals(0, VersionParser.compareVersions("1.0.0.1", "1.0.0.1"));
        assertEquals(-1, VersionParser.compareVersions(null, "1.0.0.1"));
    }

    @Test
    public void modelsTellTheTwoGradesApart() {
        assertTrue(VersionParser.isHighGradeModel("CMH2S"));
        assertFalse(VersionParser.isHighGradeModel("CMH2"));
        assertTrue(VersionParser.isStandardModel("CMH2"));
        assertTrue(VersionParser.getModelType("CMH2") != VersionParser.getModelType("CMH2S"));
        assertFalse(VersionParser.isValidModel("NULL"));
        assertFalse(VersionParser.isUpdateSupported("XYZ1"));
    }
}
