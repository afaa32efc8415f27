package com.huawei.wings.ota.report;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast utility.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so postLong and postShort may be called from any thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static boolean cancelPrevious;

    /**
     * A single Toast is reused: later calls replace its text and duration instead of creating a
     * new one.
     */
    private static Toast toast;

    public static void postLong(CharSequence sequence) {
        handler.post(new LongToastTask(sequence));
    }

    public static void postShort(CharSequence sequence) {
        handler.post(new ShortToastTask(sequence));
    }

    /**
     * Sets whether to cancel the previous toast before showing a new one.
     *
     * @param cancel 是否取消前面显示的吐司的标志
     */
    public static void setCancelPrevious(boolean cancel) {
        cancelPrevious = cancel;
    }

    /**
     * Show toast with short length.
     *
     * @param messageRes string resource id.
     */
    public static void showShortRes(@StringRes int messageRes) {
        showToastRes(messageRes, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast with long length.
     *
     * @param messageRes string resource id.
     */
    public static void showLongRes(@StringRes int messageRes) {
        showToastRes(messageRes, Toast.LENGTH_LONG);
    }

    /**
     * Show toast with long length.
     *
     * @param message sequence show by toast
     */
    public static void showLong(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Show toast.
     *
     * @param message message to show
     * @param length  length of toast
     */
    static void showToast(CharSequence message, int length) {
        // With cancelPrevious set, the old toast is dropped and a fresh one is created below.
        if (cancelPrevious) {
            cancelToast();
        }

        if (toast == null) {
            // Throws if AppContextHolder.init has not run.
            toast = Toast.makeText(AppContextHolder.getContext(), message, length);
        } else {
            toast.setText(message);
            toast.setDuration(length);
        }
        toast.show();
    }

    /**
     * Show toast with specified length.
     *
     * @param messageRes string resource id.
     * @param len        length of toast
     */
    private static void showToastRes(@StringRes int messageRes, int len) {
        String message = AppContextHolder.getContext().getResources().getText(messageRes).toString();
        showToast(message, len);
    }

    /**
     * Cancels the current toast.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes the next showToast build a new Toast.
            toast = null;
        }
    }
}
