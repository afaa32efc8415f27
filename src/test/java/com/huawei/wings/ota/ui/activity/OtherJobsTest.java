/*
 * Covers main-page jobs other than updating, each with Host's earphone and, where needed, a
 * StandInServer fed from the temporary folder. The jobs are: language and voice settings sent to
 * the earphone, log dumps written to external storage, and the NPS survey reached from the menu,
 * on its own after thirty days, and on a restored screen. They also include the one-time device
 * report and the network dialog that closes when a network returns. The survey tests share
 * answerSurvey and closeNpsDialog, which click through the three question pages and then check the
 * closing dialog.
 */
package com.huawei.wings.ota.ui.activity;

import static com.huawei.wings.ota.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.wings.ota.EventRecorder;
import com.huawei.wings.ota.Host;
import com.huawei.wings.ota.OtaConstants;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.dialog.ConfirmDialog;
import com.huawei.wings.ota.dialog.NpsDialog;
import com.huawei.wings.ota.report.DeviceReporter;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.stubs.StandInEarphone;
import com.huawei.wings.ota.stubs.StandInServer;
import com.huawei.wings.ota.ui.utils.CryptoHelper;
import com.huawei.wings.ota.ui.utils.NpsPreferences;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import b.b.a.l.a_2;

@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new Host per test, closed in tearDown.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Reads a static field. The checked IllegalAccessException is rethrown as
     * IllegalStateException, so callers such as the host.until lambda in the report test need not
     * handle it.
     */
    private static Object get(java.lang.reflect.Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void languageIsSetOnTheEarphoneAndVoiceRecognitionSwitched() throws Exception {
        MainPageActivity main = host.launchConnected();
        StandInEarphone earphone = host.earphone;
        // the earphone's codes are the values the app matches them with (OtaCommonUtils)
        earphone.languages.clear();
        // The earphone reports two languages, with en_GB as current, so the list must show two
        // rows and picking row 0 must switch the earphone to zh_CN.
        earphone.languages.addAll(Arrays.asList(main.getString(R.string.zh_CN), main.getString(R.string.en_GB)));
        earphone.currentLanguage = main.getString(R.string.en_GB);
        main.findViewById(R.id.language_setting).performClick();
        LanguageSettingActivity page = host.runUntilTop(LanguageSettingActivity.class, 3000);
        // The 300 ms run lets the list fill before its rows are counted.
        host.run(300);
        ListView list = page.findViewById(R.id.language_listview);
        assertEquals(2, list.getChildCount());
        assertEquals(main.getString(R.string.zh), ((TextView) list.getChildAt(0).findViewById(R.id.text_view)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The right button of the confirmation dialog applies the choice; the toast must then name
        // the chosen language through the language_settings format.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button_layout).performClick();
        assertTrue(host.until(() -> ShadowToast.getLatestToast() != null, 3000));
        assertEquals(main.getString(R.string.language_settings, main.getString(R.string.zh)),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message_toast)).getText().toString());
        assertEquals(main.getString(R.string.zh_CN), earphone.currentLanguage);

        Switch voice = page.findViewById(R.id.voice_recognization_function_switch);
        assertFalse(voice.isChecked());
        voice.performClick();
        // One wait covers both conditions: within 3 s, the earphone's voiceState must reach 1 and
        // the success toast must be the latest one.
        assertTrue(host.until(() -> earphone.voiceState == 1
                && main.getString(R.string.voice_recognization_open_success).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(voice.isChecked());
    }

    @Test
    public void logDumpsAreWrittenToTheirFiles() throws Exception {
        MainPageActivity main = host.launchConnected();
        // Random(7) gives the same log bytes on every run, so each dumped file can be compared
        // byte for byte.
        byte[] log = new byte[2076672];
        new Random(7).nextBytes(log);
        host.earphone.logData = log;
        // With replyDelayMs at 0, the earphone answers without its usual pause, keeping a dump
        // this long inside the 30 s wait.
        host.earphone.replyDelayMs = 0;
        File dir = new File(Environment.getExternalStorageDirectory(), "wings");
        int[] buttons = {R.id.dump_log2m, R.id.dump_log4m};
        String[] files = {"dump2mlog_", "dump4mlog_"};
        for (int i = 0; i < 2; i++) {
            // Clearing toasts each round keeps the first round's finish toast from satisfying the
            // second round's wait.
            ShadowToast.reset();
            // Round 0 uses base 0x200000 with dump_log2m, and round 1 uses 0x400000 with
            // dump_log4m; both rounds serve the same log bytes.
            host.earphone.logBase = i == 0 ? 0x200000 : 0x400000;
            main.findViewById(buttons[i]).performClick();
            assertTrue(host.until(() -> main.getString(R.string.toast_dumplog_finish).equals(ShadowToast.getTextOfLatestToast()), 30000));
            String prefix = files[i];
            // Files are matched by name prefix only, and exactly one file per prefix must exist in
            // the wings directory.
            File[] dump = dir.listFiles((d, name) -> name.startsWith(prefix));
            assertEquals(1, dump.length);
            assertArrayEquals(log, Files.readAllBytes(dump[0].toPath()));
        }
        // Once both dumps finish, each button must show its plain label again.
        assertEquals(main.getString(R.string.dump_log2m), text(main, R.id.dump_log2m));
        assertEquals(main.getString(R.string.dump_log4m), text(main, R.id.dump_log4m));
    }

    /**
     * Picks the option at index 1 of four on the first page, passes the second page as it is, and
     * types "Fine" on the third before submitting. It returns the same activity so a caller can
     * hand it straight to closeNpsDialog.
     */
    private NpsActivity answerSurvey(NpsActivity nps) {
        assertTrue(host.until(() -> nps.findViewById(R.id.nps_first_list_view) != null, 8000));
        ListView options = nps.findViewById(R.id.nps_first_list_view);
        assertEquals(4, options.getChildCount());
        options.performItemClick(options.getChildAt(1), 1, 1);
        nps.findViewById(R.id.nps_first_fragment_next_question_btn).performClick();
        host.run(200);
        assertEquals("What matters most to you?", text(nps, R.id.nps_second_select_title));
        nps.findViewById(R.id.nps_second_fragment_next_question_btn).performClick();
        host.run(200);
        assertEquals("Anything else?", text(nps, R.id.nps_third_question_content_et));
        ((TextView) nps.findViewById(R.id.nps_third_fill_black_et)).setText("Fine");
        nps.findViewById(R.id.nps_third_fragment_submit_btn).performClick();
        return nps;
    }

    /** Waits for the NPS dialog, checks that no thread waits under it, checks its text, taps OK and checks that the survey screen closes. */
    private void closeNpsDialog(NpsActivity nps, String tip) {
        // The dialog counts only when the latest one is an NpsDialog, is showing, and has its tips
        // view, all within 8 s.
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof NpsDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tips) != null, 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Scans every live thread except the test's own, allowing up to 3 s for any frame from a
        // class in the app's ui package to clear.
        assertTrue("no thread stays in the survey's code", host.until(() -> Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(e -> e.getKey() != Thread.currentThread() && java.util.Arrays.stream(e.getValue())
                        .anyMatch(f -> f.getClassName().startsWith("com.huawei.wings.ota.ui."))), 3000));
        assertEquals(tip, ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
        // Tapping button_layout must finish the survey screen at once; the 100 ms run then lets
        // the finish go through.
        dialog.findViewById(R.id.button_layout).performClick();
        assertTrue(nps.isFinishing());
        host.run(100);
    }

    @Test
    @Config(qualifiers = "zh")
    public void surveyFromTheMenuIsSubmittedAndThenRefused() throws Exception {
        StandInServer.writeSurvey(folder.getRoot(), "S1", "24");
        host.startServer(folder.getRoot());
        MainPageActivity main = host.launchConnected();
        main.findViewById(R.id.imageview_relativeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout_nps).performClick();
        NpsActivity nps = answerSurvey(host.runUntilTop(NpsActivity.class, 3000));
        closeNpsDialog(nps, "Thank you for your answers.");
        // The server must hold exactly one submission. Its answers field lists question ids S1-1
        // to S1-3 in page order, and its sn field is the earphone's.
        assertEquals(1, host.server.getAnswers().size());
        assertEquals("[{questionId:S1-1,answer:9},{questionId:S1-2,answer:Sound},{questionId:S1-3,answer:Fine}]",
                host.server.getAnswers().get(0).get("answers").getAsString());
        assertEquals(host.earphone.sn, host.server.getAnswers().get(0).get("sn").getAsString());

        // A second visit from the menu opens the survey screen, which closes with the
        // duplicated-survey tip without any questions being answered.
        main.findViewById(R.id.imageview_relativeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout_nps).performClick();
        closeNpsDialog(host.runUntilTop(NpsActivity.class, 3000), main.getString(R.string.nps_duplicated_query_survey_tip));
    }

    @Test
    @Config(qualifiers = "zh")
    public void surveyAnswerCutShortShowsTheRequestFailure() throws Exception {
        StandInServer.writeSurvey(folder.getRoot(), "S3", "24");
        // startServer returns the server, so cutSurvey is set on the same instance the app talks
        // to; the app must then show the request-failed tip.
        host.startServer(folder.getRoot()).cutSurvey = true;
        MainPageActivity main = host.launchConnected();
        main.findViewById(R.id.imageview_relativeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout_nps).performClick();
        closeNpsDialog(host.runUntilTop(NpsActivity.class, 3000), main.getString(R.string.nps_request_failed_tip));
    }

    @Test
    public void surveyIsOfferedThirtyDaysAfterFirstUse() throws Exception {
        StandInServer.writeSurvey(folder.getRoot(), "S2", "24");
        host.startServer(folder.getRoot());
        // The 31L keeps the product a long: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, which is
        // past the int limit of 2,147,483,647 and would wrap in int arithmetic. That places first
        // use one day beyond thirty days ago.
        NpsPreferences.saveFirstUsedTime(host.app, System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // Mobile network use is allowed before launch, and the survey screen must then open on its
        // own within 8 s.
        Preferences.put("MOBILE_NETWORK_ALLOWED", true);
        host.launchConnected();
        NpsActivity nps = host.runUntilTop(NpsActivity.class, 8000);
        assertNotNull(nps);
        host.run(200);
        nps.findViewById(R.id.nps_participate_btn).performClick();
        closeNpsDialog(answerSurvey(nps), "Thank you for your answers.");
        // The submission must carry S2, the survey written for this test.
        assertEquals("S2", host.server.getAnswers().get(0).get("id").getAsString());
    }

    @Test
    public void participatingOnASurveyScreenRestoredWithoutItsSurveyClosesIt() throws Exception {
        for (String name : new String[] {"survey", "questions"}) { // a new process: nothing fetched yet
            // Both static fields of NpsSurvey are set to null through reflection, the state of a
            // process that never fetched a survey.
            java.lang.reflect.Field field = NpsSurvey.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The screen is built with IS_MAIN_PAGE_NPS set but with no survey loaded, so tapping
        // participate must finish it.
        NpsActivity nps = Robolectric.buildActivity(NpsActivity.class, new Intent(host.app, NpsActivity.class)
                .putExtra(OtaConstants.IS_MAIN_PAGE_NPS, true)).setup().get();
        nps.findViewById(R.id.nps_participate_btn).performClick();
        host.run(200);
        assertTrue(nps.isFinishing());
    }

    @Test
    public void earphoneIsReportedOncePerSerialNumber() throws Exception {
        // a_2.reset() comes first, so the counts checked below start from this test alone.
        a_2.reset();
        // nanoTime makes the serial differ on each run, so a value kept from an earlier run cannot
        // satisfy the checks.
        String sn = "SN" + System.nanoTime() + "0000000";
        // The agreement is stored beforehand, so launchApp starts with it already given.
        Preferences.putString("SERVICE_AGREE", "SERVICE_AGREE");
        host.connectEarphone().sn = sn;
        // The recorder is made before launchApp so it catches event 4096 from the launch.
        EventRecorder recorder = new EventRecorder();
        MainPageActivity main = host.launchApp();
        assertNotNull(recorder.await(4096, 8000));
        assertEquals(1, a_2.events().size());
        // Only the first 16 characters of the serial are expected as device_sn.
        assertEquals(sn.substring(0, 16), a_2.events().get(0).values.get("device_sn"));
        // DeviceReporter keeps its preferences in a private static field, read here by reflection.
        // Within 5 s, the stored device_sn must decrypt with CryptoHelper's derived key to text
        // that holds the 16-character serial.
        java.lang.reflect.Field kept = DeviceReporter.class.getDeclaredField("sharedPreferences");
        kept.setAccessible(true);
        assertTrue(host.until(() -> String.valueOf(CryptoHelper.getInstance().decryptWithDerivedKey(
                ((SharedPreferences) get(kept)).getString("device_sn", ""))).contains(sn.substring(0, 16)), 5000));
        // No log line with tag "f" may contain the serial.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("f")) {
            assertFalse(item.msg, item.msg.contains(sn.substring(0, 16)));
        }

        main.findViewById(R.id.use_maintenance_guide).performClick();
        host.runUntilTop(MaintenanceGuideActivity.class, 2000).findViewById(R.id.reback_layout).performClick();
        // The first recorder is released before a new one is made, so the 4096 event on returning
        // to the main page is caught apart from the first. a_2.events() must still hold one entry
        // afterwards.
        recorder.release();
        EventRecorder again = new EventRecorder();
        host.runUntilTop(MainPageActivity.class, 2000);
        assertNotNull(again.await(4096, 8000));
        again.release();
        assertEquals(1, a_2.events().size());
    }

    @Test
    public void connectingNetworkClosesTheWifiDialogAndEnablesUpdate() throws Exception {
        MainPageActivity main = host.launchConnected();
        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the default network inactive, tapping update must show a ConfirmDialog and disable
        // the button.
        shadowOf(manager).setDefaultNetworkActive(false);
        main.findViewById(R.id.update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertFalse(main.findViewById(R.id.update).isEnabled());

        shadowOf(manager).setDefaultNetworkActive(true);
        // The test sends CONNECTIVITY_ACTION itself after the shadow change. Once it is delivered,
        // the dialog must close and update must be enabled again.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(100);
        assertFalse(dialog.isShowing());
        assertTrue(main.findViewById(R.id.update).isEnabled());
    }
}
