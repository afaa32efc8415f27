package com.huawei.wings.ota.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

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
        String stored = "";
        long end = System.currentTimeMillis() + 5000;
        while (stored.isEmpty() && System.currentTimeMillis() < end) {
            EventRecorder.sleep(20);
            stored = PreferenceManager.getDefaultSharedPreferences(context).getString("device_sn", "");
        }
        assertTrue(CryptoHelper.getInstance().decryptWithDerivedKey(stored).contains("SN00000000000000,"));

        DeviceReporter.reportDevice(context, "SN0000000000000042", "CMH2", "10.0.0.2");
        assertEquals(1, a_2.events().size());
    }
}
