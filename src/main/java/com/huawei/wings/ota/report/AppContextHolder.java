package com.huawei.wings.ota.report;

import android.app.Application;
import android.content.Context;

/**
 * Application Context holder.
 */
public class AppContextHolder {

    private static Application app;

    private static boolean debuggable;

    /**
     * Initializes the application context.
     *
     * @param context   an application context
     * @param debuggable specifies whether the application is debuggable
     */
    public static void init(Context context, boolean debuggable) {
        // Keeps the application context rather than the caller's context.
        AppContextHolder.app = (Application) context.getApplicationContext();
        // debuggable is only ever set to true here; a later call with false leaves it true.
        if (debuggable) {
            AppContextHolder.debuggable = debuggable;
        }
    }

    /**
     * Gets the application context.
     *
     * @return application context.
     */
    public static Context getContext() {
        // Every helper that relies on this throws until init has run.
        if (app == null) {
            throw new NullPointerException("u should init first");
        }
        return app;
    }

}
