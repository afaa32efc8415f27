/*
 * Drives the main screen of an over-the-air updater for a Bluetooth-connected device. It mirrors
 * the connection status read from ConnectionManager and unlocks the update, language and
 * force-flush controls once device details arrive. It also compares the device firmware with the
 * newest version known to the bound HOTAService, which sets the version dot and the update
 * dialogs. Control enters through the lifecycle methods, onClick, A2DP broadcasts handed to
 * handleBluetoothIntent, and bus events handled in onEvent, which also receive dialog button
 * results as event codes. These paths share mutable fields such as paused, deviceConnected,
 * reconnecting, reconnectAttempts and pendingOtaOpen, so each handler reads flags that another one
 * sets. onResume registers the A2DP receiver and profile proxy and onPause releases them, so the
 * two must stay paired.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.MyApplication;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.network.HOTAService;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.dialog.ConfirmDialog;
import com.huawei.wings.ota.dialog.FailedDialog;
import com.huawei.wings.ota.dialog.InfoDialogCn;
import com.huawei.wings.ota.dialog.InfoDialogEn;
import com.huawei.wings.ota.dialog.NewVersionDialog;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.DeviceReporter;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.report.ToastUtils;
import com.huawei.wings.ota.report.UriPathUtils;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.core.model.DeviceVersion;
import com.huawei.wings.ota.core.model.LanguageInfo;
import com.huawei.wings.ota.ui.utils.NpsPreferences;
import com.huawei.wings.ota.ui.utils.NpsSurvey;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;
import com.huawei.wings.ota.ui.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainPageActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "MainPageActivity";

    /**
     * Request code matched in onActivityResult for the file picked by chooseFile;
     * REQUEST_ENABLE_BT below is used when Bluetooth settings are opened, but onActivityResult has
     * no branch for it.
     */
    private static final int CHOOSE_FILE_CODE = 0;

    /**
     * Bottom margins in dp for the update button, picked by whether the language setting view is
     * visible; setButtonBottomMargin converts them to pixels.
     */
    private static final int BOTTOM_MARGIN_WHEN_LANGUAGE_SHOW = 65;
    private static final int BOTTOM_MARGIN_WHEN_LANGUAGE_HIDE = 0;
    private static final String ARABIC = "ar";
    private static final String PERSIA = "fa";
    private String newRomVersion;
    /**
     * Thirty days in milliseconds: 30*24*60*60 = 2,592,000 still fits in an int, and multiplying
     * by the long 1000L makes the product 2,592,000,000 a long; with an int 1000 the product would
     * pass Integer.MAX_VALUE and wrap.
     */
    private static long FIRST_USE_INTERVAL_MS = 30 * 24 * 60 * 60 * 1000L;
    NewVersionDialog oldVersionDialog;
    private NewVersionDialog newVersionDialog;
    private String notificationExtra;
    FailedDialog downloadAppDialog;
    String deviceAddress;
    LanguageInfo languageInfo;
    BluetoothA2dp a2dpProfile;
    private ImageView infoImageView;
    private TextView titleView;
    private TextView stateView;
    TextView updateButton;
    TextView newVersionDot;
    TextView dumpLog2mView;
    TextView dumpLog4mView;
    private TextView forceFlushButton;
    TextView languageSettingView;
    List<String> languageCodes;
    List<String> languageNames;
    private ImageView gifView;
    private RelativeLayout imageLayout;
    private TextView snView;
    private TextView maintenanceGuideView;
    private BluetoothAdapter bluetoothAdapter;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Set true when event 7 arrives while resumed, and cleared by events 8197 and 8200; while it
     * is true, event 4096 may show the old-version dialog and event 12295 skips the new-version
     * dialog.
     */
    private boolean deviceConnected = false;
    private String romVersion;
    String currentLanguageName;
    private boolean deviceReady = false;
    /**
     * Shared retry counter for connectBondedDevice and scheduleReconnect; only the status-3 branch
     * in onEvent resets it to zero, so both retry paths draw on the same RECONNECT_MAX budget.
     */
    int reconnectAttempts = 0;
    List<BluetoothDevice> connectedDevices;
    private String deviceName;
    private static final int RECONNECT_MAX = 3;
    /**
     * Set by event 8199 when the device is not connected; onResume then opens OTAActivity once the
     * status is 3 and clears it.
     */
    private boolean pendingOtaOpen = false;
    private String deviceSn;
    private InfoDialogCn topMenuDialog;
    private InfoDialogEn sideMenuDialog;
    private boolean resetPending = false;
    private WindowManager windowManager;
    private AlertDialog unusedDialog = null;
    int currentLanguagePosition;
    ArrayList<String> itemList;
    /**
     * Created in onCreate on the main thread; used to delay the connect check after an A2DP
     * connection.
     */
    Handler mHandler = null;
    /**
     * True between onPause and onResume; dialogs and device-info handling in onEvent are skipped
     * while it is set.
     */
    boolean paused = false;
    HOTAService hotaService;
    /**
     * Cleared on pause, on an A2DP disconnect and when the status reaches 3; the status-0 branch
     * of onEvent schedules a retry only while it is true.
     */
    boolean reconnecting;
    String language;
    FailedDialog bluetoothDialog;
    private ConfirmDialog wifiDialog;
    /**
     * Each of these helpers holds this activity, so its callbacks can reach the package-private
     * members here.
     */
    private ServiceConnection serviceConnection = new HOTAServiceConnection(this);
    private final BroadcastReceiver a2dpReceiver = new MainPageReceiver(this);
    NpsSurvey.SurveyListener npsSurveyListener = new MainPageNpsListener(this);
    private BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);

    /**
     * Handles only a successful pick from chooseFile: the returned Uri is resolved to a file path,
     * which goes to ForceFlushActivity in the "force_Flush_Para" extra. A cancelled pick, another
     * request code or a null Uri does nothing, and a path that cannot be resolved is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_FILE_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Logger.info(TAG, "uri :  " + uri);
            if (uri != null) {
                UriPathUtils.isDownloadsDocument(uri);
                UriPathUtils.isMediaDocument(uri);
                Logger.info(TAG, "uri :  " + UriPathUtils.isDownloadsDocument(uri) + "    " + UriPathUtils.isMediaDocument(uri));
                // getFilePath can return null when the Uri does not map to a file; that case is
                // logged instead of launching the flash screen.
                String path = UriPathUtils.getFilePath(this, uri);
                Logger.info(TAG, "path: " + path);
                if (path != null) {
                    Intent intent = new Intent(MainPageActivity.this, ForceFlushActivity.class);
                    intent.putExtra("force_Flush_Para", path);
                    startActivity(intent);
                } else {
                    Logger.error(TAG, "CHOOSE_FILE_CODE error.");
                }
            }
        }
    }

    /**
     * Dispatches taps on the views wired up in initViews. Several branches check for
     * ConnectionManager status 3, the value updateConnectionState shows as connected, before doing
     * work that needs the device.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // Disabled before any check so repeated taps cannot start OTAActivity twice;
                // onNetworkConnected and the device-info branch of onEvent enable it again.
                updateButton.setEnabled(false);
                // With the device at status 3 and a network, OTAActivity starts with a marker
                // extra rather than a version string; without a network only the Wi-Fi dialog
                // appears.
                if (isConnectionState(3)) {
                    if (OtaCommonUtils.isNetworkConnected(this)) {
                        Logger.info(TAG, "网络可用");
                        Intent intent = new Intent(MainPageActivity.this, OTAActivity.class);
                        intent.putExtra("hota_Find_New_Version", "normal_Enter_OtaActivity");
                        startActivity(intent);

                    } else {
                        showWifiDialog();
                        Logger.info(TAG, "网络不可用");
                    }
                } else if (isConnectionState(0) || !OtaCommonUtils.isBluetoothEnabled()) {
                    // Reached when the status is 0 or Bluetooth is off; an older Bluetooth dialog
                    // is closed first so only one is open. Other statuses, such as 2, leave the
                    // button disabled and show nothing.
                    dismissDialog(bluetoothDialog);
                    showBluetoothDialog();

                }
                break;
            case R.id.dump_log2m:
                // The log dump needs a live link; otherwise a toast is shown and the buttons are
                // left unchanged.
                if (ConnectionManager.getStatus() != 3) {
                    Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                    return;
                }
                dumpLog2mView.setText(R.string.dump_logging);
                // Both dump buttons stop taking taps while one transfer runs, so the two dumps
                // cannot overlap; startGetLog gets false from this button and true from the other.
                dumpLog2mView.setClickable(false);
                dumpLog4mView.setClickable(false);
                Toast.makeText(this, R.string.dump_logging, Toast.LENGTH_SHORT).show();
                OtaService.getInstance().startGetLog(false, new DumpLog2mCallback(this));
                break;
            case R.id.dump_log4m:
                if (ConnectionManager.getStatus() != 3) {
                    Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
                    return;
                }
                dumpLog4mView.setText(R.string.dump_logging);
                dumpLog2mView.setClickable(false);
                dumpLog4mView.setClickable(false);
                Toast.makeText(this, R.string.dump_logging, Toast.LENGTH_SHORT).show();
                OtaService.getInstance().startGetLog(true, new DumpLog4mCallback(this));
                break;
            case R.id.language_setting:
                // The view stays disabled until LanguageCallback handles the device's reply; the
                // code and display-name lists are loaded first so that callback can read them from
                // the fields.
                languageSettingView.setEnabled(false);
                languageCodes = OtaCommonUtils.getLanguageCodes(this);
                languageNames = OtaCommonUtils.getLanguageDisplayNames(this);
                OtaService.getInstance().queryLanguage(new LanguageCallback(this));
                break;
            // Same choice as event 4104 in onEvent: at status 3 a file picker opens, otherwise the
            // force-flush dialog is shown.
            case R.id.forceflush_button:
                if (isConnectionState(3)) {
                    chooseFile();
                } else {
                    showForceFlushDialog();
                }
                break;
            // The menu follows the locale: a Chinese locale gets the top menu with extra entries,
            // and any other locale gets the side menu.
            case R.id.imageview_relativeLayout:
                if (OtaCommonUtils.isChineseLocale(this)) {
                    showTopMenu();
                } else {
                    showSideMenu();
                }
                break;
            case R.id.use_maintenance_guide:
                Intent intent = new Intent(MainPageActivity.this, MaintenanceGuideActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the screen only when this activity is the root of its task; otherwise it finishes
     * before inflating any layout. The Bluetooth state receiver registered and the HOTAService
     * binding made here are both released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early leaves every view field null and skips registering
        // bluetoothStateReceiver, which is why onDestroy wraps the unregister in a try.
        if (!isTaskRoot()) {
            Logger.debug(TAG, "not root activity");
            finish();
            return;
        }
        Logger.debug(TAG, "is root activity");
        setContentView(R.layout.activity_main_page_activity);
        WindowUtils.setStatusBarStyle(this, false, true, getResources().getColor(R.color.status_bar_color_main));
        Logger.info(TAG, "onCreate");
        language = getResources().getConfiguration().locale.getLanguage();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        logDisplayMetrics();
        Logger.info(TAG, "y0: " + OtaCommonUtils.getStatusBarHeight(this) + "    y1: " + OtaCommonUtils.getNavigationBarHeight(this));
        initViews();
        // On a fresh instance hotaService is null here, so the bind runs; the binding later
        // delivers the service through serviceConnection.
        if (hotaService == null) {
            Intent intentService = new Intent(this, HOTAService.class);
            bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Must exist before any A2DP broadcast arrives, because handleBluetoothIntent posts to it.
        mHandler = new Handler();
        DeviceReporter.init(this);

        MyApplication.getInstance().init();
    }

    @Override
    protected void onDestroy() {
        // Unbinds only after the connection has supplied hotaService, then clears the field so the
        // version check in onEvent sees no service.
        if (hotaService != null) {
            unbindService(serviceConnection);
            hotaService = null;
        }
        // Stops a log dump that is still running, since its callback refers to this activity.
        if (OtaService.getInstance().isGettingLog()) {
            OtaService.getInstance().stopGetLog();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when onCreate finished early.
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().release();
        // 释放蓝牙对象
        bluetoothAdapter = null;
        super.onDestroy();
    }

    /**
     * A notification tap with the expected action and extras brings the version offer back. At
     * status 3 device info is requested again, and its reply drives the version check; otherwise a
     * new-version dialog is built from the notification extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action != null && action.equals(OtaCommonUtils.notificationAction) && intent.getExtras() != null) {
            notificationExtra = intent.getStringExtra("notification_MainPageActivity");
            if (isConnectionState(3)) {
                OtaService.getInstance().initDeviceInfo();
            } else {
                showNewVersionDialog(notificationExtra);
            }
        }
    }

    /**
     * Undoes onResume: the A2DP proxy is closed, the cached address and reconnect flag are
     * cleared, and the A2DP receiver is unregistered. The receiver must have been registered by
     * the matching onResume, or unregisterReceiver throws.
     */
    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
        paused = true;
        if (null != bluetoothAdapter) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
        }
        deviceAddress = null;
        a2dpProfile = null;
        reconnecting = false;
        unregisterReceiver(a2dpReceiver);
    }

    /**
     * Refreshes the status text, registers the A2DP receiver and, with Bluetooth on, requests the
     * A2DP profile proxy that A2dpServiceListener receives. itemList is emptied so addItem starts
     * a fresh list each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (itemList != null) {
            itemList.clear();
        }
        paused = false;
        Logger.debug(TAG, "initialDeviceState");
        updateConnectionState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(a2dpReceiver, filter);

        // Completes an OTA open deferred by event 8199; the version passed is the ROM_VERSION
        // saved by event 12295, or an empty string if none was saved.
        if (isConnectionState(3) && pendingOtaOpen) {
            Intent intent = new Intent(MainPageActivity.this, OTAActivity.class);
            intent.putExtra("hota_Find_New_Version", Preferences.get("ROM_VERSION", ""));
            startActivity(intent);
            pendingOtaOpen = false;
        }
        if (null != bluetoothAdapter) {
            Logger.debug(TAG, "onResume mBluetoothAdapter not null");
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.getProfileProxy(this, new A2dpServiceListener(this), BluetoothProfile.A2DP);
            } else {
                // With Bluetooth off, a device never marked connected in Preferences sends the
                // user to the guide page, while a known device gets the Bluetooth dialog instead.
                if (!Preferences.get("DEVICE_CONNECTED", false)) {
                    Logger.debug(TAG, "Jump to WelcomePageActivity because BT not enable");
                    Intent intent = new Intent(MainPageActivity.this, GuidePageActivity.class);
                    startActivity(intent);
                } else {
                    dismissDialog(bluetoothDialog);
                    showBluetoothDialog();
                }
            }
        }
    }

    /**
     * Opens the dialler with the number filled in rather than placing a call; on devices without a
     * dialler a toast says phone calls are unsupported.
     */
    private void dialPhone(final String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "device not support phone app");
            Toast.makeText(this, R.string.telephone_is_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes any previous old-version dialog before making a new one, so only the latest is kept
     * in oldVersionDialog; the body text names the device's current ROM version.
     */
    private void showOldVersionDialog(String romVersion) {
        dismissDialog(oldVersionDialog);
        oldVersionDialog = new NewVersionDialog(MainPageActivity.this, getResources()
                .getString(R.string.old_version),
                getResources().getString(R.string.device_update_new_version_tips, romVersion), getResources()
                .getString(R.string.cancel),
                getResources().getString(R.string.update), false);
    }

    /**
     * Used when the device is not at status 3; the dialog is not stored in a field, so the
     * disconnect handling in onEvent does not close it.
     */
    private void showNewVersionDialog(String romVersion) {
        new NewVersionDialog(MainPageActivity.this, getResources()
                .getString(R.string.new_version, romVersion),
                getResources().getString(R.string.update_new_version), getResources()
                .getString(R.string.cancel),
                getResources().getString(R.string.update), true);
    }

    /**
     * Used at status 3: the title names the available ROM version and the body the device's
     * current version, and a previous dialog that is still showing is dismissed first.
     */
    private void showNewVersionDialog(String romVersion, String deviceVersion) {
        if (newVersionDialog != null && newVersionDialog.isShowing()) {
            newVersionDialog.dismiss();
        }
        newVersionDialog = new NewVersionDialog(MainPageActivity.this, getResources()
                .getString(R.string.new_version, romVersion),
                getResources().getString(R.string.device_update_new_version_tips, deviceVersion), getResources()
                .getString(R.string.cancel),
                getResources().getString(R.string.update), true);
    }

    /**
     * Logging only: records the app's display metrics and then the full display size from
     * getRealMetrics, which does not subtract system decorations.
     */
    private void logDisplayMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Logger.debug(TAG, "Density is "
                + metrics.density + " densityDpi is "
                + metrics.densityDpi + " height: "
                + metrics.heightPixels
                + " width: "
                + metrics.widthPixels);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Logger.debug(TAG, "outMetrics w=" + width + "  y=" + height);
    }

    /**
     * Binds the view fields and click listeners. The update, language and force-flush controls
     * start dimmed to 0.3 alpha and disabled, and the serial number, dump-log row and force-flush
     * button start hidden; the device-info branch of onEvent unlocks them.
     */
    private void initViews() {
        infoImageView = findViewById(R.id.info_imageview);
        titleView = findViewById(R.id.title);
        stateView = findViewById(R.id.state);
        updateButton = findViewById(R.id.update);
        newVersionDot = findViewById(R.id.guid_dot);
        gifView = findViewById(R.id.gif);
        snView = findViewById(R.id.sn);
        snView.setVisibility(View.GONE);
        imageLayout = findViewById(R.id.imageview_relativeLayout);
        itemList = new ArrayList<>();
        updateButton.setOnClickListener(this);
        imageLayout.setOnClickListener(this);

        dumpLog2mView = findViewById(R.id.dump_log2m);
        dumpLog4mView = findViewById(R.id.dump_log4m);
        languageSettingView = findViewById(R.id.language_setting);
        LinearLayout dumpLayout = findViewById(R.id.dump_log_layout);
        dumpLayout.setVisibility(View.GONE);
        forceFlushButton = findViewById(R.id.forceflush_button);
        forceFlushButton.setVisibility(View.GONE);
        dumpLog2mView.setOnClickListener(this);
        dumpLog4mView.setOnClickListener(this);
        forceFlushButton.setOnClickListener(this);
        languageSettingView.setOnClickListener(this);

        maintenanceGuideView = findViewById(R.id.use_maintenance_guide);
        maintenanceGuideView.setOnClickListener(this);

        updateButton.setAlpha(0.3f);
        updateButton.setEnabled(false);
        languageSettingView.setAlpha(0.3f);
        languageSettingView.setEnabled(false);
        languageSettingView.setVisibility(View.GONE);

        forceFlushButton.setAlpha(0.3f);
        forceFlushButton.setEnabled(false);

    }

    /**
     * Sets the status text from ConnectionManager: 3 shows connected, 2 connecting, and 0 or -1
     * not connected. Only the not-connected case also hides the serial number and locks the
     * controls; any other status leaves the text unchanged.
     */
    private void updateConnectionState() {
        if (isConnectionState(3)) {
            stateView.setText(R.string.connected);
            Logger.debug(TAG, "initialDeviceState 已连接 111");
        } else if (isConnectionState(2)) {
            stateView.setText(R.string.connecting);
            Logger.debug(TAG, "initialDeviceState 连接中");
        } else if (isConnectionState(0) || isConnectionState(-1)) {
            stateView.setText(R.string.connect_none);
            snView.setVisibility(View.GONE);
            Logger.debug(TAG, "initialDeviceState 未连接");

            updateButton.setAlpha(0.3f);
            updateButton.setEnabled(false);

            languageSettingView.setAlpha(0.3f);
            languageSettingView.setEnabled(false);
        }
    }

    /**
     * Builds the Chinese-locale menu and positions its window relative to the info icon; the menu
     * height, and with it the vertical offset, depends on whether the device is at status 3.
     */
    private void showTopMenu() {
        topMenuDialog = new InfoDialogCn(this, getResources().getString(R.string.declare), getResources().getString(R.string.pollen_bbs),
                getResources().getString(R.string.hotline), getResources().getString(R.string.about), getResources().getString(R.string.management),
                isConnectionState(3));
        WindowManager.LayoutParams p = topMenuDialog.getWindow().getAttributes();
        int[] location = new int[2];
        infoImageView.getLocationOnScreen(location);
        int y = location[1];
        int width = infoImageView.getWidth();
        int height = infoImageView.getHeight();
        p.x = getWindowManager().getDefaultDisplay().getWidth();
        if (isConnectionState(3)) {
            // Vertical offset: minus half the display height, plus the icon's on-screen top, the
            // status bar height and half the menu height. For a 2000 px display, an icon top of
            // 100, a 60 px status bar and a 400 px menu, this gives -1000 + 100 + 60 + 200 = -640.
            p.y = -getWindowManager().getDefaultDisplay().getHeight() / 2 + y + OtaCommonUtils.getStatusBarHeight(this)
                    + getResources().getDimensionPixelSize(R.dimen.dialog_height) / 2;
        } else {
            p.y = -getWindowManager().getDefaultDisplay().getHeight() / 2 + y + OtaCommonUtils.getStatusBarHeight(this)
                    + getResources().getDimensionPixelSize(R.dimen.menu_cn_height_not_connected) / 2;
        }
        Logger.info(TAG, p.x + "   " + p.y + "   w2:  " + y + "width:  " + width + "height " + height);
        p.width = getResources().getDimensionPixelSize(R.dimen.width2);
        if (isConnectionState(3)) {
            p.height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        } else {
            p.height = getResources().getDimensionPixelSize(R.dimen.menu_cn_height_not_connected);
        }
        topMenuDialog.onWindowAttributesChanged(p);
    }

    /**
     * Non-Chinese menu, placed the same way as showTopMenu but with its own width and heights, and
     * mirrored for right-to-left languages.
     */
    private void showSideMenu() {
        sideMenuDialog = new InfoDialogEn(this, getResources().getString(R.string.declare), getResources().getString(R.string.about),
                getResources().getString(R.string.management), isConnectionState(3));
        WindowManager.LayoutParams p = Objects.requireNonNull(sideMenuDialog.getWindow()).getAttributes();
        int[] location = new int[2];
        infoImageView.getLocationOnScreen(location);
        int y = location[1];
        int width = infoImageView.getWidth();
        int height = infoImageView.getHeight();
        // Arabic and Persian lay out right to left, so the horizontal offset is negated to place
        // the menu on the opposite side.
        if (language.equals(ARABIC) || language.equals(PERSIA)) {
            p.x = -getWindowManager().getDefaultDisplay().getWidth();
        } else {
            p.x = getWindowManager().getDefaultDisplay().getWidth();
        }
        if (isConnectionState(3)) {
            p.y = -getWindowManager().getDefaultDisplay().getHeight() / 2 + y + OtaCommonUtils.getStatusBarHeight(this)
                    + getResources().getDimensionPixelSize(R.dimen.menu_size) / 2;
        } else {
            p.y = -getWindowManager().getDefaultDisplay().getHeight() / 2 + y + OtaCommonUtils.getStatusBarHeight(this)
                    + getResources().getDimensionPixelSize(R.dimen.menu_size_not_connected) / 2;
        }
        Logger.info(TAG, p.x + "   " + p.y + "   w2:  " + y + "width:  " + width + "height " + height);
        p.width = getResources().getDimensionPixelSize(R.dimen.en_width);
        if (isConnectionState(3)) {
            p.height = getResources().getDimensionPixelSize(R.dimen.menu_size);
        } else {
            p.height = getResources().getDimensionPixelSize(R.dimen.menu_size_not_connected);
        }
        sideMenuDialog.onWindowAttributesChanged(p);
    }

    /**
     * Handles event 20481: re-enables the update button disabled by a tap and closes the Wi-Fi
     * dialog if it is still open.
     */
    private void onNetworkConnected() {
        Logger.info(TAG, "networkIsConnected");
        if (updateButton != null) {
            updateButton.setEnabled(true);
        }
        dismissDialog(wifiDialog);
    }

    /**
     * Delay before a scheduled reconnect runs.
     */
    private static final int RECONNECT_DELAY_MS = 2000;

    /**
     * Counts the attempt before posting, so the guard in onEvent stops scheduling once
     * reconnectAttempts reaches RECONNECT_MAX; runDelayed comes from the base class.
     */
    private void scheduleReconnect() {
        reconnectAttempts = reconnectAttempts + 1;
        runDelayed(new MainPageReconnectRunnable(this), RECONNECT_DELAY_MS);
    }

    /**
     * Shown when the device model is not supported for updates; the key listener handles key
     * presses while it is open, and its buttons report back with Constants.downloadAppEvent.
     */
    private void showDownloadAppDialog() {
        downloadAppDialog = new FailedDialog(MainPageActivity.this, getResources()
                .getString(R.string.download_honor_app), getResources()
                .getString(R.string.cancel),
                getResources().getString(R.string.forward), Constants.downloadAppEvent);
        downloadAppDialog.setOnKeyListener(new MainPageKeyListener(this));
    }

    private void showForceFlushDialog() {
        new ConfirmDialog(MainPageActivity.this, getResources()
                .getString(R.string.force_flush_content), getResources()
                .getString(R.string.ok), Constants.confirmEvent);
    }

    /**
     * Shown by event 8205 while resumed. The dismiss listener is attached only if the dialog is
     * already showing once constructed.
     */
    private void showResetDialog() {
        Dialog resetDialog = new ConfirmDialog(MainPageActivity.this, getResources()
                .getString(R.string.reset_tips), getResources()
                .getString(R.string.ok), Constants.resetEvent);
        if (resetDialog.isShowing()) {
            resetDialog.setOnDismissListener(new ResetDialogDismissListener(this));
        }
    }

    /**
     * Package-private so helper classes can show it; its connect button reports back as
     * Constants.bluetoothEvent.
     */
    final void showBluetoothDialog() {
        bluetoothDialog = new FailedDialog(MainPageActivity.this, getResources()
                .getString(R.string.open_system_bluetooth), getResources()
                .getString(R.string.cancel),
                getResources().getString(R.string.connect), Constants.bluetoothEvent);
    }


    /**
     * Shown when an update is requested without a network; as with the reset dialog, the dismiss
     * listener is attached only if the dialog is already showing.
     */
    private void showWifiDialog() {
        wifiDialog = new ConfirmDialog(MainPageActivity.this, getResources()
                .getString(R.string.wifi_state), getResources()
                .getString(R.string.ok), Constants.confirmEvent);
        if (wifiDialog.isShowing()) {
            wifiDialog.setOnDismissListener(new WifiDialogDismissListener(this));
        }
    }

    /**
     * Converts dp to pixels for the update button's bottom margin and reapplies the layout
     * parameters so the change is laid out; the cast requires the button's parent to supply margin
     * parameters.
     */
    private void setButtonBottomMargin(int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                updateButton.getLayoutParams();
        layoutParams.bottomMargin = dpToPx(AppContextHolder.getContext(), bottom);
        updateButton.setLayoutParams(layoutParams);
    }

    /**
     * Uses the given context's density, and the float result is truncated: 65 dp at density 2.75
     * gives 178.75, which becomes 178 px.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Reads ConnectionManager's current status on each call with no caching, so two calls in one
     * handler can see different values if the status changes between them.
     */
    boolean isConnectionState(int connectionState) {
        Logger.debug(TAG, "spp state: " + ConnectionManager.getStatus());
        return connectionState == ConnectionManager.getStatus();
    }


    /**
     * Asks for any openable file through a system chooser; the choice returns to onActivityResult
     * under CHOOSE_FILE_CODE, and a device without a picker gets a long toast.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Choose File"), CHOOSE_FILE_CODE);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.postLong("didn't have fileChooser!");
        }
    }

    /**
     * Connects to the bonded address kept by MyApplication, but only while Bluetooth is on and the
     * status is 0. A failed connect is retried at once by recursion while reconnectAttempts is
     * below RECONNECT_MAX: starting from 0, failures raise it to 1, 2 and 3, so up to four connect
     * calls run before it stops.
     */
    final void connectBondedDevice() {
        if (!OtaCommonUtils.isBluetoothEnabled()) {
            Logger.info(TAG, "Bluetooth disabled");
            return;
        }
        Logger.info(TAG, "connect devices");
        String mac = MyApplication.getInstance().getBondMac();
        if (!TextUtils.isEmpty(mac)) {
            Logger.debug(TAG, "connect: " + ConnectionManager.getStatus());
            // Status 0 is rechecked on each recursive call, so a connect that moves the status on
            // ends the retries.
            if (isConnectionState(0)) {
                if (!ConnectionManager.getTransport().connect(mac)
                        && reconnectAttempts < RECONNECT_MAX) {
                    reconnectAttempts = reconnectAttempts + 1;
                    connectBondedDevice();
                }
            }
        } else {
            Logger.info(TAG, "Bond mac is Null!");
        }
    }

    /**
     * Chooses between the two new-version dialogs: at status 3 the body also names the device
     * version saved under DEVICE_VERSION, otherwise only the new version is shown.
     */
    private void showFindNewVersion(String versionName) {
        if (isConnectionState(3)) {
            showNewVersionDialog(versionName, Preferences.get("DEVICE_VERSION", ""));
        } else {
            Logger.info(TAG, "findNewVersionDialog");
            showNewVersionDialog(versionName);
        }
    }

    /**
     * Appends to itemList and returns that same list, not a copy; onResume clears it.
     */
    final ArrayList<String> addItem(String info) {
        Logger.info(TAG, "item " + info);
        itemList.add(info);
        return itemList;
    }

    /**
     * Null-safe: a null dialog is only logged and a hidden one is left alone, so callers can pass
     * fields that were never set.
     */
    void dismissDialog(Dialog dialog) {
        if (null == dialog) {
            Logger.info(TAG, "dialog is null!!!");
        } else if (dialog.isShowing()) {
            dialog.dismiss();
            Logger.info(TAG, "dialog is dismiss !");
        }
    }

    /**
     * Handles A2DP connection-state broadcasts; other actions and intermediate states are ignored.
     * A connect stores the remote address and posts ConnectCheckTask after 10 ms; a disconnect
     * clears the reconnect flag and drops the ConnectionManager link.
     */
    void handleBluetoothIntent(Intent intent) {
        String action = intent.getAction();
        BluetoothDevice obuDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int connState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            if (connState == BluetoothProfile.STATE_CONNECTED) {
                dismissDialog(bluetoothDialog);
                if (obuDevice != null) {
                    Logger.debug(TAG, "connected DEVICE TYPE: " + obuDevice.getType() + " name: " + obuDevice.getName());
                }
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // ConnectCheckTask needs the address, so the check is posted only when the
                // broadcast carries a device with an address.
                if (null != remoteDevice && remoteDevice.getAddress() != null) {
                    deviceAddress = remoteDevice.getAddress();
                    mHandler.postDelayed(new ConnectCheckTask(this), 10);
                }
            } else if (connState == BluetoothProfile.STATE_DISCONNECTED) {
                if (obuDevice != null) {
                    Logger.debug(TAG, "disconnected DEVICE TYPE: " + obuDevice.getType() + " name: " + obuDevice.getName());
                }
                reconnecting = false;
                ConnectionManager.disconnect();
            }
        }
    }

    /**
     * Central handler for bus events, keyed by code. Dialog buttons and other screens also report
     * here, so besides device and connection updates, several codes only start activities, show
     * dialogs or toggle the new-version dot. Each cast of event.getData() assumes the payload type
     * that code sends.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onEvent(BusEvent event) {
        switch (event.getCode()) {
            // device connection state changed
            case 0: {
                // Data is the new connection status as an Integer.
                Logger.debug(TAG, "onEvent event.getData:" + ((Integer) event.getData()).intValue());
                int connectionState = (int) event.getData();
                switch (connectionState) {
                    // Status 0 closes the menus and version dialogs, hides the dot, locks the
                    // controls and hides the language setting. It then schedules a retry if a
                    // reconnect is under way and the retry budget remains.
                    case 0:
                        if (sideMenuDialog != null) {
                            sideMenuDialog.dismiss();
                            sideMenuDialog = null;
                        }
                        if (topMenuDialog != null) {
                            topMenuDialog.dismiss();
                            topMenuDialog = null;
                        }
                        if (newVersionDot.getVisibility() == View.VISIBLE) {
                            newVersionDot.setVisibility(View.GONE);
                        }
                        dismissDialog(oldVersionDialog);
                        dismissDialog(newVersionDialog);
                        dismissDialog(downloadAppDialog);
                        stateView.setText(getResources().getString(R.string.connect_none));
                        Logger.info(TAG, "未连接 000 ");
                        updateButton.setAlpha(0.3f);
                        languageSettingView.setAlpha(0.3f);
                        updateButton.setEnabled(false);
                        setButtonBottomMargin(BOTTOM_MARGIN_WHEN_LANGUAGE_HIDE);
                        languageSettingView.setEnabled(false);
                        languageSettingView.setVisibility(View.GONE);
                        forceFlushButton.setAlpha(0.3f);
                        forceFlushButton.setEnabled(false);
                        if (reconnecting && reconnectAttempts < RECONNECT_MAX) {
                            scheduleReconnect();
                            Logger.info(TAG, "reConnect   耳机重连失败");
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        stateView.setText(getResources().getString(R.string.connecting));
                        break;
                    // Status 3 closes the menus so they are rebuilt with the connected entries,
                    // and resets the retry counter and flag for the next disconnect.
                    case 3:
                        if (sideMenuDialog != null) {
                            sideMenuDialog.dismiss();
                            sideMenuDialog = null;
                        }
                        if (topMenuDialog != null) {
                            topMenuDialog.dismiss();
                            topMenuDialog = null;
                        }
                        stateView.setText(getResources().getString(R.string.connected));
                        Logger.info(TAG, "已连接");
                        reconnectAttempts = 0;
                        reconnecting = false;
                        break;
                    default:
                        break;
                }
                break;
            }
            // device name received
            case 1: {
                // Only the device name is cached.
                BluetoothDevice device = (BluetoothDevice) event.getData();
                deviceName = device.getName();
                break;
            }
            // deviceReady is set even while paused, but device info is requested only when
            // resumed; its reply is handled as event 4096.
            case 7:
                if (!paused) {
                    Logger.info(TAG, "initDeviceInfo:  " + 1);
                    deviceConnected = true;
                    OtaService.getInstance().initDeviceInfo();
                }
                deviceReady = true;
                break;
            case 11:
                resetPending = false;
                break;
            // Opens a fixed web page through any app that handles ACTION_VIEW.
            case 13: {
                Uri uri = Uri.parse("https://club.example/forum-3719-10317-1.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            }
            // device information received
            case 4096:
                Logger.debug(TAG, "initDeviceInfo broadcastFlag ==" + paused);
                // Ignored while paused, so no dialog from here appears over another screen. With
                // data present, the device model decides whether updates are supported and whether
                // the language setting is shown, and the ROM version is compared with the HOTA
                // one. The device is then reported and the survey timer checked; a null payload
                // shows the no-serial text instead.
                if (!paused) {
                    DeviceVersion deviceVersion = (DeviceVersion) event.getData();
                    snView.setVisibility(View.GONE);
                    Logger.debug(TAG, "initDeviceInfo deviceVersion ==" + deviceVersion);
                    if (deviceVersion != null) {
                        romVersion = deviceVersion.getDevice_soft_version();
                        deviceSn = deviceVersion.getDevice_sn();
                        Logger.debug(TAG, "mCurrentRomVersion: " + romVersion + " deviceConnected: " + deviceConnected);
                        String deviceModel = deviceVersion.getDevice_model();
                        Logger.debug(TAG, "deviceModel: " + deviceModel);
                        snView.setText(getResources().getString(R.string.sn, deviceSn));

                        // Unsupported models get only the download-app dialog; the break leaves
                        // the controls locked and skips the version check and reporting.
                        if (!VersionParser.isUpdateSupported(deviceModel)) {
                            dismissDialog(downloadAppDialog);
                            if (!paused) {
                                showDownloadAppDialog();
                            }
                            break;
                        }
                        // From here the device is usable, so the controls get full alpha and
                        // become enabled.
                        dismissDialog(downloadAppDialog);
                        updateButton.setAlpha(1f);
                        languageSettingView.setAlpha(1f);
                        updateButton.setEnabled(true);
                        languageSettingView.setEnabled(true);

                        forceFlushButton.setAlpha(1f);
                        forceFlushButton.setEnabled(true);

                        if (!VersionParser.isLanguageHidden(deviceModel)) {
                            Logger.debug(TAG, "mLanguageSetting setVisibility visible");
                            setButtonBottomMargin(BOTTOM_MARGIN_WHEN_LANGUAGE_SHOW);
                            languageSettingView.setVisibility(View.VISIBLE);
                        } else {
                            Logger.debug(TAG, "mLanguageSetting setVisibility gone");
                            setButtonBottomMargin(BOTTOM_MARGIN_WHEN_LANGUAGE_HIDE);
                            languageSettingView.setVisibility(View.GONE);
                        }
                        Logger.debug(TAG, "current rom version: " + VersionParser.parseVersion(romVersion));
                        // Until the binding delivers hotaService, no new version is known.
                        String hotaVersion = hotaService != null ? hotaService.getNewVersion() : null;
                        Logger.debug(TAG, "hota new version: " + VersionParser.parseVersion(hotaVersion));
                        Logger.debug(TAG, "compare result: " + VersionParser.compareVersions(VersionParser.parseVersion(romVersion), VersionParser.parseVersion(hotaVersion)));
                        // a result of 2 means the HOTA version is newer than the device version
                        if (hotaVersion != null
                                && VersionParser.compareVersions(VersionParser.parseVersion(romVersion),
                                VersionParser.parseVersion(hotaVersion)) == 2) {
                            if (deviceConnected) {
                                if (!paused) {
                                    showOldVersionDialog(romVersion);
                                }
                            }
                            newVersionDot.setVisibility(View.VISIBLE);
                        } else if (newVersionDot.getVisibility() == View.VISIBLE) {
                            newVersionDot.setVisibility(View.GONE);
                        }

                        // Reports serial, model and local IP, and hands the serial to the survey
                        // before its timing check.
                        String ip = DeviceReporter.getIpAddress(this);
                        DeviceReporter.reportDevice(this, deviceVersion.getDevice_sn(), deviceVersion.getDevice_model(), ip);
                        NpsSurvey.setDeviceSn(deviceVersion.getDevice_sn());
                        long currentTime = System.currentTimeMillis();
                        long firstUsedTime = NpsPreferences.getFirstUsedTime(AppContextHolder.getContext());

                        Logger.debug(TAG, "firstUsedTime ==" + firstUsedTime);
                        final boolean participateFlag = NpsPreferences.isNpsParticipated(AppContextHolder.getContext());
                        Logger.debug(TAG, "participateFlag ==" + participateFlag);
                        // A stored first-use time of 0 means none has been saved yet, so this
                        // visit only records it; later visits measure from it.
                        if (0 == firstUsedTime) {
                            NpsPreferences.saveFirstUsedTime(AppContextHolder.getContext(), currentTime);
                        } else if (!Constants.npsRequested) {
                            // Constants.npsRequested is static, so the survey is requested at most
                            // once per process, and the flag is set before the request so a second
                            // 4096 event cannot repeat it. A first use 31 days ago gives
                            // 2,678,400,000 ms, over the 2,592,000,000 ms limit, so a request
                            // follows if mobile data is allowed.
                            long durationTime = currentTime - firstUsedTime;
                            if (durationTime >= FIRST_USE_INTERVAL_MS
                                    && OtaCommonUtils.isMobileDataAllowed(MainPageActivity.this)) {
                                Constants.npsRequested = true;
                                NpsSurvey.requestSurvey(npsSurveyListener);
                            }
                        }
                    } else {
                        snView.setText(getResources().getString(R.string.sn, getResources().getString(R.string.not_sn)));
                    }
                }

                break;
            // Opens the system Bluetooth settings; the result returns under REQUEST_ENABLE_BT.
            case 4099:
                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_ENABLE_BT);
                break;
            // Opens the dialler with a fixed support number.
            case 4102:
                dialPhone("400-555-0100");
                break;
            case 4104:
                if (isConnectionState(3)) {
                    chooseFile();
                } else {
                    showForceFlushDialog();
                }
                break;
            // Like tapping update at status 3, but the device status is not checked here;
            // deviceConnected is cleared so later 4096 and 12295 events do not raise version
            // dialogs again.
            case 8197:
                if (OtaCommonUtils.isNetworkConnected(this)) {
                    Intent intent = new Intent(MainPageActivity.this, OTAActivity.class);
                    intent.putExtra("hota_Find_New_Version", "normal_Enter_OtaActivity");
                    startActivity(intent);
                    deviceConnected = false;
                    Logger.info(TAG, "UpdateVersionTips:" + deviceConnected);
                } else {
                    showWifiDialog();
                    Logger.info(TAG, "网络不可用");
                }
                break;
            case 8198:
                newVersionDot.setVisibility(View.VISIBLE);
                Logger.info(TAG, "mGuid_dot");
                break;
            case 8199:
                // With the status not 0 and Bluetooth on, OTAActivity opens only at status 3, with
                // the saved ROM version, and status 2 does nothing. Otherwise the Bluetooth dialog
                // is shown and pendingOtaOpen lets onResume open OTAActivity once connected.
                if (!isConnectionState(0) && OtaCommonUtils.isBluetoothEnabled()) {
                    if (isConnectionState(3)) {
                        Intent intent = new Intent(MainPageActivity.this, OTAActivity.class);
                        intent.putExtra("hota_Find_New_Version", Preferences.get("ROM_VERSION", ""));
                        startActivity(intent);
                    }
                    break;
                }
                showBluetoothDialog();
                pendingOtaOpen = true;
                break;
            // Clears deviceConnected so the old-version dialog is not offered again.
            case 8200:
                deviceConnected = false;
                Logger.info(TAG, "EarVersionTooOldCancel:" + deviceConnected);
                break;
            // Both codes close this screen.
            case 8202:
            case 8204:
                finish();
                Logger.info(TAG, "finish");
                break;
            case 8205:
                if (!paused) {
                    Logger.debug(TAG, "showUserResetDialog : ");
                    showResetDialog();
                }
                break;
            // A finished OTA hides the dot.
            case 8206:
                Logger.debug(TAG, "received ota succeess from otaactivity");
                if (newVersionDot.getVisibility() == View.VISIBLE) {
                    newVersionDot.setVisibility(View.GONE);
                }
                break;
            case 12289:
                Logger.debug(TAG, "HotaFindNewVersion");
                newVersionDot.setVisibility(View.VISIBLE);
                break;
            case 12295:
                Logger.info(TAG, "HotaLoopFindNewVersion");
                // Acts only for a device marked connected in Preferences. It saves the found
                // version as ROM_VERSION for later OTA launches, shows the dot, and then shows a
                // dialog unless deviceConnected is set; the early return just leaves the switch.
                if (Preferences.get("DEVICE_CONNECTED", false)) {
                    newRomVersion = (String) event.getData();
                    Preferences.put("ROM_VERSION", newRomVersion);
                    newVersionDot.setVisibility(View.VISIBLE);
                    if (deviceConnected) {
                        return;
                    }
                    showFindNewVersion(newRomVersion);
                    Logger.info(TAG, "HotaLoopFindNewVersion  " + newRomVersion);
                }
                break;
            case 12298:
                newVersionDot.setVisibility(View.VISIBLE);
                break;
            case 20481:
                onNetworkConnected();
                break;
            default:
                break;
        }
    }

    /**
     * Opts this activity in to bus events, which arrive through onEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
