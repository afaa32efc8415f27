/*
 * Robolectric run that writes one firmware and one survey into a temp folder for StandInServer,
 * brings up Host with the server and earphone, and launches the app. Over twenty half-second
 * slices it saves a PNG of each new activity and each newly showing dialog, numbered in the order
 * they first appeared.
 */
package com.huawei.wings.ota;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: does the host's part under Robolectric (Bluetooth on, the stand-in earphone
 * connected, the stand-in server behind the app's URL setting), launches the app as the launcher
 * does, runs it for a while and writes a screenshot of each screen that opened to
 * target/screens/. Run it with {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Activities and dialogs already captured, so each is shot once; the set's size right after an
     * add gives the file number.
     */
    private final Set<Object> shown = new HashSet<>();

    @Test
    public void start() throws IOException {
        File data = Files.createTempDirectory("server").toFile();
        com.huawei.wings.ota.stubs.StandInServer.writeFirmware(data, "1.0.2.10", new byte[40000]);
        com.huawei.wings.ota.stubs.StandInServer.writeSurvey(data, "S1", "24");
        Host host = new Host();
        host.startServer(data);
        host.connectEarphone();
        host.launchApp();
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 0; i < 20; i++) {
            host.run(500);
            for (int j = 0; j < host.activities.size(); j++) {
                Activity activity = host.activities.get(j).get();
                // add returns false for an activity already captured, so one still on the stack is
                // not shot again.
                if (shown.add(activity)) {
                    shoot(activity.getWindow().getDecorView(), new File(screens, shown.size() + "-" + activity.getClass().getSimpleName() + ".png"));
                }
            }
            // Only the latest dialog is checked per round, so one opened and replaced within the
            // same 500 ms is never captured.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
                shoot(dialog.getWindow().getDecorView(), new File(screens, shown.size() + "-" + dialog.getClass().getSimpleName() + ".png"));
            }
        }
        host.close();
    }

    private static void shoot(View view, File file) throws IOException {
        // createBitmap throws for a zero width or height, so a view not yet laid out is skipped;
        // being already in shown, it is not tried again.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
