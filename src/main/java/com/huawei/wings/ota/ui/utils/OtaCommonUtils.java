/*
 * Groups static helpers for the app's screens and services. They cover connectivity and Bluetooth
 * checks, the new-version notification that opens the main page, locale and language lists, system
 * bar heights, a relative-time formatter, a toast, a keyboard detach, a double-click guard and dp
 * conversion. Two static fields carry state between calls: networkType, the last result of
 * getNetworkType, and lastClickTime, the last click accepted by isRapidClick. DownloadNotification
 * uses getTimeAgo for its elapsed-time text.
 */
package com.huawei.wings.ota.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.ui.activity.MainPageActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OtaCommonUtils {
    /**
     * Last result of getNetworkType: 0 none, 1 mobile, 2 Wi-Fi; kept between calls.
     */
    public static int networkType = 0;
    /**
     * Time of the last click isRapidClick accepted; it starts at 0, so the first call is accepted.
     */
    private static long lastClickTime = 0L;
    /**
     * Used as the action of the main page intent that showUpdateNotification builds.
     */
    public static String notificationAction = "NotificationAction";

    /**
     * False when the device reports no Bluetooth adapter.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.isEnabled() : false;
    }

    /**
     * Posts a new-version notice under the fixed id 0, so a later call replaces the earlier
     * notice. The version fills the find_new_version text and also travels as an extra to the main
     * page.
     */
    public static void showUpdateNotification(Context context, String version) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.setAction(notificationAction);
        intent.putExtra("notification_MainPageActivity", version);
        // The running main page gets it in onNewIntent; a new copy would not be the task root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An earlier pending intent with request code 1 is cancelled, so this call's version extra
        // is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Auto-cancel removes the notice once it is tapped.
        Notification notification = (new NotificationCompat.Builder(context)).setSmallIcon(R.mipmap.message).setTicker(context.getResources().getString(R.string.notification)).setContentTitle(context.getResources().getString(R.string.update_helper)).setContentText(context.getResources().getString(R.string.find_new_version, new Object[]{version})).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setContentIntent(pendingIntent).build();
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }

    /**
     * Maps the active network to 0 when there is none, 1 for mobile and 2 for Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                networkType = 0;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = 1;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 2;
            }
        }

        // When the manager is null, or the active network is neither mobile nor Wi-Fi, the value
        // from the previous call is returned unchanged.
        return networkType;
    }

    /**
     * A Wi-Fi connection always allows the transfer; otherwise the stored MOBILE_NETWORK_ALLOWED
     * choice decides, and it is false when never set.
     */
    public static boolean isMobileDataAllowed(Context context) {
        boolean mobileAllowed = Preferences.getBoolean("MOBILE_NETWORK_ALLOWED", false).booleanValue();
        return isWifiConnected(context) ? true : mobileAllowed;
    }

    /**
     * True only when a process named exactly as the package has importance IMPORTANCE_FOREGROUND.
     * Processes with suffixed names do not match, and any exception yields false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            if (manager != null) {
                List processes = manager.getRunningAppProcesses();
                if (processes == null) {
                    return false;
                }

                Logger.info("BluetoothUtils", "list size:" + processes.size());
                Iterator iterator = processes.iterator();

                while(iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
                    Logger.info("BluetoothUtils", "appName:" + info.processName + " appImportance:" + info.importance);
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks only at the type of the active network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Compares the locale's language code, so every Chinese region counts: zh-CN and zh-TW both
     * have language "zh" and return true.
     */
    public static boolean isChineseLocale(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language.endsWith("zh");
    }

    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Null when the package lookup throws.
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * The order must match getLanguageDisplayNames, because index i in one list names the same
     * language as index i in the other.
     */
    public static List<String> getLanguageCodes(Context context) {
        List<String> names = new ArrayList<>();
        names.add(context.getResources().getString(R.string.zh_CN));
        names.add(context.getResources().getString(R.string.en_GB));
        names.add(context.getResources().getString(R.string.es_ES));
        names.add(context.getResources().getString(R.string.fr_FR));
        names.add(context.getResources().getString(R.string.ar_SA));
        names.add(context.getResources().getString(R.string.ru_RU));
        names.add(context.getResources().getString(R.string.de_DE));
        names.add(context.getResources().getString(R.string.it_IT));
        names.add(context.getResources().getString(R.string.pl_PL));
        names.add(context.getResources().getString(R.string.pt_PT));
        return names;
    }

    /**
     * Same order as getLanguageCodes, entry for entry.
     */
    public static List<String> getLanguageDisplayNames(Context context) {
        List<String> names = new ArrayList<>();
        names.add(context.getResources().getString(R.string.zh));
        names.add(context.getResources().getString(R.string.en));
        names.add(context.getResources().getString(R.string.es));
        names.add(context.getResources().getString(R.string.fr));
        names.add(context.getResources().getString(R.string.ar));
        names.add(context.getResources().getString(R.string.ru));
        names.add(context.getResources().getString(R.string.de));
        names.add(context.getResources().getString(R.string.it));
        names.add(context.getResources().getString(R.string.pl));
        names.add(context.getResources().getString(R.string.pt));
        return names;
    }

    /**
     * Unlike isWifiConnected, this scans every network the manager reports and returns true at the
     * first one in CONNECTED state, whatever its type; a null or empty array gives false.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for(int i = 0; i < infos.length; ++i) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static int getNavigationBarHeight(Context context) {
        // The config_showNavigationBar resource must exist and be true.
        int showId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId != 0 && context.getResources().getBoolean(showId)) {
            // The height comes from the framework's dimension resources, in pixels; the two log
            // lines record the resource id and that same size.
            int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            Logger.log("高度：" + identifier);
            Logger.log("高度：" + context.getResources().getDimensionPixelSize(identifier));
            return context.getResources().getDimensionPixelSize(identifier);
        } else {
            return 0;
        }
    }

    /**
     * Expresses the time since date as a count of the largest unit with a nonzero quotient, taking
     * a year as 365 days and a month as 30 days; date must not be null. Years down to hours use
     * suffix literals written in the code, while minutes and the under-a-minute text come from
     * string resources.
     */
    public static String getTimeAgo(Date date, Context context) {
        long now = (new Date()).getTime();
        long then = date.getTime();
        long seconds = (now - then) / 1000L;
        // Zero or negative whole seconds fall back to the date's own locale text; this covers a
        // date in the future and a date less than one second ago.
        if (seconds <= 0L) {
            return date.toLocaleString();
        } else {
            long amount = seconds / 31536000L;
            if (amount > 0L) {
                return amount + "年前";
            } else {
                amount = seconds / 2592000L;
                if (amount > 0L) {
                    return amount + "个月前";
                } else {
                    amount = seconds / 604800L;
                    if (amount > 0L) {
                        return amount + "周前";
                    } else {
                        // For 90000 seconds the year, month and week quotients are 0 and 90000 /
                        // 86400 = 1, so the result is "1" followed by the day suffix.
                        amount = seconds / 86400L;
                        if (amount > 0L) {
                            return amount + "天前";
                        } else {
                            amount = seconds / 3600L;
                            if (amount > 0L) {
                                return amount + "小时前";
                            } else {
                                // Below one hour, 150 seconds gives 2 followed by the minutes
                                // text, and 1 to 59 seconds give the just-now text.
                                amount = seconds / 60L;
                                if (amount > 0L) {
                                    return amount + context.getResources().getString(R.string.minutes);
                                } else {
                                    return context.getResources().getString(R.string.just_now);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pixel height from the platform's status_bar_height dimension, or 0 when that resource is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            height = context.getResources().getDimensionPixelSize(identifier);
        }

        return height;
    }

    // Detaches the input method manager from this activity's window via reflection, with up to four attempts.
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            int attempt = 0;

            // Each pass counts an attempt and stops on the fifth, so at most four passes run. A
            // pass ends the method only once both reflective steps have succeeded.
            do {
                ++attempt;
                if (attempt == 5) {
                    return;
                }

                // Calls windowDismissed with the decor view's window token, then sets the private
                // mLastSrvView field to null. Any exception, such as a missing method or field, is
                // swallowed, and the next pass repeats the same steps.
                try {
                    InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        Method method = InputMethodManager.class.getMethod("windowDismissed", IBinder.class);
                        if (method != null) {
                            method.invoke(manager, activity.getWindow().getDecorView().getWindowToken());
                        }

                        Field field = InputMethodManager.class.getDeclaredField("mLastSrvView");
                        if (field != null) {
                            field.setAccessible(true);
                            field.set(manager, null);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            } while(true);
        }
    }

    /**
     * Shows a short toast built from the toast_view layout, with the message in its text view,
     * placed at the bottom and lifted 20 dp as converted by dpToPx.
     */
    public static void showToast(Context context, String message) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, dpToPx(context, 20.0F));
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView textView = view.findViewById(R.id.tv_message_toast);
        textView.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    // Returns true when called again within two seconds of the last accepted click.
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        // A rapid call leaves lastClickTime unchanged, so the window counts from the last accepted
        // click. With a click accepted at T, a call at T+1500 is rapid and one at T+2500 is
        // accepted. A negative gap, from the clock moving back, is accepted too.
        if (elapsed >= 0L && elapsed <= 2000L) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest before the cast truncates: 7 dp at density 1.5 is 10.5,
        // plus 0.5 gives 11, where truncation alone would give 10.
        return (int)(dp * density + 0.5F);
    }
}
