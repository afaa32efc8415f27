package com.huawei.wings.ota.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.wings.ota.EventRecorder;
import com.huawei.wings.ota.ui.utils.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b.b.a.l.a_2;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {
    @Test
    public void earphoneIsReportedOncePerSerialNumber() {
        Context context = AppContextHolder.getContext();
        a_2.reset();
        DeviceReporter.init(context);
        DeviceReporter.reportDevice(context, "SN0000000000000042", "CMH2", "10.0.0.2");

        assertEquals(1, a_2.events().size());
        assertEquals("PSI", a_2.events().get(0).name);
        String kept = "";
        long end = System.currentTimeMillis() + 5000;
        while (!kept.contains("SN00000000000000,") && System.currentTimeMillis() < end) {
            EventRecorder.sleep(20);
            kept = String.valueOf(CryptoHelper.getInstance().decryptWithDerivedKey(
                    DeviceReporter.sharedPreferences.getString("device_sn", "")));
        }
        assertTrue(kept.contains("SN00000000000000,"));

        DeviceReporter.reportDevice(context, "SN0000000000000042", "CMH2", "10.0.0.2");
        assertEquals(1, a_2.events().size());
    }
}
