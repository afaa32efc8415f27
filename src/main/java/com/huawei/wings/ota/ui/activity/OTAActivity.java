/*
 * Runs a firmware update screen: it checks for a cloud version, downloads the package through a
 * bound download service, connects to the paired device over Bluetooth, and pushes the firmware
 * through the shared OtaService singleton. Most progress arrives as BusEvent codes in onEvent,
 * which advances two integer state fields, otaState and downloadState, and switches which views
 * are visible. Each screen method starts with hideAllViews, so only one screen layout shows at a
 * time. Timeouts are Runnables posted on mHandler; they are removed when the state moves on and
 * again in onDestroy. When the screen pauses mid-download or mid-update, the work is handed to a
 * started and bound background service, and it is taken back in onResume.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.huawei.wings.ota.base.network.HOTAService;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.report.ToastUtils;
import com.huawei.wings.ota.report.UriPathUtils;
import com.huawei.wings.ota.service.OtaService;
import com.huawei.wings.ota.core.model.DeviceVersion;
import com.huawei.wings.ota.core.model.TransferProgress;
import com.huawei.wings.ota.core.transport.BaseTransport;
import com.huawei.wings.ota.core.transport.ConnectionManager;
import com.huawei.wings.ota.spp.client.SppClientService;
import com.huawei.wings.ota.ui.service.DownloadServices;
import com.huawei.wings.ota.ui.service.UpdateServices;
import com.huawei.wings.ota.ui.utils.MyCircleView;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;
import com.huawei.wings.ota.dialog.ConfirmDialog;
import com.huawei.wings.ota.dialog.FailedDialog;
import com.huawei.wings.ota.dialog.MessageDialog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Holds all view references and flow state for one update session; almost every method reads or
 * writes otaState and downloadState, so any change to their values must be matched in onEvent,
 * onKeyDown, onPause and onDestroy.
 */
public class OTAActivity extends BaseActivity {
    private static final String TAG = "OTAActivity";
    
    /**
     * Taken from the singleton when the activity is constructed; connectDevice uses it for
     * connect(mac) and for logging the connection info.
     */
    private BaseTransport deviceManager = OtaService.getInstance().getOtaInfo();
    
    /**
     * Per the logs in changeOtaState: 0 idle, 1 entering OTA mode, 2 ready, 3 updating, 4 success;
     * the error event sets 5. While the value is 3 the back key is swallowed and onPause hands off
     * to the update service.
     */
    private int otaState = 0;

     /**
      * 1 while downloading (startDownload, event 9), 2 when a package is ready, 4 after failure or
      * cancel, 5 when the download finished while disconnected, 6 when it finished while
      * connected; 5 is what makes a later reconnect resume the flow.
      */
     int downloadState = 0;
    /**
     * Counts reconnect attempts since the last connected event, which resets it to 0; callers
     * retry only while it is below 5.
     */
    int reconnectTimes = 0;
    /**
     * Set once the package is on disk; the device-version event checks it, together with otaState
     * 0, before deciding between entering OTA mode and showing the done screen.
     */
    private boolean binReady = false;
    /**
     * Set by the first non-null DeviceVersion event, so event 7 stops asking the device again.
     */
    private boolean deviceVersionReady = false;
    /**
     * True only while the checking screen is up; while it is set, the device-version event leaves
     * the current-version line hidden.
     */
    private boolean checkingVersion = false;
    private boolean versionCheckRequested = false;
    /**
     * Chooses how a found cloud version is shown: when true it goes through showNewVersion, which
     * compares it with the device version; when false showCloudVersion offers a download. A
     * disconnect clears it and a device-version event sets it.
     */
    private boolean initialCheck = false;
    /**
     * Opened from the app's private files under the name hotaService.getStoredFirmware() returns,
     * then passed to OtaService in startOta or enterOtaMode.
     */
    private FileInputStream firmwareStream = null;
    private PowerManager powerManager = null;
    /**
     * Screen-bright lock, acquired in onResume without reference counting and released in onPause,
     * so the screen stays on only while this activity is in front.
     */
    private PowerManager.WakeLock wakeLock = null;
    private int downloadPercent = 0;
    /**
     * Set in onPause when the download is handed to DownloadServices; onResume tests it to take
     * the download back.
     */
    private boolean downloadInBackground = false;
    /**
     * Set in onPause when the update is handed to UpdateServices; onResume checks it only when no
     * download was handed off.
     */
    private boolean updateInBackground = false;
    private AlertDialog.Builder reconnectDialogBuilder = null;
    
    TextView progressPercentView;
     Button downloadButton;
    String romVersion ;
    HOTAService hotaService ;
    SppClientService sppClientService ;
    MyCircleView progressView;
    DownloadServices downloadServices ;
    UpdateServices updateServices ;
    private ImageView checkImage;
    private ImageView readyImage;
    private ImageView foundImage;
    private ImageView errorImage;
    private TextView titleText;
    private ImageView animationImage;
    private TextView tipsText;
    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView titleView;
    private TextView currentVersionView;
    private ImageView backgroundImage;
    private Button cancelDownloadButton;
    private ImageView smallBoxImage;
    private TextView updateTipsView;
    private ImageView updatingImage;
    private Button updateButton;
    private LinearLayout pointsLayout;
    private String deviceSoftVersion;
    private String newVersion;
    /**
     * Highest transfer percentage seen so far, so a smaller value from a later progress event
     * never moves the bar back.
     */
    private int maxPercent;
    /**
     * Capped percentage of the latest progress event; reset to 0 in startOta so that a value left
     * from an earlier run cannot turn a timeout into a success.
     */
    private int lastPercent;
    private ConfirmDialog wifiStateDialog;
    private ConfirmDialog resetDialog;
    private ConfirmDialog boxClosedDialog;
    private AnimationDrawable animationDrawable;
    private Intent downloadIntent;
    private Intent updateIntent;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new OtaHandler(this);
    /**
     * Posted 15 s after event 8195 while updating; removed in onDestroy.
     */
    private Runnable progressTimeoutTask = new OTAProgressFinishRunnable(this);

