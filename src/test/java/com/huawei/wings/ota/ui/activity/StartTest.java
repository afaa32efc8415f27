/*
 * Launches the app with no agreement stored and checks the first start. The main page lays out,
 * the guide page comes up with the agreement dialog, and accepting stores SERVICE_AGREE and opens
 * the welcome page within 5 s.
 */
package com.huawei.wings.ota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.huawei.wings.ota.Host;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.dialog.AgreementDialog;
import com.huawei.wings.ota.report.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void firstStartAsksForAgreementThenWelcomes() {
        MainPageActivity main = host.launchApp();
        // A width above zero shows the title was laid out, not only inflated.
        assertTrue(main.findViewById(R.id.title).getWidth() > 0);
        assertNotNull(host.runUntilTop(GuidePageActivity.class, 3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        // The right button accepts, after which the stored value must equal its own key name.
        dialog.findViewById(R.id.right_button_layout).performClick();
        assertEquals("SERVICE_AGREE", Preferences.getString("SERVICE_AGREE", ""));
        assertNotNull(host.runUntilTop(WelcomePageActivity.class, 5000));
    }
}
