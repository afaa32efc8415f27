package com.huawei.wings.ota.ui.activity;

import static com.huawei.wings.ota.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.wings.ota.Host;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.dialog.ConfirmDialog;
import com.huawei.wings.ota.dialog.FailedDialog;
import com.huawei.wings.ota.dialog.NewVersionDialog;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.stubs.StandInServer;
import com.huawei.wings.ota.ui.service.DownloadServices;
import com.huawei.wings.ota.ui.service.UpdateServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

/**
 * The update jobs from the main page's buttons: connection, check, download, OTA, force flush.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();

    /**
     * Filled with seeded random bytes in setUp, so the image can be compared byte for byte after
     * download and flashing, and an all-zero expectation differs from it.
     */
    private final byte[] firmware = new byte[120000];

    private MainPageActivity main;

    @Before
    public void setUp() throws Exception {
        new Random(5).nextBytes(firmware);
        StandInServer.writeFirmware(folder.getRoot(), "1.0.2.10", firmware);
        host.startServer(folder.getRoot());
        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts with this connected Wi-Fi network as the active one; the background
        // test swaps it out and back.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Preferences.putString("SERVICE_AGREE", "SERVICE_AGREE");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void connectedEarphoneGivesItsInfoAndBluetoothOffAsksToTurnItOn() throws Exception {
        launch();
        assertEquals(1, host.earphone.getRequestCount(0x01, 0x1D));
        assertEquals(main.getString(R.string.connected), text(main, R.id.state));
        assertEquals("1.0.1.150", Preferences.getString("DEVICE_VERSION", ""));

        // Turning Bluetooth off must move the state text to connect_none within 5 s and bring up
        // the FailedDialog asking to open Bluetooth.
        host.bluetoothOff();
        assertTrue(host.until(() -> text(main, R.id.state).equals(main.getString(R.string.connect_none)), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FailedDialog && dialog.isShowing());
        assertEquals(main.getString(R.string.open_system_bluetooth), ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void updateButtonShowsTheNewFirmwareWithItsSize() throws Exception {
        OTAActivity ota = openOtaScreen();
        assertEquals(ota.getString(R.string.find_new_version, "1.0.2.10"), text(ota, R.id.ota_title));
        // 120000 bytes is 0.12 MB in units of 1,000,000 bytes, or about 0.11 MB in units of
        // 1,048,576; both show as 0.1MB with one decimal.
        assertEquals(ota.getString(R.string.fire_size, "0.1MB"), text(ota, R.id.ota_tips));
        // reduce keeps the last request to COTA_PATH, so the check reads the latest query; its
        // ParamVersion must be the earphone's current version.
        StandInServer.Received query = host.server.getReceived().stream()
                .filter(r -> r.path.equals(StandInServer.COTA_PATH)).reduce((a, b) -> b).get();
        assertEquals("1.0.1.150", query.params.get("ParamVersion"));
    }

    @Test
    public void backgroundCheckNotificationOpensTheMainPageWithOnePrompt() throws Exception {
        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network.getActiveNetworkInfo();
        // The Wi-Fi info is saved first so it can be put back after the first check has failed.
        shadowOf(network).setActiveNetworkInfo(null); // the first check, 1 s after start, finds no network
        main = host.launchConnected();
        // The app is sent home before the network returns, so the background check can only report
        // through a notification.
        host.home();
        shadowOf(network).setActiveNetworkInfo(wifi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3)); // the next background check
        host.run(2000);
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals(main.getString(R.string.find_new_version, "1.0.2.10"),
                notification.extras.getString(Notification.EXTRA_TEXT));

        assertEquals(main, host.open(notification.contentIntent));
        host.run(1000);
        // Every showing NewVersionDialog is counted, not just the latest, so a duplicate prompt
        // fails the test; exactly one must show, titled old_version.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NewVersionDialog && dialog.isShowing()) {
                shown++;
                assertEquals(main.getString(R.string.old_version), ((TextView) dialog.findViewById(R.id.version_title)).getText().toString());
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void downloadGoesToItsNotificationWhenLeftAndReadiesTheFirmware() throws Exception {
        // With partPauseMs at 300, the download is still running 500 ms later when cancel is
        // tapped.
        host.server.partPauseMs = 300;
        OTAActivity ota = openOtaScreen();
        ota.findViewById(R.id.btn_download).performClick();
        host.run(500);
        ota.findViewById(R.id.btn_cancel_download).performClick();
        // After cancel, the screen must return to the offer: title find_new_version and a usable
        // download button.
        host.run(500);
        assertEquals(ota.getString(R.string.find_new_version, "1.0.2.10"), text(ota, R.id.ota_title));
        assertTrue(shown(ota, R.id.btn_download));

        ota.findViewById(R.id.btn_download).performClick();
        assertEquals(ota.getString(R.string.downloading, "1.0.2.10"), text(ota, R.id.ota_title));
        host.run(500);
        host.home();
        host.run(500);
        // In the background, the download shows notification 1, whose tap intent carries
        // DownloadServices.progressAction.
        Notification notification = shadowOf(notifications()).getNotification(1);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DownloadServices.progressAction, tap.getAction());

        // Opening the notification must return the same OTAActivity. Once the download ends, the
        // notification is gone and the firmware is saved as 1.0.2.10.bin in the files directory.
        assertEquals(ota, host.open(notification.contentIntent));
        assertTrue(host.until(() -> shown(ota, R.id.btn_update), 10000));
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(ota.getString(R.string.find_new_version, "1.0.2.10"), text(ota, R.id.ota_title));
        assertArrayEquals(firmware, Files.readAllBytes(new File(ota.getFilesDir(), "1.0.2.10.bin").toPath()));
    }

    @Test
    public void updateFlashesTheEarphoneAndShowsSuccessAlsoFromItsNotification() throws Exception {
        OTAActivity ota = readyToUpdate();
        assertEquals(View.VISIBLE, main.findViewById(R.id.guid_dot).getVisibility());
        // With windowPauseMs at 100, the transfer is still under way when progress first passes 0%
        // and the app goes home.
        host.earphone.windowPauseMs = 100;
        ota.findViewById(R.id.btn_update).performClick();
        assertTrue(host.until(() -> text(ota, R.id.ota_title).equals(ota.getString(R.string.updating, "1.0.2.10"))
                && !text(ota, R.id.tv_progress_per).equals("0%"), 10000));
        host.home();
        host.run(300);
        Notification progress = shadowOf(notifications()).getNotification(1);
        assertEquals(UpdateServices.progressAction, shadowOf(progress.contentIntent).getSavedIntent().getAction());
        // The earphone's recorded result is 1 for an image it accepts; the rejected image in a
        // later test gives 0.
        assertTrue(host.until(() -> host.earphone.getLastResult() == 1, 20000));
        host.run(300);
        // Notification 1 is then replaced: its intent carries successAction, and its big view's
        // info text reads update_success.
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals(UpdateServices.successAction, shadowOf(notification.contentIntent).getSavedIntent().getAction());
        // bigContentView is a RemoteViews; applying it inflates a real view, so its text can be
        // read.
        TextView info = notification.bigContentView.apply(host.app, null).findViewById(R.id.info);
        assertEquals(ota.getString(R.string.update_success), info.getText().toString());

        assertEquals(ota, host.open(notification.contentIntent));
        // Advancing the main looper by 15 s lets the screen's delayed steps run before the done
        // title and version tip are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.run(300);
        assertEquals(ota.getString(R.string.update_done), text(ota, R.id.ota_title));
        assertEquals(ota.getString(R.string.current_version_success, "1.0.2.10"), text(ota, R.id.ota_tips));
        assertEquals(View.GONE, main.findViewById(R.id.guid_dot).getVisibility());
        assertArrayEquals(firmware, host.earphone.getReceivedImage());
    }

    @Test
    public void updateOfAPackageOver21MbEndsItsNotificationAt100Percent() throws Exception {
        byte[] image = new byte[22_000_000];
        new Random(9).nextBytes(image);
        StandInServer.writeFirmware(folder.getRoot(), "1.0.2.11", image);
        OTAActivity ota = readyToUpdate();
        host.earphone.expectedImage = image;
        host.earphone.packetSize = 4096;
        ota.findViewById(R.id.btn_update).performClick();
        assertTrue(host.until(() -> text(ota, R.id.ota_title).equals(ota.getString(R.string.updating, "1.0.2.11")), 10000));
        host.home();
        // The 60 s wait allows for the much larger image.
        assertTrue(host.until(() -> host.earphone.getLastResult() == 1, 60000));
        host.run(300);
        TextView tip = shadowOf(notifications()).getNotification(1).bigContentView.apply(host.app, null).findViewById(R.id.tvTip);
        // Once the earphone has accepted the image, the notification's tvTip must read the 100%
        // text shown.
        assertEquals(" . 100%", tip.getText().toString());
    }

    @Test
    public void imageTheEarphoneRejectsShowsTheFailureDialog() throws Exception {
        OTAActivity ota = readyToUpdate();
        // An all-zero expectation of the same length never equals the random firmware, so the
        // result is 0 and a ConfirmDialog with update_failed_back_to_mainpage must show.
        host.earphone.expectedImage = new byte[firmware.length];
        ota.findViewById(R.id.btn_update).performClick();
        assertTrue(host.until(() -> host.earphone.getLastResult() == 0, 20000));
        host.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertEquals(ota.getString(R.string.update_failed_back_to_mainpage),
                ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void forceFlushFlashesTheChosenFile() throws Exception {
        byte[] image = new byte[20000];
        new Random(7).nextBytes(image);
        launch();
        host.earphone.expectedImage = image;
        // The file name carries version 1.0.3.5. Once the update button is usable, flashing must
        // end with that version reported and the whole image received.
        ForceFlushActivity flush = forceFlush("CMH2_1.0.3.5.bin", image);
        assertTrue(host.until(() -> shown(flush, R.id.btn_update), 8000));

        flush.findViewById(R.id.btn_update).performClick();
        assertTrue(host.until(() -> flush.findViewById(R.id.tv_current_is_new_version).getVisibility() == View.VISIBLE, 20000));
        assertEquals(flush.getString(R.string.current_version_success, "1.0.3.5"), text(flush, R.id.tv_current_is_new_version));
        assertArrayEquals(image, host.earphone.getReceivedImage());
    }

    @Test
    public void forceFlushOfTheEarphonesVersionOrOfAFileWithoutVersionFlashesNothing() throws Exception {
        launch();
        ForceFlushActivity current = forceFlush("CMH2_1.0.1.150.bin", firmware);
        assertTrue(host.until(() -> current.findViewById(R.id.tv_current_is_new_version).getVisibility() == View.VISIBLE, 8000));
        assertEquals(current.getString(R.string.current_version_success, "1.0.1.150"), text(current, R.id.tv_current_is_new_version));
        // The first screen is finished and the looper run before the second file is chosen, so
        // only one force-flush screen is open at a time.
        current.finish();
        host.run(300);

        // CMH2.bin names no version, as with firmware.bin in VersionParserTest. The toast must say
        // so, no update button may show, and the earphone must have received no bytes across both
        // cases.
        ForceFlushActivity unnamed = forceFlush("CMH2.bin", firmware);
        assertTrue(host.until(() -> "receive cloud version is null!".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(unnamed.findViewById(R.id.btn_update).getVisibility() != View.VISIBLE);
        assertEquals(0, host.earphone.getReceivedImage().length);
    }

    private void launch() throws Exception {
        main = host.launchConnected();
        // Every test that starts here expects setUp's firmware; tests that flash another image
        // overwrite this afterwards.
        host.earphone.expectedImage = firmware;
        assertTrue(main.findViewById(R.id.update).isEnabled());
        host.run(1500); // the page's own check, 1 s after start, is done
    }

    private ForceFlushActivity forceFlush(String name, byte[] image) throws Exception {
        // The file is written to the temporary folder, and its Uri becomes the chooser's result.
        File file = folder.newFile(name);
        Files.write(file.toPath(), image);
        main.findViewById(R.id.forceflush_button).performClick();
        // Force flush starts a chooser for a result, and the test answers it with RESULT_OK and
        // the file's Uri, so no picker is ever shown.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ForceFlushActivity flush = host.runUntilTop(ForceFlushActivity.class, 3000);
        assertNotNull(flush);
        return flush;
    }

    private OTAActivity openOtaScreen() throws Exception {
        launch();
        main.findViewById(R.id.update).performClick();
        OTAActivity ota = host.runUntilTop(OTAActivity.class, 3000);
        assertTrue(host.until(() -> shown(ota, R.id.btn_download), 8000));
        return ota;
    }

    private OTAActivity readyToUpdate() throws Exception {
        OTAActivity ota = openOtaScreen();
        ota.findViewById(R.id.btn_download).performClick();
        assertTrue(host.until(() -> shown(ota, R.id.btn_update), 10000));
        return ota;
    }

    private NotificationManager notifications() {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A view counts as usable only when it is both shown (it and its parents visible) and enabled.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.isShown() && view.isEnabled();
    }
}
