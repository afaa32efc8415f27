package com.huawei.wings.ota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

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
import java.util.List;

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

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private final BluetoothA2dp a2dp;

    public Host() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        offerA2dp();
        bindable(Robolectric.buildService(HOTAService.class).create());
    }

    /**
     * Connects the stand-in earphone over A2DP; the app's SPP link then reaches it.
     */
    public StandInEarphone connectEarphone() throws IOException {
        earphone = StandInEarphone.attach(ADDRESS);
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
        long end = System.currentTimeMillis() + 8000;
        while (!main.findViewById(R.id.update).isEnabled() && System.currentTimeMillis() < end) {
            run(50);
        }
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            step();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs until the top activity is of the class, or the timeout.
     */
    public <T extends Activity> T runUntilTop(Class<T> type, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!type.isInstance(top()) && System.currentTimeMillis() < end) {
            run(20);
        }
        return type.isInstance(top()) ? type.cast(top()) : null;
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (i == activities.size() - 1) {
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
            System.clearProperty("ota.base.url");
        }
    }

    private void step() {
        startServices();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(intent);
            }
        }
        Activity top = top();
        if (top != null && top.isFinishing()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            if (!activities.isEmpty()) {
                offerA2dp();
                activities.get(activities.size() - 1).restart().resume();
            }
        }
    }

    private Activity launch(Intent intent) {
        if (!activities.isEmpty() && !top().isFinishing()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass(intent.getComponent()), intent).create();
        activities.add(controller);
        startServices();
        offerA2dp();
        controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    private void startServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && running(component.getClassName()) == null) {
                bindable(Robolectric.buildService(serviceClass(component), intent).create().startCommand(0, 1));
            }
        }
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
        Class<? extends Service> type = controller.get().getClass();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), controller.get().onBind(null));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
