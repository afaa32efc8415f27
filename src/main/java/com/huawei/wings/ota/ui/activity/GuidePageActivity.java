/*
 * Shows the first launch screen: if no service agreement is stored, an agreement dialog appears;
 * otherwise a starting GIF plays. When the GIF finishes, the activity opens the welcome page
 * unless an A2DP connection was reported meanwhile, and then finishes. While resumed, it listens
 * for A2DP connection-state broadcasts and requests the A2DP profile proxy, and it releases both
 * in onPause.
 */
package com.huawei.wings.ota.ui.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuidePageActivity extends BaseActivity implements AnimationListener {
    com.huawei.wings.ota.dialog.AgreementDialog permissionDialog;
    private GifImageView gifView;
    private GifDrawable gifDrawable;

    private BluetoothAdapter bluetoothAdapter;

    BluetoothA2dp a2dpProfile;

    /**
     * Updated by handleBluetoothStateChange; read once, when the animation ends, to decide whether
     * to open the welcome page.
     */
    boolean a2dpConnected = false;

    String pendingDeviceAddress;

    private final BroadcastReceiver connectionStateReceiver = new GuidePageReceiver(this);

    /**
     * The listener is what triggers onAnimationCompleted; if the resource can't be loaded, only a
     * stack trace is printed and the screen stays without animation.
     */
    private void showStartingAnimation() {
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.starting);
            gifView.setImageDrawable(gifDrawable);
            gifDrawable.addAnimationListener(this);
        } catch (Resources.NotFoundException | IOException e) {
            e.printStackTrace();
        }
    }


    private void showAgreementDialog() {
        permissionDialog = new com.huawei.wings.ota.dialog.AgreementDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        gifView = findViewById(R.id.gif);
        // A missing or empty SERVICE_AGREE preference shows the agreement dialog and defers the
        // animation to event 8201.
        if (Preferences.get("SERVICE_AGREE", "").equals("")) {
            showAgreementDialog();
        } else {
            showStartingAnimation();
        }
        if (permissionDialog != null) {
            permissionDialog.setOnKeyListener(new GuidePageKeyListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothAdapter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts bus event 8204 with true before finishing and skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BroadcastHelper.sendEvent(new BusEvent(8204, true));
            finish();
            Logger.d("GuidePageActivity", "finish  .....");

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bluetoothAdapter != null) {
            // The proxy and the receiver are released here to match their setup in onResume.
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        }
        unregisterReceiver(connectionStateReceiver);
        bluetoothAdapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
                IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // Registered on each resume and unregistered in onPause, so the two calls stay paired.
        registerReceiver(connectionStateReceiver, intent);

                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Logger.i("GuidePageActivity", "onResume mBluetoothAdapter not null");
            if (bluetoothAdapter.isEnabled()) {
                // The proxy is requested only when the adapter is enabled; onPause closes it and
                // drops the adapter reference.
                bluetoothAdapter.getProfileProxy(this, new GuidePageBluetoothListener(this), BluetoothProfile.A2DP);
            }
        }
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        Logger.d("GuidePageActivity", "onAnimationCompleted");
        // finish runs in both cases, so the welcome page opens only when no A2DP connection was
        // reported.
        if (!a2dpConnected) {
            startActivity(new Intent(this, WelcomePageActivity.class));
        }
        finish();
    }

    @Override
    public void onEvent(BusEvent event) {
        switch (event.getCode()) {
            case 8201 :
                showStartingAnimation();
                break;
            case 8202 :
                finish();
                Logger.d("GuidePageActivity", "finish");
                break;
            default:
                break;
        }
    }

    void handleBluetoothStateChange(Intent intent) {
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra gives Integer.MIN_VALUE, which matches neither case; intermediate
            // states are also ignored, leaving the flag unchanged.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);

            switch (state) {
                case BluetoothProfile.STATE_CONNECTED:
                    a2dpConnected = true;
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    a2dpConnected = false;
                    break;
                    default:
                        //do nothing
                    break;
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
