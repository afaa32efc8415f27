package com.huawei.wings.ota.log;

/**
 * Start addresses of the earphone's two log areas, as the first four bytes of a log request.
 */
public class HeaderConstants {
    /**
     * The log area at 2 MB, dumped to a dump2mlog file.
     */
    public static byte[] LOG_AREA_2M = {0x00, 0x20, 0x00, 0x00};

    /**
     * The log area at 4 MB, dumped to a dump4mlog file.
     */
    public static byte[] LOG_AREA_4M = {0x00, 0x40, 0x00, 0x00};
}