    /**
     * Posted 16 s after event 8205; removed when the state reaches ready, on back, and in
     * onDestroy.
     */
    Runnable userResetTask =new OTAResetDialogTask(this);
    /**
     * Posted 8 s after changeOtaState(1) and cancelled by the ready state or by event 8205, which
     * swaps in userResetTask.
     */
    Runnable otaModeTimeoutTask =new OTABoxClosedDialogTask(this);
    /**
     * Used by bindService in onCreate; the hotaService and sppClientService fields are tested for
     * null to decide whether to bind in onCreate and whether to unbind in onDestroy.
     */
    private ServiceConnection hotaConnection = new OtaHotaServiceConnection(this);
    private ServiceConnection sppConnection = new OtaSppServiceConnection(this);
    /**
     * The bind and unbind helpers test downloadServices and updateServices for null, so each
     * connection is bound at most once and unbound only while its field is set.
     */
    private ServiceConnection downloadConnection = new OtaDownloadServiceConnection(this);
    private ServiceConnection updateConnection = new OtaUpdateServiceConnection(this);
   @SuppressLint("HandlerLeak") Handler updateHandler = new OTAMessageHandler(this);
    /**
     * Static switch that only gates debug toasts; errors are logged either way.
     */
    public static boolean debugEnabled = false;


    /**
     * Waits 6000 ms before the first attempt and 3000 ms after that: attempts 1, 2, 3 fire after 6
     * s, 3 s and 3 s. The counter rises before the call, and callers compare it with 5 first.
     */
    private void reconnect() {
        reconnectTimes++;
        final int  delay=reconnectTimes==1?6000:3000;
        runDelayed(new OTAActivityReconnectRunnable(this),delay);
    }

    /**
     * Runs the check task 1 s later only when OtaCommonUtils allows mobile data; otherwise it asks
     * the user through the mobile-check dialog instead of checking.
     */
    private void startCheckVersion() {
        if (OtaCommonUtils.isMobileDataAllowed(this)) {
            runDelayed(new OTACheckVersionTask(this), 1000L);
        } else {
            showMobileCheckDialog();
        }
    }

    /**
     * Resets the bar to 0 and titles it with the stored ROM_VERSION; showDownloadProgress calls
     * this first and then sets the real percentage.
     */
    private void showDownloadingView() {
        hideAllViews();
        titleText.setVisibility(View.VISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        cancelDownloadButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressPercentView.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.downloading,
                Preferences.getString("ROM_VERSION", "")));
        progressPercentView.setText("0%");
        progressView.setProgress(0);
    }

    /**
     * Same layout as the downloading screen, but with the updating image and a warning tip instead
     * of the background image and cancel button.
     */
    private void showUpdatingView() {
        hideAllViews();
        titleText.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        updatingImage.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressPercentView.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.updating,
                Preferences.getString("ROM_VERSION", "")));
        tipsText.setText(getString(R.string.update_screen));
        progressPercentView.setText("0%");
        progressView.setProgress(0);
    }

    /**
     * The only place that sets checkingVersion; showReadyToUpdate clears it again.
     */
    private void showCheckingView() {
        checkingVersion = true;
        hideAllViews();
        titleText.setVisibility(View.VISIBLE);
        checkImage.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.checking_update));
    }

    private void showReconnectTimeoutDialog() {
        new MessageDialog(this,
                getResources().getString(R.string.not_update),
                getResources().getString(R.string.not_update_tips),
                getResources().getString(R.string.ok), false)
                .setOnDismissListener(new OtaCancelDismissListener(this));
    }

    /**
     * 重置弹框
     * */

    final void showResetDialog() {
        // Kept in a field so changeOtaState(2) can dismiss it once the device reports ready.
        resetDialog = new ConfirmDialog(this,
                getResources().getString(R.string.reset_tips),
                getResources().getString(R.string.ok),
                Constants.DIALOG_CONFIRM);
    }

    /**
     * Starts the transfer only when the connection status is 3, the value the event handler logs
     * as connected; otherwise it connects first. lastPercent is cleared before the transfer so the
     * timeout-at-100% rule in handleOtaError applies only to this run.
     */
    final void startOta() {
        if (isConnectState(3)) {
            try {
                // A missing file is only logged, and OtaService then receives whatever
                // firmwareStream holds at that moment.
                firmwareStream = getApplication().openFileInput(hotaService.getStoredFirmware());
                Logger.d(TAG, firmwareStream.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            lastPercent=0;
            OtaService.getInstance().startOta(firmwareStream);
        } else {
            Logger.d(TAG, "startOTA");
            connectDevice();
        }
    }

    /**
     * Guarded by the null check and nulled afterwards, so calling it twice (onPause, then
     * onDestroy) unbinds only once.
     */
    private void unbindDownloadService() {
        if (downloadServices != null) {
            unbindService(downloadConnection);
            downloadServices = null;
        }
    }

    private void unbindUpdateService() {
        if (updateServices != null) {
            unbindService(updateConnection);
            updateServices = null;
        }
    }

    /**
     * Shown by onOtaFailed and by the update service's failed action; what happens after dismissal
     * is left to OtaResumeDismissListener.
     */
    private void showUpdateFailedDialog() {
        Logger.d(TAG, "updateFailedShow 升级失败");
        new ConfirmDialog(this,
                getResources().getString(R.string.update_failed_back_to_mainpage),
                getResources().getString(R.string.ok),
                Constants.DIALOG_CONFIRM).setOnDismissListener(new OtaResumeDismissListener(this));
    }

    private void showMobileCheckDialog() {
        new FailedDialog(this,
                getResources().getString(R.string.version_notwifi_warning),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.allow),
                Constants.DIALOG_MOBILE_CHECK);
    }

    private void showWifiStateDialog() {
        // Stored so onNetworkConnected (event 20481) can close it as soon as the network returns.
        wifiStateDialog = new ConfirmDialog(this,
                getResources().getString(R.string.wifi_state),
                getResources().getString(R.string.ok),
                Constants.DIALOG_CONFIRM);
        wifiStateDialog.setOnDismissListener(new OtaEnableDismissListener(this));
    }

    /**
     * Only reveals views and does not hide any, so showUpdateDone calls hideAllViews first.
     */
    private void showUpdateDoneImages() {
        checkImage.setVisibility(View.GONE);
        smallBoxImage.setVisibility(View.VISIBLE);
        animationImage.setVisibility(View.VISIBLE);
        updateTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Every screen method starts here; a view added to the layout must also be hidden here, or it
     * will stay visible on other screens.
     */
    private void hideAllViews() {
        backgroundImage.setVisibility(View.GONE);
        checkImage.setVisibility(View.GONE);
        readyImage.setVisibility(View.GONE);
        foundImage.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        smallBoxImage.setVisibility(View.GONE);
        updateTipsView.setVisibility(View.GONE);
        updatingImage.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        cancelDownloadButton.setVisibility(View.GONE);
        currentVersionView.setVisibility(View.GONE);
        progressPercentView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        pointsLayout.setVisibility(View.GONE);
        animationImage.setVisibility(View.GONE);
    }

    /**
     * Starts the delayed cloud check, asks the device for its version if connected, and shows the
     * checking screen; the two answers arrive later as events, in either order.
     */
    private void initData() {

        startCheckVersion();

        requestDeviceInfo();
        showCheckingView();
        Logger.d(TAG, "initDate");
    }

    private void initViews() {
        backLayout = findViewById(R.id.reback_layout);
        backImage = findViewById(R.id.reback);
        titleView = findViewById(R.id.title);


        // The back row exits through OTAExitClickListener; changeOtaState disables it and dims its
        // views during updating.
        backLayout.setOnClickListener(new OTAExitClickListener(this));

        titleText = findViewById(R.id.ota_title);
        tipsText = findViewById(R.id.ota_tips);
        currentVersionView = findViewById(R.id.tv_current_rom_version);
        progressView = findViewById(R.id.pb_ota);
        progressPercentView = findViewById(R.id.tv_progress_per);
        updatingImage = findViewById(R.id.updating_pic);
        checkImage = findViewById(R.id.imageView0);
        readyImage = findViewById(R.id.imageView1);
        foundImage = findViewById(R.id.imageView2);
        errorImage = findViewById(R.id.imageView3);
        smallBoxImage = findViewById(R.id.small_box_iv);
        updateTipsView = findViewById(R.id.update_down_tips);
        backgroundImage = findViewById(R.id.backPic);
        pointsLayout = findViewById(R.id.ota_points_layout);
        updateButton = findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new OTAUpdateClickListener(this));
        downloadButton = findViewById(R.id.btn_download);
        cancelDownloadButton = findViewById(R.id.btn_cancel_download);
        animationImage = findViewById(R.id.animation_iv);

        // Listeners are set after every view is found, because they receive this activity and may
        // touch any view.
        cancelDownloadButton.setOnClickListener(new OTACancelDownloadClickListener(this));
        downloadButton.setOnClickListener(new OTADownloadClickListener(this));

    }

    final void showBoxClosedDialog() {
        // Kept so the ready state can dismiss it if it is still showing.
        boxClosedDialog = new ConfirmDialog(this,
                getResources().getString(R.string.makesure_box_closed),
                getResources().getString(R.string.done),
                Constants.DIALOG_BOX_CLOSED);
    }

    private void showCheckFailedNetworkDialog() {
        new MessageDialog(this,
                getResources().getString(R.string.check_NewVersion_Failed),
                getResources().getString(R.string.wifi_state),
                getResources().getString(R.string.ok),
                false).setOnDismissListener(new OtaBackDismissListener(this));
    }

    private void showCheckFailedResetDialog() {
        new MessageDialog(this,
                getResources().getString(R.string.check_NewVersion_Failed),
                getResources().getString(R.string.reset_tips),
                getResources().getString(R.string.ok),
                false).setOnDismissListener(new OtaHomeDismissListener(this));
    }

    /**
     * Closes the no-network dialog if it is open; dismissDialog tolerates a null or already hidden
     * dialog.
     */
    private void onNetworkConnected() {
        Logger.d(TAG, "networkIsConnected");
        dismissDialog(wifiStateDialog);
    }

    /**
     * 选择文件回调
     * */
@Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request code 0 returns a chosen firmware file; 4097 returns the Bluetooth enable prompt.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = resultData.getData();
                    Logger.d(TAG, "uri :  " + uri);
                    if (uri != null) {
                        // Both results are discarded; they matter only for the log line below.
                        UriPathUtils.isDownloadsDocument(uri);
                        UriPathUtils.isMediaDocument(uri);
                        Logger.d(TAG, "uri :  " + UriPathUtils.isDownloadsDocument(uri) + "    "
                                + UriPathUtils.isMediaDocument(uri));
                    }
                    if (uri == null) {
                        return;
                    }
                    // The resolved path is passed to ForceFlushActivity under the extra
                    // "force_Flush_Para"; a null path is only logged.
                    String filePath = UriPathUtils.getFilePath(this, uri);
                    Logger.d(TAG, "path: " + filePath);
                    if (filePath != null) {
                        Intent intent = new Intent(OTAActivity.this, ForceFlushActivity.class);
                        intent.putExtra("force_Flush_Para", filePath);
                        startActivity(intent);
                    } else {
                        Logger.e(TAG, "CHOOSE_FILE_CODE error.");
                    }
                }
                break;
            case 4097:
                if (resultCode == Activity.RESULT_OK) {
                    Logger.d(TAG, "openBlueTooth : RESULT_OK");
                    connectDevice();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                    BroadcastHelper.sendEvent(new BusEvent(11, true));
                    Logger.d(TAG, "cancel open bluetooth");
                }
                break;
        }
    }

    /**
     * 初始化
     * */
@Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        Logger.d(TAG, "oncreate");
        downloadIntent = new Intent(this, DownloadServices.class);
        updateIntent = new Intent(this, UpdateServices.class);

        // Each service is bound only if its field is still null, which avoids binding the same
        // connection twice.
        if (hotaService == null) {
            bindService(new Intent(this, HOTAService.class), hotaConnection, Service.BIND_AUTO_CREATE);
        }
        if (sppClientService == null) {
            bindService(new Intent(this, SppClientService.class), sppConnection, Service.BIND_AUTO_CREATE);
        }
        powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
        if (powerManager != null) {
            // ON_AFTER_RELEASE keeps the screen lit for a while after release, so leaving the
            // screen does not black it out at once.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Lock");
        }

        initViews();
        // The extra selects the entry path: null starts a fresh check with initialCheck set and
        // broadcasts 4101; a value equal to the stored ROM_VERSION shows that version after 1 s;
        // the literal "normal_Enter_OtaActivity" runs initData; any other value only leaves the
        // views set up. This local hides the newVersion field.
        String newVersion = getIntent().getStringExtra("hota_Find_New_Version");

        if (newVersion == null) {


            startCheckVersion();

            showCheckingView();
            initialCheck = true;
            Logger.d(TAG, "NORMAL_ENTER_OTAACTIVITY bb");
            BroadcastHelper.sendEvent(new BusEvent(4101, true));
        } else {
            romVersion = Preferences.getString("ROM_VERSION", "");
            if (newVersion.equals(romVersion)) {
                // Delayed 1 s on a new Handler, so the stored version is shown after the views
                // exist and the services have had time to bind.
                new Handler().postDelayed(new OTAShowStoredVersionTask(this), 1000);
            } else if (newVersion.equals("normal_Enter_OtaActivity")) {
                initData();
                Logger.d(TAG, "NORMAL_ENTER_OTAACTIVITY");
            }
        }

        animationDrawable = new AnimationDrawable();

    }


    /**
     * 生命周期
     * */

