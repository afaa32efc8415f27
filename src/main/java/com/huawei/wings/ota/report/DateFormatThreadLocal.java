/*
 * Gives each thread its own default-pattern SimpleDateFormat, created on that thread's first get.
 */
package com.huawei.wings.ota.report;

import java.text.SimpleDateFormat;

/**
 * ThreadLocal bind to DateFormat.
 */
final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat();
    }
}
