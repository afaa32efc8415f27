/*
 * Static helpers for the earphone protocol: the CRC-16 that closes link frames, big-endian packing
 * of shorts and ints, hex logging, version extraction and comparison, and model checks by name.
 * checkCrc runs calculateCrc over all but the last two bytes, so a frame's trailer is the CRC of
 * everything before it. Every model predicate goes through getModelType, so a new model needs a
 * change only there.
 */
package com.huawei.wings.ota.report;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Byte, CRC and version helpers of the earphone protocol, and the model predicates. Multi-byte
 * values are big-endian.
 */
public class VersionParser {
    /**
     * Matches exactly four dot-separated digit groups. find also matches inside longer text, so a
     * path such as fw_1.0.0.138.bin yields 1.0.0.138.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("\\d+(\\.\\d+){3}");

    /**
     * CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, no reflection.
     *
     * @param buf bytes
     * @param len number of leading bytes covered
     * @return crc
     */
    public static short calculateCrc(byte[] buf, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            // Each byte is XORed into the top half of the 16-bit register, and eight shifts
            // follow. Bits above bit 15 build up in the int but never reach the test or the low 16
            // bits, and the short cast drops them.
            crc ^= (buf[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The result can be negative as a short, so compare it with another short, as checkCrc
        // does, not with an unmasked int.
        return (short) crc;
    }

    /**
     * Checks the two trailing CRC bytes, high byte first, against the bytes before them.
     *
     * @param frame link frame
     * @return true when they match
     */
    public static boolean checkCrc(byte[] frame) {
        // Expects at least two bytes; the last two hold the stored CRC.
        int len = frame.length - 2;
        return calculateCrc(frame, len) == (short) (((frame[len] & 0xFF) << 8) | (frame[len + 1] & 0xFF));
    }

    public static short encodeLength(int length) {
        return (short) length;
    }

    public static byte[] toByteArray(short value) {
        // High byte first: 0x1234 gives 12 34.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int convertLong(long value) {
        return (int) value;
    }

    public static byte[] toByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte high, byte low) {
        return toUnsignedShort(high, low);
    }

    public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
        return toUnsignedInt(b0, b1, b2, b3);
    }

    public static int toUnsignedShort(byte high, byte low) {
        // Masking each byte with 0xFF prevents sign extension, so FF FF gives 65535, not -1.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int toUnsignedInt(byte b0, byte b1, byte b2, byte b3) {
        // Big-endian: 00 01 86 A0 gives 100000. All FF gives -1, because the result is a signed
        // int.
        return ((b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    public static byte[] toBytes(int value) {
        return toByteArray(value);
    }

    public static int fromBytes(byte b0, byte b1, byte b2, byte b3) {
        return toUnsignedInt(b0, b1, b2, b3);
    }

    /**
     * Expands a mask byte to eight 0/1 entries, bit 0 first.
     *
     * @param value mask byte
     * @return eight entries
     */
    public static byte[] expandBits(byte value) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Bit i of the input goes to index i: 0x05 gives 1,0,1,0,0,0,0,0.
            bits[i] = (byte) ((value >> i) & 1);
        }
        return bits;
    }

    public static String toHex(byte value) {
        // Masking first makes a negative byte print as two digits, for example -1 as FF.
        return String.format("%02X", value & 0xFF);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(toHex(b));
        }
        return builder.toString();
    }

    /**
     * Finds a four-part version such as 1.0.0.138 in a version string or a file path.
     *
     * @param text version or path
     * @return the version, or null when there is none
     */
    public static String parseVersion(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = VERSION_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * Compares two four-part versions part by part.
     *
     * @return 0 when equal, 1 when the first is newer, 2 when the second is newer, -1 when either
     * is missing
     */
    public static int compareVersions(String first, String second) {
        if (first == null || second == null) {
            return -1;
        }
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0, so 1.0 equals 1.0.0.0. A part that is not a number throws
            // NumberFormatException.
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : 2;
            }
        }
        return 0;
    }

    /**
     * Model type: 2 for the high-grade CMH2S, 1 for the standard CMH2, 0 for any other model.
     */
    public static int getModelType(String model) {
        if (model == null) {
            return 0;
        }
        // The longer marker must be checked first, because every name that contains it also
        // contains the shorter one.
        if (model.contains("CMH2S")) {
            return 2;
        }
        return model.contains("CMH2") ? 1 : 0;
    }

    public static boolean isValidModel(String model) {
        return getModelType(model) != 0;
    }

    public static boolean isSupportedModel(String model) {
        return isValidModel(model);
    }

    public static boolean isUpdateSupported(String model) {
        return isValidModel(model);
    }

    public static boolean isHighGradeModel(String model) {
        return getModelType(model) == 2;
    }

    public static boolean isStandardModel(String model) {
        return getModelType(model) == 1;
    }

    /**
     * No model name of the sub-brand is known: the CMH2 family is the main brand's.
     */
    public static boolean isSubBrandModel(String model) {
        return false;
    }

    /**
     * The language setting is offered for the models this app serves.
     */
    public static boolean isLanguageHidden(String model) {
        // True exactly when getModelType does not recognise the model.
        return !isValidModel(model);
    }
}