@Override
    protected void onDestroy() {
        // A running download is cancelled before unbinding, because nothing remains to receive its
        // progress once the activity is gone.
        if (hotaService != null) {
            if (hotaService.isDownloadRunning()) {
                hotaService.cancelDownload();
            }
            unbindService(hotaConnection);
            hotaService = null;
        }
        if (sppClientService != null) {
            unbindService(sppConnection);
            sppClientService = null;
        }
    Logger.i(TAG, "onDestroy mOTAState: " + otaState);
        // Cancels the transfer if the singleton reports one in progress or the state is entering
        // OTA mode or ready, so the device is not left half-prepared.
        if (OtaService.getInstance().isOtaInProgress() || otaState == 1 ||
                otaState == 2) {
            OtaService.getInstance().cancelOta();
        }
        unbindDownloadService();
        unbindUpdateService();
        // Both background services are stopped whether or not they were started, and the flags are
        // cleared so a later onResume does nothing.
        stopService(downloadIntent);
        stopService(updateIntent);
        downloadInBackground = false;
        updateInBackground = false;
        // Pending timeouts are removed so none of them runs against a destroyed activity.
        mHandler.removeCallbacks(userResetTask);
        mHandler.removeCallbacks(otaModeTimeoutTask);
        mHandler.removeCallbacks(progressTimeoutTask);
        super.onDestroy();
    }

@Override
    protected boolean isEventBusEnabled() {
        return true;
    }

/***
 * 重写返回方法
 * */
@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While updating (state 3) the back key is swallowed. While downloading it cancels the
        // download, broadcasts 4101, marks the download cancelled and finishes. In any other case
        // it clears the timeouts and finishes, then still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "mDownLoadState : " + downloadState);
            if (otaState == 3) {
                Logger.d(TAG, "aaa");
                return true;
            } else if (downloadState == 1) {
                hotaService.cancelDownload();
                BroadcastHelper.sendEvent(new BusEvent(4101, true));
                downloadState = 4;
                Logger.d(TAG, "aaabbb    finish();");
                finish();
                return true;
            } else {
                mHandler.removeCallbacks(userResetTask);
                mHandler.removeCallbacks(otaModeTimeoutTask);
                finish();
                Logger.d(TAG, "aaabbb 0    finish();");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The background services relaunch this activity with one of their actions; percentages
        // are read from the services' static downloadPercent fields.
        String action = intent.getAction();
        super.onNewIntent(intent);
        int percent;

        if (action != null){
            Logger.d(TAG, "onresume: " +action);
            if(action.equals(DownloadServices.progressAction)){
                // Marking the download as running means the next onPause hands it to the download
                // service again.
                downloadState = 1;
            }else if(action.equals(DownloadServices.successAction)){
                showNewVersion(Preferences.getString("ROM_VERSION", ""),true);
            }else if (action.equals(DownloadServices.failedAction)){
                percent=DownloadServices.downloadPercent;
                Logger.d(TAG, "HotaDownloadProgress per: " + DownloadServices.downloadPercent);
                downloadState = 4;
                showDownloadProgress(percent);
                showDownloadFailedDialog();

            }else if(action.equals(UpdateServices.progressAction)){
                // Setting state 3 directly, without changeOtaState, changes neither the views nor
                // the back button; it only steers onPause and the back key.
                otaState=3;

            }else if(action.equals(UpdateServices.failedAction)){
                percent=UpdateServices.downloadPercent;
                showUpdateProgress(percent);
                showUpdateFailedDialog();
            }else if(action.equals(UpdateServices.successAction)){
                showUpdateDone(Preferences.getString("ROM_VERSION", ""));
            }

        }


    }

