/*
 * Static helper around android.util.Base64 whose NO_WRAP output matches the flag Base64Decoder
 * decodes with.
 */
package com.huawei.wings.ota.ui.utils;

import android.util.Base64;

/**
 * Base64 text of encrypted bytes, on one line.
 */
public class Base64Encoder {
    /**
     * @param data bytes, or null
     * @return the Base64 text, or null for null
     */
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
