/*
 * Plays the system and device around the app under Robolectric, which by itself only records what
 * the app asks for. Host keeps an activity stack of ActivityControllers and a list of created
 * services. Each step of run turns recorded activity starts and service starts and stops into
 * lifecycle calls, then pops a finishing top screen. Services are built ahead of time with their
 * binders offered, so a bind succeeds before the service is started; call close at the end.
 */
package com.huawei.wings.ota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.wings.ota.base.network.HOTAService;
import com.huawei.wings.ota.stubs.StandInEarphone;
import com.huawei.wings.ota.stubs.StandInServer;
import com.huawei.wings.ota.ui.activity.MainPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper doing the host's part under Robolectric: Bluetooth on, the stand-in earphone as
 * the connected A2DP device and SPP peer, the stand-in server behind the app's URL setting, and
 * what the system does for the app: it launches the activities and creates the services that the
 * app starts or binds, and runs the main looper in step with real time.
 */
public class Host {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final Application app = RuntimeEnvironment.getApplication();

    public StandInEarphone earphone;

    public StandInServer server;

    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /**
     * Created services, whether started or pre-created by bindable; running() searches this list
     * by class name.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** Not yet created services whose binders are offered, for the app binding right after starting. */
    private final Map<String, ServiceController<? extends Service>> prepared = new HashMap<>();

    /**
     * One A2DP proxy for the whole run; connectEarphone adds the device to it and offerA2dp
     * registers it with the adapter.
     */
    private final BluetoothA2dp a2dp;

    /**
     * Set by home(); tells launch and close that the top screen is already stopped, so it is not
     * paused again.
     */
    private boolean background;

