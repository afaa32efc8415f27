/*
 * Logs each CCMP frame as upper-case hex without separators; a null frame logs the text null.
 */
package com.huawei.wings.ota.ccmp;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.VersionParser;

/**
 * CCMP frames (lead byte 0x7F): the app sends no CCMP command and acts on none, so they are only
 * logged.
 */
public class CcmpDataHelper {
    public static void handleData(byte[] frame) {
        Logger.info("CcmpDataHelper", "CCMP frame: " + VersionParser.toHexString(frame));
    }
}
