/*
 * Records a just-reported serial on its own thread: after a one-second pause it asks
 * DeviceReporter.canReport, and only if allowed appends the serial to the shared list, joins and
 * encrypts the whole list, and writes it under the serial key.
 */
package com.huawei.wings.ota.report;

import android.content.Context;

import com.huawei.wings.ota.ui.utils.CryptoHelper;

import java.io.UnsupportedEncodingException;

final class SaveSnTask implements Runnable {
    final Context context;

    final String deviceSn;

    SaveSnTask(Context context, String deviceSn) {
        this.context = context;
        this.deviceSn = deviceSn;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is logged and the save continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger.error(DeviceReporter.TAG, "Thread sleep error:" + e);
        }

        if (!DeviceReporter.canReport(context)) {
            return;
        }

        Logger.info(DeviceReporter.TAG, "Save device sn");
        DeviceReporter.editor = DeviceReporter.sharedPreferences.edit();
        DeviceReporter.reportedSnList.add(deviceSn);
        String snListStr = DeviceReporter.joinSnList(DeviceReporter.reportedSnList);
        Logger.info(DeviceReporter.TAG, "sn List str");
        try {
            String mHasReportedSnListEncrypt = CryptoHelper.getInstance().encryptWithDerivedKey(snListStr.getBytes("UTF8"));
            Logger.info(DeviceReporter.TAG, "mHasReportedSnListEncrypt: " + mHasReportedSnListEncrypt);
            DeviceReporter.editor.putString(DeviceReporter.KEY_DEVICE_SN, mHasReportedSnListEncrypt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //记录本地已经上报的sn
        DeviceReporter.editor.apply();
    }
}