@Override
    protected void onPause() {
        super.onPause();
        // The download is checked first, so if both conditions hold only the download is handed
        // off. Handing it off starts and binds DownloadServices and broadcasts 4100; handing off
        // an update first stops the download service.
        wakeLock.release();
        if (downloadState==1) {

            startService(downloadIntent);
            bindDownloadService();
            downloadInBackground = true;
            BroadcastHelper.sendEvent(new BusEvent(4100, true));
            Logger.d(TAG,"DownloadServices111");
        }else if(otaState==3){

            stopService(downloadIntent);
            unbindDownloadService();
            startService(updateIntent);
            bindUpdateService();
            updateInBackground = true;
            Logger.d(TAG,"updateServices111");
        }
    }

    @Override
    protected void onResume() {
        // The download button is re-enabled here because startDownload disabled it when the
        // download began.
        super.onResume();
        Logger.d(TAG,"downloadService "+downloadInBackground);
        downloadButton.setEnabled(true);
        // With reference counting off, a single release in onPause frees the lock no matter how
        // many times onResume acquired it.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        // Taking the work back broadcasts 4101, then unbinds and stops whichever service onPause
        // started.
        if (downloadInBackground) {
            Logger.d(TAG,"downloadServiceL: Cancel_DownLoad_Progress");
            BroadcastHelper.sendEvent(new BusEvent(4101,true));
            unbindDownloadService();
            stopService(downloadIntent);

        }else if(updateInBackground){
            Logger.d(TAG,"updateService: Cancel_DownLoad_Progress");
            BroadcastHelper.sendEvent(new BusEvent(4101,true));
            unbindUpdateService();
            stopService(updateIntent);

        }

    }


    /**
     * Binds only while downloadServices is null; the field is cleared by unbindDownloadService.
     */
    private void bindDownloadService(){
        if(downloadServices==null){
            bindService(new Intent(this,DownloadServices.class),downloadConnection,Service.BIND_AUTO_CREATE );
        }
    }

    private void bindUpdateService(){
        if(updateServices==null){
            bindService(new Intent(this,UpdateServices.class),updateConnection,Service.BIND_AUTO_CREATE );
        }
    }




    /**
     * Generic check failure, shown when Bluetooth is off or the status is 0;
     * OtaExitDismissListener runs after dismissal.
     */
    private void showCheckFailedDialog() {
        new MessageDialog(this,
                getResources().getString(R.string.check_NewVersion_Failed),
                getResources().getString(R.string.check_new_version_failed0),
                getResources().getString(R.string.ok),
                false).setOnDismissListener(new OtaExitDismissListener(this));
    }

    /**
     * Resets the state to idle and undoes the disabled, dimmed back row that state 3 set up, then
     * shows the failure dialog.
     */
    private void onOtaFailed(String errorMsg) {
        changeOtaState(0);
        backLayout.setEnabled(true);
        titleView.setAlpha(1f);
        backImage.setAlpha(1f);
        showUpdateFailedDialog();
        logOtaError(errorMsg);
    }

    /**
     * Setting binReady lets the 4096 handler make the OTA decision when the device
     * version arrives after the package is ready. Here the decision is made only if connected and
     * the version is already known.
     */
    private void onBinReady(String currentCloudVersion) {
        binReady = true;
        showNewVersion(currentCloudVersion, true);
        if (!isConnectState(3)) {
            Logger.d(TAG, "setBinReady: ");
            connectDevice();
        } else if (deviceVersionReady) {
            // Compares against the stored DEVICE_VERSION preference, not against
            // deviceSoftVersion.
            if (isVersionNeedOTA(currentCloudVersion)) {
                Logger.d(TAG, "isVersionNeedOTA");
                enterOtaMode();
            } else {
                Logger.d(TAG, "mCurrentRomVersion");
                showUpdateDone(deviceSoftVersion);
            }
        }
    }

    private void logOtaError(String otaErrorMessage) {
        Logger.e(TAG, "showOtaErrorDialog: " + otaErrorMessage);
    }

    /**
     * The toast appears only in debug mode; the message is always logged.
     */
    private void showStartOtaErrorToast(String startOtaErrorMessage) {
        if(debugEnabled){
            ToastUtils.postShort(startOtaErrorMessage);
        }
        Logger.e(TAG, "showStartOtaErrorDialog: " + startOtaErrorMessage);
    }

    private void showMobileDownloadDialog() {
        new FailedDialog(this,
                getResources().getString(R.string.notwifi_warning),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.download_version),
                Constants.DIALOG_MOBILE_DOWNLOAD);
    }

    /**
     * Three outcomes: not connected, so it connects; connected without a known device version, so
     * it asks the device, and the device-version event calls this again when the package is ready
     * and the state is idle; otherwise it opens the firmware and enters OTA mode with
     * OTAEnterModeCallback.
     */
    private void enterOtaMode() {
        if (isConnectState(3)) {
            if (TextUtils.isEmpty(deviceSoftVersion)) {
                Logger.i(TAG, "enterOtaMode  " + deviceSoftVersion);
                requestDeviceInfo();
            } else {
                try {
                    firmwareStream = getApplication().openFileInput(hotaService.getStoredFirmware());
                    Logger.d(TAG, firmwareStream.toString());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                OtaService.getInstance().enterOtaMode(firmwareStream, new OTAEnterModeCallback(this));
            }
        } else {
            Logger.d(TAG, "enterOtaMode");
            connectDevice();
        }
    }

    final void showNotInBoxDialog() {
        // A dialog cannot be attached to an activity that is finishing or destroyed, so in that
        // case this only logs.
        if (!isDestroyed() && !isFinishing()) {
            new MessageDialog(this,
                    getResources().getString(R.string.not_update),
                    getResources().getString(R.string.makesure_box_closed),
                    getResources().getString(R.string.ok),
                    false).setOnDismissListener(new OtaRetryDismissListener(this));
        } else {
            Logger.i(TAG, "forbidToUpdateHeadSetNotInBoxDialog OTAActivity not exist");
        }
    }

    final void showLowBatteryDialog() {
        if (!isDestroyed() && !isFinishing()) {
            new MessageDialog(this,
                    getResources().getString(R.string.not_update),
                    getResources().getString(R.string.low_battery_tips),
                    getResources().getString(R.string.ok),
                    false).setOnDismissListener(new OtaActivityDismissListener(this));
        } else {
            Logger.i(TAG, "forbidToUpdateLowbatteryDialog OTAActivity not exist");
        }
    }

    private void showPairAgainDialog() {
        if (!isDestroyed() && !isFinishing()) {
            new MessageDialog(this,
                    getResources().getString(R.string.not_update),
                    getResources().getString(R.string.pair_again_tips),
                    getResources().getString(R.string.ok),
                    false).setOnDismissListener(new OtaStopDismissListener(this));
        } else {
            Logger.i(TAG, "forbidToUpdatePairAgainDialog OTAActivity not exist");
        }
    }

    /**
     * Used for error codes 109003 and 109004 alike; unlike onOtaFailed it leaves otaState and the
     * back row unchanged.
     */
    final void showForbidResetDialog() {
        if (!isDestroyed() && !isFinishing()) {
            new MessageDialog(this,
                    getResources().getString(R.string.not_update),
                    getResources().getString(R.string.reset_tips),
                    getResources().getString(R.string.ok),
                    false).setOnDismissListener(new OtaResetDismissListener(this));
        } else {
            Logger.i(TAG, "forbidToUpdateResetDialog OTAActivity not exist");
        }
    }

    /**
     * No network shows the Wi-Fi dialog; network without mobile permission shows the
     * mobile-download dialog; otherwise the button is disabled against a second tap, the state
     * becomes 1, and the download starts.
     */
    public void startDownload() {
        if (OtaCommonUtils.isNetworkConnected(this)) {
            if (OtaCommonUtils.isMobileDataAllowed(this)) {
                downloadButton.setEnabled(false);
                setDownloadState(1);
                showDownloadingView();
                hotaService.startDownload();
            } else {
                Logger.d(TAG, "isMobileConnected");
                showMobileDownloadDialog();
            }
        } else {
            showWifiStateDialog();
        }
    }

    /**
     * Status values seen here are 0 and 3; the event handler logs 3 as connected.
     */
    private boolean isConnectState(int state) {
        return state == ConnectionManager.getStatus();
    }

    private void showUpdateDone(String version) {
        hideAllViews();
        showUpdateDoneImages();
        titleText.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.update_done));
        tipsText.setText(getString(R.string.current_version_success, version));
    }

    /**
     * Connected: state 6 and go on to the OTA decision at once. Disconnected: state 5 and retry;
     * from reconnectTimes 4 one more attempt brings it to 5, after which the next disconnect event
     * shows the timeout dialog.
     */
    private void onDownloadSucceed() {
        if (isConnectState(3)) {
            setDownloadState(6);
            onBinReady(hotaService.getNewVersion());
        } else {
            setDownloadState(5);
            if (reconnectTimes < 5) {
                reconnect();
                Logger.d(TAG, "reConnect   下载成功，蓝牙断开");
            }
        }
    }

    private void showDownloadProgress(int percent) {
        showDownloadingView();
        progressView.setProgress(percent);
        progressPercentView.setText(percent + "%");
        Logger.d(TAG, "HotaDownloadProgress" + percent);
    }

    /**
     * Clears checkingVersion, so later device-version events may show the current-version line.
     */
    private void showReadyToUpdate(String version) {
        checkingVersion = false;
        hideAllViews();
        titleText.setVisibility(View.VISIBLE);
        readyImage.setVisibility(View.VISIBLE);
        currentVersionView.setVisibility(View.VISIBLE);
        pointsLayout.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.find_new_version, version));
        if (deviceSoftVersion != null) {
            currentVersionView.setText(getString(R.string.currtent_version, deviceSoftVersion));
        }
        // Unless the device already reported ready, the update button stays dimmed and disabled;
        // changeOtaState(2) enables it later.
        if (otaState != 2) {
            Logger.d(TAG, "setEnabled  false");
            updateButton.setAlpha(0.75F);
            updateButton.setTextColor(Color.argb(127, 255, 255, 255));
            updateButton.setEnabled(false);
        }
    }

    /**
     * 1 posts the 8 s timeout; 2 cancels both timeouts and their dialogs and enables the update
     * button; 3 switches to the updating screen and locks back navigation; 4 broadcasts 8206,
     * unlocks back navigation and shows newVersion as installed. 0 and 5 are only recorded.
     */
    void changeOtaState(int state) {
        Logger.i(TAG, "OTA state change: " + otaState + " -> " + state);
        otaState = state;
        switch (state) {
            case 1:
                Logger.i(TAG, "OTA_MODE_IN");
                mHandler.postDelayed(otaModeTimeoutTask, 8000L);
                break;
            case 2:
                Logger.i(TAG, "OTA_READY");
                mHandler.removeCallbacks(userResetTask);
                mHandler.removeCallbacks(otaModeTimeoutTask);
                dismissDialog(boxClosedDialog);
                dismissDialog(resetDialog);
                updateButton.setEnabled(true);
                updateButton.setAlpha(1.0F);
                updateButton.setTextColor(Color.argb(255, 255, 255, 255));
                break;
            case 3:
                Logger.i(TAG, "OTA_UPDATING");
                showUpdatingView();
                backLayout.setEnabled(false);
                titleView.setAlpha(0.3F);
                backImage.setAlpha(0.3F);
                break;
            case 4:
                Logger.i(TAG, "OTA_SUCCESS");
                BroadcastHelper.sendEvent(new BusEvent(8206));
                backLayout.setEnabled(true);
                titleView.setAlpha(1.0F);
                backImage.setAlpha(1.0F);
                Logger.i(TAG, "mNewRomVersion: " + newVersion);
                showUpdateDone(newVersion);
                break;
            default:
                break;
        }
    }

    /**
     * Any difference counts as needing an update, not only a higher cloud version: "1.2" against
     * "1.3" gives true, and so does "1.3" against "1.2". If either string is empty the answer is
     * false.
     */
    private boolean isVersionNeedOTA(String version) {
        String deviceVersion = Preferences.getString("DEVICE_VERSION", "");
        Logger.d(TAG, "isVersionNeedOTA: " + deviceVersion + " " + version);
        if (!TextUtils.isEmpty(deviceVersion) && !TextUtils.isEmpty(version)) {
            return !version.equals(deviceVersion);
        }
        return false;
    }

    /**
     * Shown when the cloud has nothing newer; the title shows the device's own version.
     */
    private void showCurrentVersion(String version) {
        hideAllViews();
        titleText.setVisibility(View.VISIBLE);
        readyImage.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.current_version_success, version));
    }

    private void showDownloadFailedDialog() {
        new ConfirmDialog(this,
                getResources().getString(R.string.download_failed_back_to_mainpage),
                getResources().getString(R.string.ok),
                Constants.DIALOG_CONFIRM).setOnDismissListener(new OtaDownloadFailedDismissListener(this));
    }

    /**
     * Opened for a version the main page already found: shows it, ready to download.
     */
    void showStoredNewVersion(String version) {
        newVersion = version;
        showNewVersion(version, false);
    }

    /**
     * A known, equal device version wins: with device "2.0" and version "2.0" the done screen
     * shows even when downloaded is true. Otherwise downloaded chooses between the ready-to-update
     * screen and the found-version screen.
     */
    private void showNewVersion(String version, boolean downloaded) {
        if (!version.equals(deviceSoftVersion)) {
            Logger.d(TAG, deviceSoftVersion + "   " + version);
        }
        if (!TextUtils.isEmpty(deviceSoftVersion) && version.equals(deviceSoftVersion)) {
            showUpdateDone(version);
        } else if (downloaded) {
            showReadyToUpdate(version);
            Logger.d(TAG, "downLoadOKAndReadyToUpdate");
        } else {
            showFoundVersion(version);
            Logger.d(TAG, "findCloudVersionAndGetDeviceVersion");
        }
    }

    /**
     * Mirrors showDownloadProgress, with the updating screen underneath.
     */
    private void showUpdateProgress(int percent) {
        showUpdatingView();
        progressView.setProgress(percent);
        progressPercentView.setText(percent + "%");
        Logger.d(TAG, "HotaDownloadProgress" + percent);
    }

    /**
     * Does nothing while disconnected; initData and event 7 depend on that instead of checking
     * themselves.
     */
    private void requestDeviceInfo() {
        if (isConnectState(3)) {
            OtaService.getInstance().initDeviceInfo();
            Logger.d(TAG, "initDeviceInfo");
        }
    }

    /**
     * Code 1 with a fully sent package counts as success, not failure. Code 8 only logs or toasts.
     * 109002 to 109005 show a dialog without resetting the state. Code 9 also ends the OTA
     * session. Code 4 and unknown codes are ignored.
     */
    private void handleOtaError(int errorCode) {
        switch (errorCode) {
            case 1:
                if (lastPercent == 100) {
                    progressView.setProgress(100);
                    progressPercentView.setText("100%");
                    changeOtaState(4);
                } else {
                    onOtaFailed(getString(R.string.error_ota_request_timeout));
                }
                break;
            case 2:
                onOtaFailed(getString(R.string.error_ota_put_in_box_timeout));
                break;
            case 3:
                Logger.d(TAG, "ERROR_OTA_FILE_CHECK_ERROR");
                onOtaFailed(getString(R.string.error_ota_file_check_error));
                break;
            case 5:
                onOtaFailed(getString(R.string.error_ota_unknown));
                break;
            case 6:
                onOtaFailed(getString(R.string.error_ota_file_non_existent));
                break;
            case 7:
                onOtaFailed(getString(R.string.error_reach_max_resend));
                break;
            case 8:
                showStartOtaErrorToast(getString(R.string.error_get_device_version));
                break;
            case 9: {
                Logger.i(TAG, "ERROR_OTA_BLUETOOTH_BREAK");
                onOtaFailed(getString(R.string.error_ota_bluetooth_break));
                OtaService.getInstance().endOta();
                break;
            }
            case 10:
                onOtaFailed(getString(R.string.error_ota_file_request));
                break;
            case 109001:
                onOtaFailed(getString(R.string.error_ota_params));
                break;
            case 109002:
                showLowBatteryDialog();
                break;
            case 109003:
                showForbidResetDialog();
                break;
            case 109004:
                showForbidResetDialog();
                break;
            case 109005:
                Logger.d(TAG, "ERROR_OTA_DEVICE_REFUSE");
                showNotInBoxDialog();
                break;
            case 109006:
                onOtaFailed(getString(R.string.error_ota_file_transfer));
                break;
            case 109007:
                onOtaFailed(getString(R.string.error_ota_bluetooth_download));
                break;
            case 109008:
                onOtaFailed(getString(R.string.error_ota_bluetooth_upgrade));
                break;
            case 109009:
                onOtaFailed(getString(R.string.error_ota_device_write));
                break;
            case 109010:
                onOtaFailed(getString(R.string.error_ota_data_verification));
                break;
            case 109011:
                onOtaFailed(getString(R.string.error_ota_data_size));
                break;
            case 109012:
                onOtaFailed(getString(R.string.error_ota_ear_device_not_intobox));
                break;
            case 109013:
                onOtaFailed(getString(R.string.error_ota_box_is_open));
                break;
            default:
                break;
        }
    }

    void setDownloadState(int state) {
        this.downloadState = state;
    }

    /**
     * The file-size tip is filled in only when the service knows the size; otherwise it keeps its
     * earlier text.
     */
    void showFoundVersion(String version) {
        hideAllViews();
        titleText.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        foundImage.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.find_new_version, version));
        if (hotaService.getFileSize() != null) {
            tipsText.setText(getString(R.string.fire_size, hotaService.getFileSize()));
        }
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(true);
    }

    /**
     * Bluetooth off opens the enable prompt. Otherwise it connects to the stored bonded MAC, but
     * only when the status is 0; if connect returns false it toasts and calls itself again at
     * once. An empty MAC is only logged.
     */
    final void connectDevice() {
        if (!OtaCommonUtils.isBluetoothEnabled()) {
            openBluetooth();
            Logger.d(TAG, "isBluetoothEnable");
        } else {
            Logger.d(TAG, "connect devices");
            String mac = MyApplication.getInstance().getBondMac();
            if (!TextUtils.isEmpty(mac)) {
                Logger.d(TAG, "connect: " + deviceManager.getConnectionInfo());
                if (isConnectState(0) && !deviceManager.connect(mac)) {
                    ToastUtils.postShort("wait servicez restart...");
                    connectDevice();
                }
            } else {
                Logger.d(TAG, "Bond mac is Null!");
            }
        }
    }

    @Override
    public void onEvent(BusEvent event) {
        // Each code is one step of the flow; the branches read and write the shared state fields,
        // so how they are ordered relative to each other matters.
        int code = event.getCode();
        switch (code) {
            case 0: {
                // bluetooth connection state changed
                int state = (Integer) event.getData();
                // On disconnect: ignored after success; a download waiting for the device (5) or a
                // running OTA retries while fewer than 5 attempts were made; after that the first
                // shows the timeout dialog and the second fails with error 9.
                if (state == 0) {
                    initialCheck = false;
                    if (otaState == 4) {
                        return;
                    }
                    if (downloadState == 5) {
                        if (OtaCommonUtils.isBluetoothEnabled() && reconnectTimes < 5) {
                            Logger.d(TAG, "mReconnectTimes   " + reconnectTimes + "   " + downloadState);
                            reconnect();
                        } else {
                            showReconnectTimeoutDialog();
                            Logger.d(TAG, "mReconnectTimestimeOutDialog");
                        }
                    } else if (OtaService.getInstance().isOtaInProgress()) {
                        Logger.d(TAG, "isOTAing");
                        if (OtaCommonUtils.isBluetoothEnabled() && reconnectTimes < 5) {
                            Logger.i(TAG, "before reconnect mReconnectTimes ==" + reconnectTimes);
                            reconnect();
                            Logger.d(TAG, "reConnect   耳机重连");
                        } else {
                            handleOtaError(9);
                            Logger.i(TAG, "ERROR_OTA_BLUETOOTH_BREAK 耳机重连失败 ");
                        }
                    }
                } else if (state == 3) {
                    // On connect the retry counter resets, and a download that finished while
                    // disconnected moves on to the OTA decision.
                    Logger.d(TAG, "STATE_CONNECTED  " + downloadState);
                    reconnectTimes = 0;
                    if (downloadState == 5) {
                        Logger.d(TAG, "STATE_CONNECTED  5");
                        setDownloadState(6);
                        onBinReady(hotaService.getNewVersion());
                    }
                }
                break;
            }
            case 12: {
                // true restarts the cloud check; false closes the screen.
                boolean checkVersion = (Boolean) event.getData();
                Logger.i(TAG, "onEvent TryToCheckVersion " + checkVersion);
                if (checkVersion) {
                    startCheckVersion();
                } else {
                    finish();
                }
                break;
            }
            case 4096: {
                // A null payload means the device version could not be read, which ends in the
                // reset dialog.
                DeviceVersion deviceVersion = (DeviceVersion) event.getData();
                if (deviceVersion != null) {
                    deviceVersionReady = true;
                    // Setting initialCheck here makes any later cloud version compare itself with
                    // the device's version before being offered.
                    initialCheck = true;
                    deviceSoftVersion = deviceVersion.getDevice_soft_version();
                    if (!checkingVersion) {
                        currentVersionView.setVisibility(View.VISIBLE);
                        currentVersionView.setText(getString(R.string.currtent_version,
                                Preferences.getString("DEVICE_VERSION", "")));
                    }
                    Logger.d(TAG, deviceSoftVersion);
                    // The decision waits for both inputs: the package must be ready and the state
                    // idle. An empty device version at this point leads to the pair-again dialog
                    // instead of OTA mode.
                    if (binReady && otaState == 0) {
                        if (isVersionNeedOTA(newVersion)) {
                            if (TextUtils.isEmpty(deviceSoftVersion)) {
                                Logger.i(TAG, "can't get device software version");
                                showPairAgainDialog();
                            } else {
                                enterOtaMode();
                            }
                        } else {
                            showUpdateDone(deviceSoftVersion);
                        }
                    }
                } else {
                    Logger.d(TAG, "deviceVersion == null");
                    showCheckFailedResetDialog();
                }
                break;
            }
            case 4098:
                // Resets to idle before finishing, so onDestroy does not cancel an OTA because of
                // the state.
                changeOtaState(0);
                finish();
                break;
            case 8205:
                Logger.i(TAG, "showUserResetDialog : ");
                // The 8 s box-closed timeout is swapped for the 16 s reset task.
                mHandler.removeCallbacks(otaModeTimeoutTask);
                mHandler.postDelayed(userResetTask, 16000L);
                break;
            case 20481:
                onNetworkConnected();
                break;
            case 7:
                // Device info is requested only once a version has not yet arrived.
                if (!deviceVersionReady) {
                    requestDeviceInfo();
                    Logger.d(TAG, "checkDeviceVersion");
                }
                versionCheckRequested = true;
                break;
            case 8:
                Logger.d(TAG, "TryToConnectDevice");
                connectDevice();
                break;
            case 9:
                // Starts the download directly, skipping the network checks that startDownload
                // does.
                setDownloadState(1);
                hotaService.startDownload();
                break;
            case 12296: {
                Logger.i(TAG, "HotaNoNewVersion");
                String softwareVersion = Preferences.getString("DEVICE_VERSION", "");
                Logger.d(TAG, "HotaNoNewVersion: " + softwareVersion);
                // An empty stored device version means the device never answered, which leads to
                // the reset dialog.
                if (softwareVersion.equals("")) {
                    Logger.i(TAG, "softWareVersion is none");
                    showCheckFailedResetDialog();
                } else {
                    showCurrentVersion(softwareVersion);
                }
                break;
            }
            case 12297:
                // Fails only when a transfer was actually in progress.
                if (OtaService.getInstance().isOtaInProgress()) {
                    onOtaFailed(getString(R.string.error_ota_service_killed));
                }
                break;
            case 8192:
                // Ready and updating are accepted only from the state just before them, so stray
                // or repeated events do nothing.
                if (otaState == 1) {
                    Logger.i(TAG, "OTA_READY: removeCallbacksAndMessages");
                    changeOtaState(2);
                }
                break;
            case 8193:
                if (otaState == 2) {
                    changeOtaState(3);
                }
                break;
            case 8194: {
                TransferProgress progress = (TransferProgress) event.getData();
                // Multiplying before dividing keeps whole percentages, and 100L makes the product
                // long. Example: 512000 of 1024000 bytes gives 50; 1023999 gives 99.
                if (maxPercent < progress.getReceivedFileSize() * 100L / progress.getPackageValidSize()) {
                    maxPercent = (int) (progress.getReceivedFileSize() * 100L / progress.getPackageValidSize());
                }
                if (maxPercent > 100) {
                    maxPercent = 100;
                }
                // keep the bar below 100% until the device confirms the update
                if ((lastPercent = maxPercent) == 100) {
                    maxPercent = 99;
                }
                Logger.e("进度: " + maxPercent + "%");
                progressView.setProgress(maxPercent);
                progressPercentView.setText(maxPercent + "%");
                break;
            }
            case 8195:
                // The progress timeout is armed only during updating.
                if (otaState == 3) {
                    mHandler.postDelayed(progressTimeoutTask, 15000L);
                }
                Logger.e("misCount" + event.getData());
                break;
            case 8196: {
                int errorCode = (Integer) event.getData();
                // The state becomes 5 except for code 4 and for code 1 after a full transfer.
                // Example: code 1 at lastPercent 100 skips this and handleOtaError sets state 4;
                // code 1 at 80 sets 5 and then fails.
                if ((errorCode != 1 || lastPercent != 100) && errorCode != 4) {
                    changeOtaState(5);
                }
                handleOtaError(errorCode);
                Logger.d(TAG, "OTAErrorCode");
                break;
            }
            case 12289: {
                Logger.d(TAG, "HotaFindNewVersion");
                String cloudVersion = (String) event.getData();
                // Stored before the emptiness check, so an empty value still overwrites
                // ROM_VERSION.
                Preferences.putString("ROM_VERSION", cloudVersion);
                Logger.d(TAG, "newCloudVersion: " + cloudVersion);
                if (TextUtils.isEmpty(cloudVersion)) {
                    if (debugEnabled) {
                        ToastUtils.postShort("receive cloud version is null!");
                    }
                    return;
                }
                newVersion = cloudVersion;
                // When the device version path is active, showNewVersion may go straight to the
                // done screen.
                if (initialCheck) {
                    showNewVersion(newVersion, false);
                    Logger.d(TAG, "findNewVersion");
                    break;
                }
                showCloudVersion(newVersion);
                Logger.d(TAG, "findCloudVersionToDownLoad");
                break;
            }
            case 12290: {
                Logger.d(TAG, "HotaReadyToOta");
                String readyVersion = (String) event.getData();
                // Handled like a finished download, except that the title and cancel button are
                // left as they are.
                Preferences.putString("ROM_VERSION", readyVersion);
                Logger.d(TAG, readyVersion);
                newVersion = readyVersion;
                setDownloadState(2);
                onDownloadSucceed();
                break;
            }
            case 12291: {
                Logger.d(TAG, "HotaNewVersionCheckFailed");
                String deviceVersion = Preferences.getString("DEVICE_VERSION", "");
                // Bluetooth on and status not 0: no network shows the network dialog, no stored
                // device version shows the reset dialog, anything else shows the network dialog.
                // Otherwise the generic failure dialog shows.
                if (OtaCommonUtils.isBluetoothEnabled() && !isConnectState(0)) {
                    if (OtaCommonUtils.getNetworkType(this) == 0) {
                        showCheckFailedNetworkDialog();
                        break;
                    }
                    if (deviceVersion.equals("")) {
                        Logger.i(TAG, "deviceSoftWareVersion is none");
                        showCheckFailedResetDialog();
                        break;
                    }
                    showCheckFailedNetworkDialog();
                    break;
                }
                showCheckFailedDialog();
                break;
            }
            case 12292:
                Logger.d(TAG, "HotaDownloadFailed");
                // The state is marked failed so the back key no longer tries to cancel a download.
                showDownloadFailedDialog();
                setDownloadState(4);
                break;
            case 12293:
                Logger.d(TAG, "HotaDownloadSucceed");
                titleText.setText(getResources().getString(R.string.download_done));
                cancelDownloadButton.setVisibility(View.GONE);
                setDownloadState(2);
                onDownloadSucceed();
                break;
            case 12294:
                Logger.d(TAG, "HotaDownloadProgress");
                // Progress is applied only while the state is downloading, so late events after a
                // cancel or failure leave the screen alone.
                if (downloadState == 1) {
                    downloadPercent = (Integer) event.getData();
                    showDownloadProgress(downloadPercent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same content as showFoundVersion; used when a cloud version arrives before any
     * device-version check.
     */
    private void showCloudVersion(String version) {
        hideAllViews();
        foundImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.find_new_version, version));
        tipsText.setVisibility(View.VISIBLE);
        if (hotaService.getFileSize() != null) {
            tipsText.setText(getString(R.string.fire_size, hotaService.getFileSize()));
        }
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(true);
    }

    /**
     * Accepts null and already hidden dialogs, so callers may pass fields that were never set.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            Logger.d(TAG, "dialog is null!!!");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
            Logger.d(TAG, "dialog is dismiss !");
        }
    }

}
