/*
 * Shows and updates one status-bar notification for a download or an update, under the id given to
 * the constructor. A show method must run first. Each show method records the start time, builds a
 * notification around a custom expanded layout and posts it. The progress and result methods then
 * edit that same expanded view in place. They fill in the elapsed time from getTimeAgo against the
 * recorded start and repost under the same id, so each call replaces the one before.
 * cancelNotification removes the notification from the status bar.
 */
package com.huawei.wings.ota.ui.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;

import java.util.Date;

public class DownloadNotification {
    private Context context;
    /**
     * Set by each show method; the update methods pass it to getTimeAgo, so they read it only
     * after a show call has set it.
     */
    private Date startTime = null;
    /**
     * Null until showDownloadNotification or showUpdateNotificationLayout builds it; every update
     * method and setContentIntent dereference it, so they must run after one of those.
     */
    public Notification notification;
    private NotificationManager notificationManager;
    /**
     * Every notify and the cancel use this id, so a repost replaces the previous notification
     * instead of adding another.
     */
    private int notificationId;
    /**
     * Attached to each notification the show methods build; setContentIntent replaces it.
     */
    private PendingIntent contentIntent;

    /**
     * Posts nothing by itself; the manager fetched here is fetched again by each show method.
     */
    public DownloadNotification(Context context, PendingIntent contentIntent, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;
        this.contentIntent = contentIntent;
        this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "1" matches the id passed to setChannelId in both show methods. On API
            // levels below 26 no channel is created.
            NotificationChannel channel = new NotificationChannel("1", this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            this.notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * Writes the percentage and elapsed time and moves the bar, whose maximum is 100, so progress
     * is read on a 0 to 100 scale. For 42 the tip reads " . 42%" and the bar is 42/100 full.
     * Nothing happens when the built notification carries no expanded view.
     */
    public void updateProgress(int progress) {
        if (this.notification.bigContentView != null) {
            this.notification.bigContentView.setTextViewText(R.id.tvTip, " . " + progress + "%");
            this.notification.bigContentView.setTextViewText(R.id.tvTime, " . " + OtaCommonUtils.getTimeAgo(this.startTime, this.context));
            this.notification.bigContentView.setProgressBar(R.id.pbNotification, 100, progress, false);
            // Tapping removes the notification.
            this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    /**
     * Performs the same steps as updateProgress.
     */
    public void updateProgressView(int progress) {
        if (this.notification.bigContentView != null) {
            this.notification.bigContentView.setTextViewText(R.id.tvTip, " . " + progress + "%");
            this.notification.bigContentView.setTextViewText(R.id.tvTime, " . " + OtaCommonUtils.getTimeAgo(this.startTime, this.context));
            this.notification.bigContentView.setProgressBar(R.id.pbNotification, 100, progress, false);
            this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(this.notificationId, this.notification);
        }
    }

    /**
     * Puts the expanded view into its final state, with the update-failed text and a last elapsed
     * time, and reposts it.
     */
    public void showUpdateFailed() {
        if (this.notification.bigContentView != null) {
            // The progress views are hidden and only the result line remains.
            this.notification.bigContentView.setViewVisibility(R.id.tvTip, View.GONE);
            this.notification.bigContentView.setTextViewText(R.id.tvTime, " . " + OtaCommonUtils.getTimeAgo(this.startTime, this.context));
            this.notification.bigContentView.setViewVisibility(R.id.tvTips, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.pbNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.ivNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.info, View.VISIBLE);
            this.notification.bigContentView.setTextViewText(R.id.info, this.context.getResources().getString(R.string.update_failed));
            this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Logger.debug("DownLoadNotification", "update...");
            this.notificationManager.notify(this.notificationId, this.notification);
        }

    }

    /**
     * Same layout switch as showUpdateFailed, with the update-success text.
     */
    public void showUpdateSuccess() {
        if (this.notification.bigContentView != null) {
            this.notification.bigContentView.setViewVisibility(R.id.tvTip, View.GONE);
            this.notification.bigContentView.setTextViewText(R.id.tvTime, " . " + OtaCommonUtils.getTimeAgo(this.startTime, this.context));
            this.notification.bigContentView.setViewVisibility(R.id.tvTips, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.pbNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.ivNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.info, View.VISIBLE);
            this.notification.bigContentView.setTextViewText(R.id.info, this.context.getResources().getString(R.string.update_success));
            this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(this.notificationId, this.notification);
        }

    }

    /**
     * Removes whatever is posted under this id; the notification object is kept, so a later update
     * call would post it again.
     */
    public void cancelNotification() {
        this.notificationManager.cancel(this.notificationId);
    }

    /**
     * Starts a download notice: resets the start time, inflates the download layout and posts it
     * at maximum priority on channel "1".
     */
    public void showDownloadNotification() {
        this.startTime = new Date(System.currentTimeMillis());
        RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.notification_content_view);
        // The custom layout becomes bigContentView, which the update methods edit in place and
        // repost.
        this.notification = (new NotificationCompat.Builder(this.context)).setSmallIcon(R.mipmap.status_download).setContentIntent(this.contentIntent).setCustomBigContentView(views).setPriority(NotificationCompat.PRIORITY_MAX).setChannelId("1").build();
        // The manager is fetched again here, and the notice is posted only when that result is
        // non-null.
        this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (this.notificationManager != null) {
            this.notificationManager.notify(this.notificationId, this.notification);
        }

        Logger.debug("DownLoadNotification", "showBigContentView");
    }

    /**
     * Same steps as showDownloadNotification, but with the update layout and icon; both replace
     * notification, so later update methods edit whichever was shown last.
     */
    public void showUpdateNotificationLayout() {
        this.startTime = new Date(System.currentTimeMillis());
        RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.notification_update);
        this.notification = (new NotificationCompat.Builder(this.context)).setSmallIcon(R.mipmap.status_update).setContentIntent(this.contentIntent).setCustomBigContentView(views).setPriority(NotificationCompat.PRIORITY_MAX).setChannelId("1").build();
        this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (this.notificationManager != null) {
            this.notificationManager.notify(this.notificationId, this.notification);
        }

        Logger.debug("DownLoadNotification", "showUpdateBigContentView");
    }

    /**
     * Final state for a failed download, built the same way as showUpdateFailed but with the
     * download-fail text.
     */
    public void showDownloadFailed() {
        if (this.notification.bigContentView != null) {
            this.notification.bigContentView.setViewVisibility(R.id.tvTip, View.GONE);
            this.notification.bigContentView.setTextViewText(R.id.tvTime, " . " + OtaCommonUtils.getTimeAgo(this.startTime, this.context));
            this.notification.bigContentView.setViewVisibility(R.id.tvTips, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.pbNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.ivNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.info, View.VISIBLE);
            this.notification.bigContentView.setTextViewText(R.id.info, this.context.getResources().getString(R.string.download_fail));
            this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Logger.debug("DownLoadNotification", "update...");
            this.notificationManager.notify(this.notificationId, this.notification);
        }

    }

    /**
     * Final state for a finished download, with the download-success text.
     */
    public void showDownloadSuccess() {
        if (this.notification.bigContentView != null) {
            this.notification.bigContentView.setViewVisibility(R.id.tvTip, View.GONE);
            this.notification.bigContentView.setTextViewText(R.id.tvTime, " . " + OtaCommonUtils.getTimeAgo(this.startTime, this.context));
            this.notification.bigContentView.setViewVisibility(R.id.tvTips, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.pbNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.ivNotification, View.GONE);
            this.notification.bigContentView.setViewVisibility(R.id.info, View.VISIBLE);
            this.notification.bigContentView.setTextViewText(R.id.info, this.context.getResources().getString(R.string.download_success));
            this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.notificationManager.notify(this.notificationId, this.notification);
        }

    }

    /**
     * Stores the intent for later builds and patches the current notification object, but does not
     * repost it. The new intent reaches the status bar on the next call that notifies.
     */
    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        this.notification.contentIntent = this.contentIntent;
    }
}
