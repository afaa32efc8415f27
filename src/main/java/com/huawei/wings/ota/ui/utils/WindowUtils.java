/*
 * Android window helpers. One sets the status bar colour and chooses light or dark icons for it.
 * The other converts pixels to scale-independent units using the app context's scaled density.
 */
package com.huawei.wings.ota.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.AppContextHolder;

public class WindowUtils {

    /**
     * set window status bar style
     * @param activity activity
     * @param useBlueStatusBar whether to use the blue status bar color
     * @param useLightIcons if false, dark status bar icons are used
     * @param backgroundColor status bar color used when useBlueStatusBar is false
     */
    public static void setStatusBarStyle(Activity activity, boolean useBlueStatusBar,
                                         boolean useLightIcons, int backgroundColor) {
        // Nothing below runs before API 23, the level that added SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        Window window = activity.getWindow();
        /*设置状态栏颜色*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /* 允许绘制系统栏背景 */
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // When useBlueStatusBar is set, backgroundColor is ignored and R.color.colorBlue is
            // used instead.
            if (useBlueStatusBar) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.colorBlue));
            } else {
                window.setStatusBarColor(backgroundColor);
            }

            // setSystemUiVisibility replaces all of the decor view's flags, so both branches also
            // clear any system UI flags set earlier. LIGHT_STATUS_BAR gives dark icons, and
            // VISIBLE restores the default light icons.
            if (!useLightIcons) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * divides the value by the scaled density and rounds it
     * @param px value
     *
     * @return return int value
     */
    public static int pxToSp(float px) {
        Context context = AppContextHolder.getContext();
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds non-negative values to the nearest integer. For
        // example, 45px at a scaledDensity of 2.0 gives 22.5 + 0.5, which becomes 23.
        return (int) (px / fontScale + 0.5f);
    }
}
