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
     * @param isSetStatusBar whether to use the blue status bar color
     * @param isLowerThanM if false, light status bar icons are used
     * @param backgroundColor status bar color used when isSetStatusBar is false
     */
    public static void setStatusBarStyle(Activity activity, boolean isSetStatusBar,
                                         boolean isLowerThanM, int backgroundColor) {
        Window window = activity.getWindow();
        /*设置状态栏颜色*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /* 允许绘制系统栏背景 */
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isSetStatusBar) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.colorBlue));
            } else {
                window.setStatusBarColor(backgroundColor);
            }

            if (!isLowerThanM) {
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
     * @param sp value
     *
     * @return return int value
     */
    public static int spToPx(float sp) {
        Context context = AppContextHolder.getContext();
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp / fontScale + 0.5f);
    }
}