    public Host() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        offerA2dp();
        // HOTAService is created at once and its binder offered, so the app can bind it without
        // starting it; prepareServices then skips it because running() finds it.
        bindable(Robolectric.buildService(HOTAService.class).create());
        prepareServices();
    }

    /**
     * Connects the stand-in earphone over A2DP; the app's SPP link then reaches it.
     */
    public StandInEarphone connectEarphone() throws IOException {
        earphone = StandInEarphone.attach(ADDRESS);
        // The device is marked connected on the host's proxy, and offerA2dp then registers that
        // proxy again.
        shadowOf(a2dp).addDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS),
                BluetoothProfile.STATE_CONNECTED);
        offerA2dp();
        return earphone;
    }

    /**
     * Starts the stand-in server on a data folder and points the app at it.
     */
    public StandInServer startServer(File dataDir) throws IOException {
        server = new StandInServer(dataDir);
        server.start();
        System.setProperty("ota.base.url", server.getBaseUrl());
        return server;
    }

    /**
     * Launches the main page as the launcher does.
     */
    public MainPageActivity launchApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainPageActivity.class);
        return (MainPageActivity) launch(intent);
    }

    /**
     * Starts the app as an agreed user with the stand-in earphone connected, and waits until the
     * main page has the earphone's info (its update button enabled).
     */
    public MainPageActivity launchConnected() throws IOException {
        com.huawei.wings.ota.report.Preferences.putString("SERVICE_AGREE", "SERVICE_AGREE");
        connectEarphone();
        MainPageActivity main = launchApp();
        // The result of until is ignored: after 8 s the page is returned even if the button is
        // still disabled.
        until(() -> main.findViewById(R.id.update).isEnabled(), 8000);
        return main;
    }

    /**
     * Runs the main looper and the host's duties for a while.
     */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        do {
            EventRecorder.sleep(5);
            long now = System.currentTimeMillis();
            // Advances Robolectric's clock by the real time just spent, so delayed posts fire
            // about when they would on a device; a 5 ms sleep that took 7 ms idles 7 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            step();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs until the top activity is of the class, or the timeout.
     */
    public <T extends Activity> T runUntilTop(Class<T> type, long timeoutMs) {
        return until(() -> type.isInstance(top()), timeoutMs) ? type.cast(top()) : null;
    }

    /**
     * Runs until the condition holds, or the timeout, and tells whether it holds.
     */
    public boolean until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // A condition that is already true returns at once without running the looper; otherwise
        // it is tested again after each 20 ms run.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(20);
        }
        return done.getAsBoolean();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Leaves the app as the Home key does: the top screen pauses and stops, the process goes to
     * the background.
     */
    public void home() {
        // Throws IndexOutOfBoundsException when no screen is open; screens below the top are left
        // as they are.
        activities.get(activities.size() - 1).pause().stop();
        background = true;
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /**
     * Opens a notification's intent as the system does: the activity of its class gets it through
     * onNewIntent when it is single-top (manifest or flag) and on top, or under screens that
     * FLAG_ACTIVITY_CLEAR_TOP clears; otherwise a new one is launched.
     */
    public Activity open(PendingIntent pending) throws PackageManager.NameNotFoundException {
        Intent intent = shadowOf(pending).getSavedIntent();
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Class<? extends Activity> type = Host.<Activity>classOf(intent.getComponent());
        int at = activities.size() - 1;
        // With CLEAR_TOP this walks down to the nearest activity of the class, stopping at index 0
        // if none matches; a stack of Main, OTA, Settings opening OTA stops at 1.
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && at > 0 && !type.isInstance(activities.get(at).get())) {
            at--;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        // Without CLEAR_TOP, at is still the top, so reuse needs the target on top; any mismatch
        // launches a new instance.
        if (!singleTop || !type.isInstance(activities.get(at).get())) {
            return launch(intent);
        }
        background = false;
        while (activities.size() - 1 > at) {
            activities.remove(activities.size() - 1).destroy();
        }
        offerA2dp();
        // restart, then newIntent, then resume follows the order a stopped single-top activity
        // gets from the system: onRestart, onStart, onNewIntent, onResume.
        activities.get(at).restart().newIntent(intent).resume();
        return top();
    }

    /**
     * Turns Bluetooth off: the adapter reports it, and the earphone's link drops.
     */
    public void bluetoothOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The state broadcast goes out before the earphone stops, so receivers hear about the
        // adapter first.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        earphone.stop();
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            // Only the top screen can still be running, and not after home(); lower screens were
            // stopped when covered, so they are just destroyed.
            if (i == activities.size() - 1 && !background) {
                controller.pause().stop();
            }
            controller.destroy();
        }
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        if (earphone != null) {
            earphone.stop();
        }
        if (server != null) {
            server.stop();
            // Cleared together with the server so a later test in the same JVM does not inherit
            // the URL.
            System.clearProperty("ota.base.url");
        }
    }

    private void step() {
        // Order per step: service requests first, then activity starts, then a finishing top
        // screen is popped.
        startServices();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(intent);
            }
        }
        Activity top = top();
        // Only the top is checked, so a finishing screen lower down waits until it reaches the
        // top; at most one screen is popped per step.
        if (top != null && top.isFinishing()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            if (!activities.isEmpty()) {
                // offerA2dp comes first so the proxy is registered again before the uncovered
                // screen restarts and resumes.
                offerA2dp();
                activities.get(activities.size() - 1).restart().resume();
            }
        }
    }

    private Activity launch(Intent intent) {
        // The covered screen is paused and stopped as on a device, unless it is finishing or was
        // already stopped by home().
        if (!activities.isEmpty() && !top().isFinishing() && !background) {
            activities.get(activities.size() - 1).pause().stop();
        }
        background = false;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Host.<Activity>classOf(intent.getComponent()), intent).create();
        // Added before start, so top() returns the new activity while the rest of its lifecycle
        // runs.
        activities.add(controller);
        // Called between create and start, so services started in onCreate exist before onStart
        // and onResume.
        startServices();
        offerA2dp();
        // visible attaches the window, so its views can be laid out and drawn.
        controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    private void startServices() {
        Intent intent;
        // a service the app stops (after unbinding it) ends; a fresh instance stands ready
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A service the host never created gives null, which matches no entry, so nothing is
            // removed.
            Service service = intent.getComponent() == null ? null : running(intent.getComponent().getClassName());
            for (int i = services.size() - 1; i >= 0; i--) {
                if (services.get(i).get() == service) {
                    services.remove(i).destroy();
                    // prepareServices then builds a fresh instance and offers its binder, so a
                    // later bind reaches the new object.
                    prepareServices();
                }
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && running(component.getClassName()) == null) {
                // A pre-built instance is used when there is one, so a service bound before it was
                // started is the same object that now gets onCreate.
                ServiceController<? extends Service> controller = prepared.remove(component.getClassName());
                controller = controller != null ? controller : Robolectric.buildService(Host.<Service>classOf(component), intent);
                // Flags 0 and start id 1 for every service; bindable then offers the binder of the
                // created instance.
                bindable(controller.create().startCommand(0, 1));
            }
        }
    }

    /**
     * The system creates a bound service before it hands on its binder; here each service not yet
     * created offers the binder of the instance created once the app starts it.
     */
    private void prepareServices() {
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SERVICES).services) {
                // Skips classes already created, so a repeat call only rebuilds services that were
                // destroyed.
                if (running(info.name) == null) {
                    ServiceController<? extends Service> controller =
                            Robolectric.buildService(Host.<Service>classOf(new ComponentName(app, info.name)));
                    prepared.put(info.name, controller);
                    // The binder comes from this instance that is not created yet; startServices
                    // creates the same instance later, so bind and start share one object.
                    offer(controller.get());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void importance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private void offerA2dp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    private Service running(String className) {
        for (ServiceController<? extends Service> service : services) {
            if (service.get().getClass().getName().equals(className)) {
                return service.get();
            }
        }
        return null;
    }

    private void bindable(ServiceController<? extends Service> controller) {
        services.add(controller);
        offer(controller.get());
    }

    private void offer(Service service) {
        Class<? extends Service> type = service.getClass();
        // onBind(null) runs once per offer, and the binder it returns answers every later bind to
        // an intent for this class.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> classOf(ComponentName component) {
        try {
            return (Class<T>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
