/*
 * Reads and writes survey bookkeeping in the private preferences file "nps_file": the first-use
 * time, whether the user has taken part, and how many times. Each setter writes one key and
 * commits synchronously on the calling thread. Each getter returns a fixed default when its key
 * was never written.
 */
package com.huawei.wings.ota.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NpsPreferences {
    public static void saveFirstUsedTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nps_file", Context.MODE_PRIVATE).edit();
        editor.putLong("nps_first_used_time", time);
        editor.commit();
    }

    public static boolean isNpsParticipated(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("nps_file", Context.MODE_PRIVATE);
        // False until setNpsParticipated stores a value.
        return preferences.getBoolean("nps_participate_flag", false);
    }

    public static int getNpsParticipateTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("nps_file", Context.MODE_PRIVATE);
        // 0 until setNpsParticipateTimes stores a count.
        return preferences.getInt("nps_participate_times", 0);
    }

    public static void setNpsParticipated(Context context, boolean participated) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nps_file", Context.MODE_PRIVATE).edit();
        editor.putBoolean("nps_participate_flag", participated);
        editor.commit();
    }

    public static void setNpsParticipateTimes(Context context, int times) {
        SharedPreferences.Editor editor = context.getSharedPreferences("nps_file", Context.MODE_PRIVATE).edit();
        editor.putInt("nps_participate_times", times);
        editor.commit();
    }

    public static long getFirstUsedTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("nps_file", Context.MODE_PRIVATE);
        // 0 means no first-use time has been saved yet.
        return preferences.getLong("nps_first_used_time", 0L);
    }
}
