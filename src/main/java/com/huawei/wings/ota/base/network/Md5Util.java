/*
 * Computes the MD5 of a file in the app's private files directory and renders the 16-byte digest
 * as a 32-character hex string.
 */
package com.huawei.wings.ota.base.network;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static char[] HEX_DIGITS = new char[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};

    /**
     * Returns null when context is null. Read and digest errors are printed and rethrown, and the
     * stream is closed in the finally block.
     */
    public static String md5OfFile(Context context, String filePath) throws IOException, NoSuchAlgorithmException {
        if (context == null)
            return null;

        FileInputStream fis = context.openFileInput(filePath);
        byte[] buffer = new byte[1024];
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");

        String result;
        try {
            int length;
            while ((length = fis.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, length);
            }

            String md5Hex = toHex(messagedigest.digest());

            result = md5Hex;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return result;
    }

    private static String toHex(byte[] b) {
        StringBuilder stringbuilder = new StringBuilder(b.length * 2);

        for (int i = 0; i < b.length; ++i) {
            // Masking before the shift avoids sign extension: byte -89 & 240 is 160, which shifted
            // right by 4 gives index 10, and -89 & 15 gives index 7.
            stringbuilder.append(HEX_DIGITS[(b[i] & 240) >>> 4]);
            stringbuilder.append(HEX_DIGITS[b[i] & 15]);
        }

        return stringbuilder.toString();
    }
}
