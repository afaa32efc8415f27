/*
 * Turns download bus events into a notification whose click opens OTAActivity with an action that
 * picks the progress, success or failed view. onStartCommand builds the DownloadNotification and
 * shows it, and handleMessage reuses that notifier, so the start command has to come before any
 * event. Progress values land in the static downloadPercent. The progressCancelled flag makes a
 * progress event be dropped entirely, and downloadFailed makes it be shown without storing its
 * value; only a start event (4100) clears both. Clients that bind get the service instance itself
 * through LocalBinder.
 */
package com.huawei.wings.ota.ui.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.base.ui.BaseService;
import com.huawei.wings.ota.ui.activity.OTAActivity;
import com.huawei.wings.ota.ui.utils.DownloadNotification;

public class DownloadServices extends BaseService {
    /**
     * Extra key that carries downloadPercent on the failed-action intent built in handleMessage.
     */
    public static String percentExtraKey = "downLoad_Per";

    public static String progressAction = "downLoad_Progress";
    public static String successAction = "downLoad_Success";
    public static String failedAction = "downLoad_Failed";

    /**
     * Static, so one value is shared by every instance in the process; it stays 0 until the first
     * stored progress event.
     */
    public static int downloadPercent;

    private DownloadNotification notifier;

    int lastStatus = -1;

    private Intent intent = null;

    private boolean downloadFailed = false;
    private boolean progressCancelled = false;


    public DownloadServices() {
        Logger.debug("service", "DownloadServices1");

    }

    private final IBinder binder = new LocalBinder();

    /**
     * getService hands back the running instance directly, which only works for callers in the
     * same process as the service.
     */
    public class LocalBinder extends Binder {
        public DownloadServices getService() {
            return DownloadServices.this;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("DownloadServices", "Service onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug("service", "onCreate");
        super.onCreate();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("service", "onStartCommand");

        Intent notificationIntent = new Intent(this, OTAActivity.class);
        notificationIntent.setAction(progressAction);

        // Request code 0 with flags 0 means an existing PendingIntent with the same target and
        // action is reused as it is, so the progress action gets one shared PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notifier = new DownloadNotification(this, contentIntent, 1);
        notifier.showDownloadNotification();

        // With START_STICKY_COMPATIBILITY the system may recreate the service after killing it,
        // but a new onStartCommand call is not guaranteed, so the notifier may not be rebuilt.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        Logger.debug("DownloadServices", "onStart");
        super.onStart(intent, startId);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public void onDestroy() {
        Logger.debug("DownloadServices", "onDestroy");
        stopSelf();
        super.onDestroy();
    }

    @Override
    public void handleMessage(BusEvent event) {
        switch (event.getCode()) {
            // download progress
            case 12294:

                // The event data is cast to Integer, so a progress event must carry an Integer;
                // null data throws at intValue().
                Logger.info("DownloadServices", "HotaDownloadProgress" + ((Integer) event.getData()).intValue()
                        + "downLoadFailed " + downloadFailed + "HotaDownloadProgressFlag: " + progressCancelled);
                // Once a cancel (4101) has run, every progress event stops here, before
                // downloadPercent or the notification changes.
                if (progressCancelled) {
                    return;
                }
                // After a failure, new values are not stored until a start event (4100), so
                // downloadPercent keeps the value it had when the download failed.
                if (!downloadFailed) {
                    downloadPercent = (Integer) event.getData();
                    Logger.info("DownloadServices","downloadProgress: 111 "+downloadPercent);
                }
                Intent notificationIntent = new Intent(this, OTAActivity.class);
                // Above 100 neither branch runs and the intent keeps no action.
                if (downloadPercent < 100) {
                    notificationIntent.setAction(progressAction);
                } else if (downloadPercent == 100) {
                    notificationIntent.setAction(successAction);
                }
                Logger.info("DownloadServices", "downloadProgress: " + downloadPercent);
                // Only multiples of 10 reach the notification: 37 is logged only, while 40 updates
                // the bar and the click target. After a failure the frozen value repeats, so a
                // frozen 40 is re-posted on every progress event.
                if (downloadPercent % 10 == 0) {
                    notifier.updateProgress(downloadPercent);
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                    notifier.setContentIntent(contentIntent);
                }

                break;

            // download failed
            case 12292:

                Logger.info("DownloadServices", "HotaDownloadProgress HotaDownloadFailed");
                // This flag is set only here and lasts until the next start event (4100).
                downloadFailed = true;
                notifier.showDownloadFailed();
                Intent notificationIntent2 = new Intent(this, OTAActivity.class);
                notificationIntent2.setAction(failedAction);

                Logger.info("DownloadServices", "HotaDownloadProgress intent" + downloadPercent);
                notificationIntent2.putExtra(percentExtraKey, downloadPercent);

                // FLAG_UPDATE_CURRENT replaces the extras of an existing failed-action
                // PendingIntent, so a click carries the latest percent rather than one from an
                // earlier failure.
                PendingIntent contentIntent2 = PendingIntent.getActivity(this, 0, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
                notifier.setContentIntent(contentIntent2);

                break;
            // download succeeded
            case 12293:

                Logger.info("DownloadServices", "HotaDownloadSucceed");
                notifier.showDownloadSuccess();
                Intent notificationIntent3 = new Intent(this, OTAActivity.class);
                notificationIntent3.setAction(successAction);

                PendingIntent contentIntent3 = PendingIntent.getActivity(this, 0, notificationIntent3, 0);
                notifier.setContentIntent(contentIntent3);

                break;
            // download started
            case 4100:
                // A start event clears the cancel and failure flags. It does not touch
                // downloadPercent.
                progressCancelled = false;
                downloadFailed = false;
                break;

            // download progress cancelled
            case 4101:

                // The flag is set before the notification is cancelled, so later progress events
                // return early at the check above instead of redrawing it.
                progressCancelled = true;
                Logger.info("DownloadServices", "Cancel_DownLoad_Progress " + progressCancelled);
                notifier.cancelNotification();

                break;

            default:
                break;
        }

    }
}
