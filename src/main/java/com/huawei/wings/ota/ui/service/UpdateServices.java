/*
 * Drives the update notification from bus events in the same way as the download service, with its
 * own action strings. onStartCommand creates the notifier and shows the update layout, and
 * handleMessage relies on it, so the start command must come first. Progress events (8194) carry a
 * TransferProgress whose byte counts become a percent in the static downloadPercent. A later
 * failure event (8196) reads that percent to choose the click target, and a cancel (4101) removes
 * the notification and stops the service.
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
import com.huawei.wings.ota.core.model.TransferProgress;
import com.huawei.wings.ota.ui.activity.OTAActivity;
import com.huawei.wings.ota.ui.utils.DownloadNotification;

public class UpdateServices extends BaseService {

    public static String progressAction = "update_Progress";
    public static String successAction = "update_Success";
    public static String failedAction = "update_Failed";

    /**
     * Static and 0 until the first progress event, so a failure with error code 1 before any
     * progress opens the failed view.
     */
    public static int downloadPercent;

    private DownloadNotification notifier;

    private Intent intent = null;

    /**
     * Goes from -1 to 1 on the first progress event and is only written to logs.
     */
    private int state = -1;

    public UpdateServices() {
        Logger.debug("service", "DownloadServices1");

    }

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public UpdateServices getService() {
            return UpdateServices.this;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("UpdateServices", "Service onBind");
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
        Logger.debug("service", "onStartCommand " + state);
        Intent notificationIntent = new Intent(this, OTAActivity.class);
        notificationIntent.setAction(progressAction);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notifier = new DownloadNotification(this, contentIntent, 1);

        notifier.showUpdateNotificationLayout();

        return START_STICKY_COMPATIBILITY;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        Logger.debug("service", "onStart");
        super.onStart(intent, startId);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    @Override
    public void onDestroy() {

        Logger.debug("service", "onDestroy");
        stopSelf();
        super.onDestroy();

    }

    @Override
    public void handleMessage(BusEvent event) {

        switch (event.getCode()) {
            // update progress
            case 8194:

                state = 1;
                TransferProgress updateProgress = (TransferProgress) event.getData();
                // Integer math that multiplies before dividing: 512 received of 2048 gives 51200 /
                // 2048 = 25. A valid size of 0 throws ArithmeticException. The product is a long,
                // so packages above Integer.MAX_VALUE / 100 bytes do not wrap.
                downloadPercent = (int) (updateProgress.getReceivedFileSize() * 100L / updateProgress.getPackageValidSize());
                // Received bytes above the valid size are clamped: 2100 of 2048 gives 210000 /
                // 2048 = 102, stored as 100.
                if (downloadPercent > 100) {
                    downloadPercent = 100;
                }
                Logger.info("进度: " + downloadPercent + "%" + state);
                // Every progress event updates the view, with no step filter, so the click target
                // is rebuilt each time as well.
                notifier.updateProgressView(downloadPercent);
                Intent notificationIntent = new Intent(this, OTAActivity.class);
                notificationIntent.setAction(progressAction);
                Logger.info("UpdateServices", "updateProgress: " + downloadPercent);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                notifier.setContentIntent(contentIntent);

                break;
            // update progress cancelled
            case 4101:

                notifier.cancelNotification();

                // stopSelf ends the started state; a client that is still bound keeps the service
                // alive until it unbinds.
                stopSelf();

                break;

            // update succeeded
            case 8195:
                notifier.showUpdateSuccess();
                Intent notificationIntent2 = new Intent(this, OTAActivity.class);
                notificationIntent2.setAction(successAction);

                PendingIntent contentIntent2 = PendingIntent.getActivity(this, 0, notificationIntent2, 0);
                notifier.setContentIntent(contentIntent2);

                break;
            // update failed
            case 8196:
                Logger.info("UpdateServices", "OTAErrorCode  ");
                notifier.showUpdateFailed();
                Intent notificationIntent3 = new Intent(this, OTAActivity.class);
                // The failure event must carry an Integer error code; null or another type throws
                // here.
                int errorCode = (Integer) event.getData();

                // The failed notification is always shown. Error code 4, or 1 with the transfer at
                // 100, still makes a click open the success view.
                if (errorCode == 4 || (errorCode == 1 && downloadPercent == 100)) {
                    notificationIntent3.setAction(successAction);
                } else {
                    notificationIntent3.setAction(failedAction);
                }

                // Flags 0 reuse any existing PendingIntent with the same action, which is enough
                // here because these intents carry no extras.
                PendingIntent contentIntent3 = PendingIntent.getActivity(this, 0, notificationIntent3, 0);
                notifier.setContentIntent(contentIntent3);

                break;

            default:
                break;
        }


    }


}
