/*
 * Decodes Base64 text with NO_WRAP; android.util.Base64 throws IllegalArgumentException on bad
 * padding.
 */
package com.huawei.wings.ota.ui.utils;

import android.util.Base64;

/**
 * Reads back what Base64Encoder wrote.
 */
public class Base64Decoder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
