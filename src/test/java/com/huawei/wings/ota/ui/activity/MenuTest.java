/*
 * Walks the main page's info menu in Robolectric through Host, which launches the app with a
 * connected earphone and runs the looper until a given activity is on top. The menu is a dialog
 * opened from imageview_relativeLayout. Tests tap its entries and check the screen or intent each
 * one leads to, in the zh and default locales. They also cover the legal pages, the stop-service
 * entry, and the declaration and protocol screens started directly.
 */
package com.huawei.wings.ota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.wings.ota.Host;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.dialog.InfoDialogCn;
import com.huawei.wings.ota.dialog.InfoDialogEn;
import com.huawei.wings.ota.report.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * A new Host per test; tearDown closes it so nothing from this test's app or earphone is left
     * for the next one.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    /** Taps a menu entry and returns the intent the app started for it. */
    private Intent entry(MainPageActivity main, int id) {
        main.findViewById(R.id.imageview_relativeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling the main looper runs what the tap posted, so any start it asked for is recorded;
        // getNextStartedActivity gives null when the entry started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseMenuEntriesOpenWhatTheyCode() throws Exception {
        MainPageActivity main = host.launchConnected();
        main.findViewById(R.id.imageview_relativeLayout).performClick();
        // Under the zh qualifier the menu must be the Chinese dialog class; the default locale in
        // the next test gives InfoDialogEn instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialogCn);
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout_info).performClick();
        host.runUntilTop(IntroductionActivity.class, 2000).findViewById(R.id.reback_layout).performClick();
        // Back from the introduction screen must return to the same main page instance, not a new
        // one.
        assertEquals(main, host.runUntilTop(MainPageActivity.class, 2000));
        assertEquals("tel:400-555-0100", entry(main, R.id.linearlayout_hotline).getDataString());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, entry(main, R.id.device_management_layout).getAction());

        // The ppb entry starts no activity on the tap itself; it shows a warning dialog, and only
        // that dialog's right button starts the browsing intent checked below.
        assertEquals(null, entry(main, R.id.linearlayout_ppb));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ppb_notwifi_warning), ((TextView) warning.findViewById(R.id.tips)).getText().toString());
        warning.findViewById(R.id.right_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://club.example/forum-3719-10317-1.html", shadowOf(host.app).getNextStartedActivity().getDataString());

        main.findViewById(R.id.use_maintenance_guide).performClick();
        MaintenanceGuideActivity guide = host.runUntilTop(MaintenanceGuideActivity.class, 2000);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole decor view, so a single match means the tip text
        // appears exactly once on the guide screen.
        guide.getWindow().getDecorView().findViewsWithText(found, guide.getString(R.string.maintenance_guide_suggestion_tip_2), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void aboutOpensTheLegalPagesAndStopServiceClosesTheApp() throws Exception {
        MainPageActivity main = host.launchConnected();
        main.findViewById(R.id.imageview_relativeLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialogEn);
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout_info).performClick();
        host.runUntilTop(IntroductionActivity.class, 2000).findViewById(R.id.reback_layout).performClick();
        host.runUntilTop(MainPageActivity.class, 2000).findViewById(R.id.imageview_relativeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout_about).performClick();
        CopyRightActivity about = host.runUntilTop(CopyRightActivity.class, 2000);
        assertNotNull(about);
        about.findViewById(R.id.about_opensource).performClick();
        host.runUntilTop(OpenSourceActivity.class, 2000).findViewById(R.id.reback_layout).performClick();
        host.runUntilTop(CopyRightActivity.class, 2000).findViewById(R.id.about_user_protocol).performClick();
        host.runUntilTop(UserProtocolActivity.class, 2000).findViewById(R.id.reback_layout).performClick();
        host.runUntilTop(CopyRightActivity.class, 2000).findViewById(R.id.about_privacy_statement).performClick();
        PrivacyStatementActivity privacy = host.runUntilTop(PrivacyStatementActivity.class, 2000);

        privacy.findViewById(R.id.stop_service).performClick();
        host.run(300);
        // Reading with a default of "" passes whether the agreement was removed or emptied; either
        // way it no longer reads SERVICE_AGREE, and both the about page and the main page must be
        // finishing.
        assertEquals("", Preferences.getString("SERVICE_AGREE", ""));
        assertTrue(about.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void declarationAndServiceProtocolStartByIntentAndShow() {
        // The start comes from the application context, not from an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is needed.
        host.app.startActivity(new Intent(host.app, DeclareActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        DeclareActivity declare = host.runUntilTop(DeclareActivity.class, 2000);
        // The 100 ms run lets the page fill its first text view before that view is read.
        host.run(100);
        assertTrue(page(declare).contains(declare.getString(R.string.looks_introduction)));
        // The floating button must turn the page's first text from the introduction into the
        // answer1 text.
        declare.findViewById(R.id.float_button).performClick();
        host.run(100);
        assertTrue(page(declare).contains(declare.getString(R.string.answer1)));

        host.app.startActivity(new Intent(host.app, ServiceProtocolActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ServiceProtocolActivity protocol = host.runUntilTop(ServiceProtocolActivity.class, 2000);
        assertTrue(protocol.findViewById(R.id.textview).isShown());
    }

    /**
     * Reads the first child of the background layout as a TextView; both checks in the test depend
     * on the page's text staying in that position.
     */
    private static String page(DeclareActivity declare) {
        return ((TextView) ((ViewGroup) declare.findViewById(R.id.background)).getChildAt(0)).getText().toString();
    }
}
