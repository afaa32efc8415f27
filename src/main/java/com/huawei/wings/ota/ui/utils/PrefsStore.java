/*
 * Keeps three separate strings, each under its own key in its own private SharedPreferences file,
 * so each value is written or read on its own. Setters write with commit(), and getters return
 * null when nothing has been stored; CryptoHelper checks for that null to decide whether to create
 * and store new values.
 */
package com.huawei.wings.ota.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {


    //保存AES加密向量
    public static void setPrefValue1(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences("wings_preference_file1", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("wings_preference_value_1", pref);
        // commit() writes to storage before returning, so a get straight afterwards sees the new
        // value; its boolean result is not checked.
        edit.commit();
    }

    //保存密码加密盐值
    public static void setPrefValue2(Context context, String pref) {

        SharedPreferences prefs = context.getSharedPreferences("wings_preference_file2", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("wings_preference_value_2", pref);
        edit.commit();

    }

    //保存密码加密盐值
    public static void setPrefValue3(Context context, String pref) {

        SharedPreferences prefs = context.getSharedPreferences("wings_preference_file3", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("wings_preference_value_3", pref);
        edit.commit();

    }

    public static String getPrefValue1(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("wings_preference_file1", Context.MODE_PRIVATE);
        // The null default lets callers tell a missing value from a stored one.
        String pref = prefs.getString("wings_preference_value_1", null);
        return pref;
    }

    public static String getPrefValue2(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("wings_preference_file2", Context.MODE_PRIVATE);
        String pref = prefs.getString("wings_preference_value_2", null);
        return pref;
    }

    public static String getPrefValue3(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("wings_preference_file3", Context.MODE_PRIVATE);
        String pref = prefs.getString("wings_preference_value_3", null);
        return pref;
    }

}
