/*
 * Flashes firmware from a file path passed in the launching intent to a device reached over
 * Bluetooth. Two inputs must both arrive before anything is flashed: the device's current version
 * (event 4096) and a cloud version (event 8203, which marks the file ready through onBinReady).
 * Whichever arrives second compares them and either enters OTA mode or shows the up-to-date view.
 * Bus events 8192 and 8193 then advance otaState from 1 to 2 and from 2 to 3, switching views and
 * feeding the progress circle, while error codes map to messages and link drops during an OTA
 * schedule delayed reconnects. A wake lock is held while resumed, and onDestroy clears pending
 * handler tasks, the SPP service binding and any unfinished OTA.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.MyApplication;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.ToastUtils;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.core.transport.BaseTransport;
import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.core.model.DeviceVersion;
import com.huawei.wings.ota.core.model.TransferProgress;
import com.huawei.wings.ota.spp.client.SppClientService;
import com.huawei.wings.ota.ui.utils.MyCircleView;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;
import com.huawei.wings.ota.dialog.MessageDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ForceFlushActivity extends BaseActivity {
    static final String LOG_TAG = "ForceFlushActivity";

    /**
     * Values of otaState handled by onOtaStateChanged; 0 is the idle value, and every path through
     * showErrorState returns to it.
     */
    private static final int OTA_VERSION_UPDATE = 1;

    private static final int OTA_VERSION_GETTING = 2;

    private static final int OTA_UPDATING = 3;

    private static final int OTA_SUCCESS = 4;

    /**
     * Delays in ms for reconnectTask after a link drop during an OTA: the first retry waits 6000
     * ms and each later one 3000 ms.
     */
    private static final int RETRY_DELAY = 3000;

    private static final int FIRST_RETRY_DELAY = 6000;

    private static final int ENTER_OTA_MODE_DELAY = 1000;

    /**
     * Full scale for the progress percentage and also its upper cap.
     */
    private static final int PROGRESS = 100;

    /**
     * Reconnect attempts allowed during an OTA before error 9 is raised; the count restarts
     * whenever status 3 is reported.
     */
    private static final int MAX_COUNT = 4;

    private TextView deviceVersionTv;

    private TextView currentIsNewVersionTv;

    private TextView currentIsFailVersionTv;

    private Button updateButton;

    private PowerManager pManager = null;

    private PowerManager.WakeLock mWakelock = null;

    private ImageView backPic;

    private LinearLayout rebackLayout;

    private MyCircleView progressCircle;

    private LinearLayout progressInfo;

    private TextView progressState;

    private TextView progressPer;

    private TextView finishTipCloseBox;

    private LinearLayout currentRomVersionLayout;

    private TextView currentRomVersion;

    /**
     * Current OTA state; onKeyDown, onDestroy and several onEvent branches read it, so it must be
     * set only through onOtaStateChanged.
     */
    private int otaState = 0;

    int retryCount = 0;

    /**
     * binReady is set by a non-empty cloud version and versionReceived by a non-null device
     * version; the version comparison runs only once both are true.
     */
    private boolean binReady = false;

    private boolean versionReceived = false;

    private String otaFilePath;

    /**
     * Compared as plain strings by isVersionNeedOta, with no parsing or ordering.
     */
    private String deviceVersion;

    private String cloudVersion;

    /**
     * Taken from the OtaService singleton when the activity is constructed; here it is used only
     * to connect to the bonded MAC.
     */
    private BaseTransport otaManager = OtaService.getInstance().getOtaInfo();

    /**
     * Replaced by each call to enterOtaMode or startOta.
     */
    private FileInputStream otaFileStream = null;

    SppClientService sppService;

    private boolean resendLimitReached = false;

    /**
     * These tasks hold this activity. onDestroy removes any pending progressFinishTask and
     * reconnectTask.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new ForceFlushHandler(this);

    /**
     * Posted 3000 ms after event 8195 while the state is OTA_UPDATING.
     */
    private Runnable progressFinishTask = new ForceFlushProgressFinishTask(this);

    private ServiceConnection serviceConnection = new ForceFlushSppConnection(this);

    /**
     * Posted by checkBluetoothAndConnect after a failed connect (5000 ms) and by scheduleRetry.
     */
    private Runnable reconnectTask = new ForceFlushReconnectTask(this);

    /**
     * With any status other than 3 this does nothing, so callers that still lack a device version
     * (event 7, enterOtaMode) call it again later.
     */
    private void requestDeviceInfoIfConnected() {
        if (isConnectionState(3)) {
            OtaService.getInstance().initDeviceInfo();
        }
    }

    /**
     * Connects to the bonded MAC only while connection status is 0. If connect() returns false,
     * reconnectTask is posted after 5000 ms. With Bluetooth off, or with an empty bond MAC, no
     * connection is attempted.
     */
    final void checkBluetoothAndConnect() {
        if (!OtaCommonUtils.isBluetoothEnabled()) {
            openBluetooth();
            Logger.d(LOG_TAG, "isBluetoothEnable");
        } else {
            Logger.d(LOG_TAG, "connect devices");

            String bondMac = MyApplication.getInstance().getBondMac();
            if (!TextUtils.isEmpty(bondMac)) {
                if (isConnectionState(0) && !otaManager.connect(bondMac)) {
                    mHandler.postDelayed(reconnectTask, 5000L);
                }
            } else {
                Logger.d(LOG_TAG, "Bond mac is Null!");
            }
        }
    }

    private void showStartOtaErrorToast(String toastMessage) {
        ToastUtils.postShort(toastMessage);
        Logger.e(LOG_TAG, "showStartOtaErrorDialog: " + toastMessage);
    }

    /**
     * Needs status 3 and a known device version; without the status it only tries to connect, and
     * without the version it re-requests device info and returns, so a later event has to run it
     * again. The target version parsed from the file name goes to the service along with the open
     * stream.
     */
    private void enterOtaMode() {
        if (isConnectionState(3)) {
            if (TextUtils.isEmpty(deviceVersion)) {
                Logger.d(LOG_TAG, "enterOtaMode  " + deviceVersion);
                requestDeviceInfoIfConnected();
            } else {
                if (otaFilePath != null) {
                    try {
                        otaFileStream = new FileInputStream(new File(otaFilePath));
                        Logger.d(LOG_TAG, "otaFilePath : " + otaFileStream);
                        String targetVersion = VersionParser.parseVersion(otaFilePath);
                        Logger.i(LOG_TAG, "enterOtaMode get version number from file name: " + targetVersion);
                        OtaService.getInstance().enterOtaModeWithVersion(otaFileStream, targetVersion, new ForceFlushEnterModeCallback(this));
                    } catch (FileNotFoundException e) {
                        showPermissionDialog();
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.postShort("ota file is  null ");
                }
            }
        } else {
            checkBluetoothAndConnect();
        }
    }

    /**
     * Each view-switching method starts here so that only one state's views remain visible;
     * rebackLayout and the progress texts are left untouched.
     */
    private void hideAllViews() {
        backPic.setVisibility(View.GONE);
        progressCircle.setVisibility(View.GONE);
        progressInfo.setVisibility(View.GONE);
        currentRomVersionLayout.setVisibility(View.GONE);
        currentIsFailVersionTv.setVisibility(View.GONE);
        currentIsNewVersionTv.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
    }

    private void initData() {
        requestDeviceInfoIfConnected();

        Logger.d(LOG_TAG, "initData");
    }

    /**
     * deviceVersion is usually still null when this runs, because device info arrives
     * asynchronously; the 4096 event fills the version line in later.
     */
    private void initViews() {
        backPic = findViewById(R.id.backPic);
        rebackLayout = findViewById(R.id.reback_layout);
        rebackLayout.setOnClickListener(new ForceFlushFinishClickListener(this));

        progressCircle = findViewById(R.id.pb_ota);
        progressInfo = findViewById(R.id.progress_info);
        progressState = findViewById(R.id.tv_progress_state);
        progressPer = findViewById(R.id.tv_progress_per);

        finishTipCloseBox = findViewById(R.id.ota_finish_tip_close_box);

        currentRomVersionLayout = findViewById(R.id.ll_current_rom_version);
        currentRomVersion = findViewById(R.id.current_rom_version);

        if (deviceVersion != null) {
            currentRomVersion.setVisibility(View.VISIBLE);
            currentRomVersion.setText(getString(R.string.current_rom_version, deviceVersion));
        }

        updateButton = findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new ForceFlushUpdateClickListener(this));

        currentIsNewVersionTv = findViewById(R.id.tv_current_is_new_version);
        currentIsFailVersionTv = findViewById(R.id.ll_update_failed);
    }

    /**
     * True only when both versions are non-empty and differ, so a downgrade also counts: device
     * "1.2.0" with cloud "1.1.9" returns true, while an empty device version returns false.
     */
    private boolean isVersionNeedOta() {
        if (!TextUtils.isEmpty(deviceVersion) && !TextUtils.isEmpty(cloudVersion)) {
            return !cloudVersion.equals(deviceVersion);
        }

        return false;
    }

    /**
     * Example: with retryCount 0 the first call makes it 1 and waits 6000 ms; calls two to four
     * wait 3000 ms each. After the fourth, retryCount is 4, and the next drop fails the check in
     * onEvent.
     */
    private void scheduleRetry() {
        retryCount++;
        int retryDelay = 1 == retryCount ? FIRST_RETRY_DELAY : RETRY_DELAY;

        mHandler.postDelayed(reconnectTask, retryDelay);
    }


    /**
     * The delayed task runs 1000 ms after onCreate; the cloud version it leads to is consumed in
     * onEvent under code 8203.
     */
    private void requestNewVersion() {
        Logger.d(LOG_TAG, "requestNewVersion");
        runDelayed(new ForceFlushCloudVersionTask(this), ENTER_OTA_MODE_DELAY);
    }


    /**
     * Shows the ready view first, so the version line and a greyed update button appear even when
     * the device version is still unknown.
     */
    private void onBinReady() {
        binReady = true;
        showOtaReadyView();

        Logger.d(LOG_TAG, "setBinReady : " + binReady);
        // While the status is not 3, only a connection attempt is made, and the comparison is left
        // to the device-version event.
        if (!isConnectionState(3)) {
            checkBluetoothAndConnect();
        } else if (versionReceived) {
            if (isVersionNeedOta()) {
                enterOtaMode();
                Logger.d(LOG_TAG, "enterOtaMode :  " + binReady + "   " + versionReceived);
            } else {
                showCurrentVersionSuccess(deviceVersion);
                Logger.d(LOG_TAG, "enterOtaMode :  " + versionReceived + "   " + deviceVersion);
            }
        }
    }

    private void showPermissionDialog() {
        new MessageDialog(this,
                getResources().getString(R.string.force_flush_permission),
                getResources().getString(R.string.force_flush_permission_tips),
                getResources().getString(R.string.ok), false);
    }



    /**
     * Resets the circle and percentage to 0, labelled with the version parsed from the file name
     * when one is found.
     */
    private void showUpdatingView() {
        hideAllViews();

        backPic.setVisibility(View.VISIBLE);
        progressCircle.setVisibility(View.VISIBLE);
        progressInfo.setVisibility(View.VISIBLE);

        if (otaFilePath != null) {
            String trimText = VersionParser.parseVersion(otaFilePath);
            if (trimText != null) {
                progressState.setText(getString(R.string.updating, trimText));
            } else {
                progressState.setText(getString(R.string.updating));
            }
        } else {
            progressState.setText(getString(R.string.updating));
        }

        progressPer.setText("0%");
        progressCircle.setProgress(0);
    }

    /**
     * Has the same connection precondition as enterOtaMode, but skips the device-version check. A
     * file that can't be opened shows the permission dialog, and a null path does nothing.
     */
    final void startOta() {
        if (isConnectionState(3)) {
            if (otaFilePath != null) {
                try {
                    otaFileStream = new FileInputStream(new File(otaFilePath));
                    Logger.d(LOG_TAG, "otaFilePath : " + otaFileStream);
                    String targetVersion = VersionParser.parseVersion(otaFilePath);
                    Logger.i(LOG_TAG, "startOTA get version number from file name: " + targetVersion);
                    OtaService.getInstance().startOtaVersion(otaFileStream, targetVersion);
                    Logger.d(LOG_TAG, "update" + otaFileStream);
                } catch (FileNotFoundException e) {
                    showPermissionDialog();
                    e.printStackTrace();
                }
            }
        } else {
            checkBluetoothAndConnect();
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_flush);

        pManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (pManager != null) {
            mWakelock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        }

        // Path of the firmware file; it is read before initViews and any version event so that the
        // parsing and startOta can use it.
        otaFilePath = this.getIntent().getStringExtra("force_Flush_Para");
        // Publishes the version parsed from the file name in a shared static field.
        Constants.flushEventData = VersionParser.parseVersion(otaFilePath);
        Logger.d(LOG_TAG, "set successfully!!! otaFilePath ===" + otaFilePath);

        initData();
        initViews();
        requestNewVersion();

        // Binds with auto-create; onDestroy unbinds only if sppService was set by the connection
        // callback.
        if (sppService == null) {
            bindService(new Intent(this, SppClientService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(progressFinishTask);
        mHandler.removeCallbacks(reconnectTask);
        if (sppService != null) {
            unbindService(serviceConnection);
            sppService = null;
        }
        Logger.i(LOG_TAG, "onDestroy mOTAState: " + otaState);

        // The OTA is cancelled while the service reports one in progress or while the state is
        // still 1 or 2, before any transfer view is shown.
        if (OtaService.getInstance().isOtaInProgress() ||
                otaState == OTA_VERSION_UPDATE ||
                otaState == OTA_VERSION_GETTING) {
            OtaService.getInstance().cancelOta();
        }

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While flashing, every key is consumed, including back, and rebackLayout is disabled too,
        // so the user can't leave mid-transfer.
        if (otaState == OTA_UPDATING) {
            Logger.d(LOG_TAG, "aaa");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because onResume makes the lock non-reference-counted, this one release undoes any
        // number of acquires.
        mWakelock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakelock.setReferenceCounted(false);
        mWakelock.acquire();
    }


    /**
     * Compares against the global ConnectionManager status; status 3 gates every device request
     * here, and status 0 is the only one from which a connect is tried.
     */
    private boolean isConnectionState(int state) {
        return state == ConnectionManager.getStatus();
    }

    /**
     * Most codes go through showErrorState, which resets otaState to 0 and shows the failure view.
     * Codes 109002 to 109005 only open a dialog and leave the view and state as they are, code 8
     * only toasts, code 9 also ends the OTA session, and unlisted codes are only logged.
     */
    private void onError(int errorCode) {
        Logger.i(LOG_TAG, "onError: " + errorCode);

        switch (errorCode) {
            case 1:
                showErrorState(getString(R.string.error_ota_request_timeout));
                break;
            case 109006:
                showErrorState(getString(R.string.error_ota_file_transfer));
                break;
            case 10:
                showErrorState(getString(R.string.error_ota_file_request));
                break;
            case 109007:
                showErrorState(getString(R.string.error_ota_bluetooth_download));
                break;
            case 109008:
                showErrorState(getString(R.string.error_ota_bluetooth_upgrade));
                break;
            case 9:
                showErrorState(getString(R.string.error_ota_bluetooth_break));
                OtaService.getInstance().endOta();
                break;
            case 7:
                showErrorState(getString(R.string.error_reach_max_resend));
                break;
            case 3:
                showErrorState(getString(R.string.error_ota_file_check_error));
                break;
            case 6:
                showErrorState(getString(R.string.error_ota_file_non_existent));
                break;
            case 109010:
                showErrorState(getString(R.string.error_ota_data_verification));
                break;
            case 8:
                showStartOtaErrorToast(getString(R.string.error_get_device_version));
                break;
            case 109001:
                showErrorState(getString(R.string.error_ota_params));
                break;
            case 5:
                showErrorState(getString(R.string.error_ota_unknown));
                break;
            case 109011:
                showErrorState(getString(R.string.error_ota_data_size));
                break;
            case 109005:
                showNotUpdateDialog(getString(R.string.error_ota_device_refuse));
                break;
            case 109003:
                showNotUpdateDialog(getString(R.string.error_ota_device_rom));
                break;
            case 109009:
                showErrorState(getString(R.string.error_ota_device_write));
                break;
            case 2:
                showErrorState(getString(R.string.error_ota_put_in_box_timeout));
                break;
            case 109002:
                showNotUpdateDialog(getString(R.string.error_ota_device_battery_low));
                break;
            case 109004:
                showNotUpdateDialog(getString(R.string.error_ota_flash_erase));
                break;
            case 109012:
                showErrorState(getString(R.string.error_ota_ear_device_not_intobox));
                break;
            case 109013:
                showErrorState(getString(R.string.error_ota_box_is_open));
                break;
            default:
                break;
        }
    }

    void onOtaStateChanged(int otaState) {
        Logger.i(LOG_TAG, "OTA state change: " + this.otaState + " -> " + otaState);
        // Stored before the switch so that views and onKeyDown see the new state; a value of 0 is
        // only stored.
        this.otaState = otaState;
        switch (otaState) {
            case OTA_VERSION_UPDATE:
                break;
            case OTA_VERSION_GETTING:
                Logger.d(LOG_TAG, "mUpdateButton  true");
                // Only state 2 makes the update button active, and showOtaReadyView greys it out
                // in every other state.
                updateButton.setEnabled(true);
                updateButton.setAlpha(1.f);
                updateButton.setTextColor(Color.argb(255, 255, 255, 255));
                break;
            case OTA_UPDATING:
                showUpdatingView();
                rebackLayout.setEnabled(false);
                break;
            case OTA_SUCCESS:
                rebackLayout.setEnabled(true);
                Logger.d(LOG_TAG, "OTA_SUCCESS");
                progressState.setText("");
                // On success the version shown comes from the file name, not from the device; if
                // none is parsed, the progress view stays with an empty label.
                String trimText = VersionParser.parseVersion(otaFilePath);

                if (trimText != null) {
                    showCurrentVersionSuccess(trimText);
                    Logger.d(LOG_TAG, "version  " + trimText);
                }
                break;
        }
    }


    private void showErrorState(String errorInfo) {
        hideAllViews();
        onOtaStateChanged(0);
        rebackLayout.setEnabled(true);
        backPic.setVisibility(View.VISIBLE);
        currentIsFailVersionTv.setVisibility(View.VISIBLE);
        logOtaError(errorInfo);
    }

    /**
     * Shows the current device version if known, plus the update button, which is greyed out
     * unless the state is already 2.
     */
    private void showOtaReadyView() {
        hideAllViews();
        backPic.setVisibility(View.VISIBLE);
        currentRomVersionLayout.setVisibility(View.VISIBLE);

        if (deviceVersion != null) {
            currentRomVersion.setVisibility(View.VISIBLE);
            currentRomVersion.setText(getString(R.string.current_rom_version, deviceVersion));
        }

        updateButton.setVisibility(View.VISIBLE);
        if (otaState != OTA_VERSION_GETTING) {
            updateButton.setEnabled(false);
            updateButton.setAlpha(0.75f);
            updateButton.setTextColor(Color.argb(127, 255, 255, 255));
        }
    }


    @Override
    public void onEvent(BusEvent event) {
        switch (event.getCode()) {
            case 0:
                // Connection status change: status 3 resets the retry budget, status 0 may retry
                // or fail, and the rest are ignored.
                int connectionState = (int) event.getData();

                switch (connectionState) {
                    case 3:
                        retryCount = 0;
                        break;
                    case 2:
                        break;
                    case 0:
                        // A drop after success, or one with no OTA running, is ignored.
                        if (this.otaState == OTA_SUCCESS) {
                            break;
                        }
                        if (OtaService.getInstance().isOtaInProgress()) {
                            // Retries need Bluetooth on and fewer than MAX_COUNT attempts since
                            // the last status 3; otherwise the OTA fails with error 9.
                            if (OtaCommonUtils.isBluetoothEnabled() && retryCount < MAX_COUNT) {
                                scheduleRetry();
                            } else {
                                Logger.i(LOG_TAG, "onEvent OTA failed because BT disconnected.");
                                onError(9);
                            }
                        }
                        break;
                }

                break;
            case 4096:
                DeviceVersion deviceVersionEvent = (DeviceVersion) event.getData();
                if (deviceVersionEvent != null) {
                    versionReceived = true;
                    deviceVersion = deviceVersionEvent.getDevice_soft_version();
                    currentRomVersion.setVisibility(View.VISIBLE);
                    currentRomVersion.setText(getString(R.string.current_rom_version, deviceVersion));
                    Logger.d(LOG_TAG, deviceVersion);
                    // While the file isn't ready or an OTA has already started, only the version
                    // is stored; onBinReady runs the comparison later.
                    if (!binReady || otaState != 0) {
                        // Bin file not ready yet or OTA already running
                    } else if (isVersionNeedOta()) {
                        Logger.d(LOG_TAG, "isVersionNeedOTA");
                        enterOtaMode();
                    } else {
                        showCurrentVersionSuccess(deviceVersion);
                    }
                } else if (binReady && otaState == 0) {
                    onError(8);
                }
                break;

            case 7:
                // Event 7 re-requests device info while no version has arrived.
                if (!versionReceived) {
                    requestDeviceInfoIfConnected();
                }

                resendLimitReached = true;
                break;

            case 8203:
                String tarVersion = (String) event.getData();
                // An empty cloud version leaves binReady false, so no comparison or flash follows.
                if (TextUtils.isEmpty(tarVersion)) {
                    ToastUtils.postShort("receive cloud version is null!");
                } else {
                    cloudVersion = tarVersion;
                    onBinReady();
                    Logger.d(LOG_TAG, "setBinReady");
                }
                break;
            case 4098:
                finish();
                Logger.d(LOG_TAG, "finish");
                break;
            case 8192:
                // These transitions accept only the expected previous state, so repeated or
                // out-of-order events are ignored.
                if (otaState == OTA_VERSION_UPDATE) {
                    onOtaStateChanged(OTA_VERSION_GETTING);
                }
                break;
            case 8193:
                if (otaState == OTA_VERSION_GETTING) {
                    onOtaStateChanged(OTA_UPDATING);
                }
                break;
            case 8194:
                TransferProgress transferProgress = (TransferProgress) event.getData();
                // The product is computed in long to avoid int overflow on large files; e.g. 512
                // of 2048 valid bytes gives 51200 / 2048 = 25, and any result above 100 is
                // clamped.
                int percent = (int) (transferProgress.getReceivedFileSize() * (long) PROGRESS / transferProgress.getPackageValidSize());
                if (percent > PROGRESS) {
                    percent = PROGRESS;
                }

                Logger.e("\u8fdb\u5ea6: " + percent + "%");
                progressCircle.setProgress(percent);
                progressPer.setText(percent + "%");

                break;

            case 8196:
                onError((Integer) event.getData());
                break;

            case 8195:
                // Completion shows through progressFinishTask only while flashing; onDestroy
                // removes it if still pending.
                if (otaState == OTA_UPDATING) {
                    mHandler.postDelayed(progressFinishTask, 3000L);
                }
                Logger.e("misCount" + event.getData());
                break;
            default:
                break;
        }
    }

    void logOtaError(String errorStr) {
        Logger.e(LOG_TAG, "showOtaErrorDialog: " + errorStr);
    }

    private void showNotUpdateDialog(String string) {
        new MessageDialog(this,
                getResources().getString(R.string.not_update),
                string,
                getResources().getString(R.string.ok), false);
    }

    /**
     * Replaces all views with the up-to-date message for the given version string.
     */
    private void showCurrentVersionSuccess(String version) {
        Logger.d(LOG_TAG, version);
        hideAllViews();
        backPic.setVisibility(View.VISIBLE);
        currentIsNewVersionTv.setVisibility(View.VISIBLE);
        currentIsNewVersionTv.setText(getString(R.string.current_version_success, version));
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
