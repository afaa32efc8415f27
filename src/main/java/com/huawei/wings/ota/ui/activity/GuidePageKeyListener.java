/*
 * Key listener for GuidePageActivity's permission dialog. A first Back press while SERVICE_AGREE
 * is still unset dismisses the dialog, finishes the activity, broadcasts bus event 8204 and
 * consumes the key.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;

class GuidePageKeyListener implements DialogInterface.OnKeyListener {
    final GuidePageActivity activity;

    GuidePageKeyListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // All three conditions must hold. A repeated Back, any other key, or an already agreed
        // service passes the key on by returning false.
        if (!(Preferences.get("SERVICE_AGREE", "").equals("") && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            return false;
        }
        this.activity.permissionDialog.dismiss();
        this.activity.finish();
        BroadcastHelper.sendEvent(new BusEvent(8204, true));
        Logger.debug("GuidePageActivity", "showServiceDialog");
        return true;
    }
}
