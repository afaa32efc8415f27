/*
 * Dismiss listener for a MainPageActivity dialog that sets the activity's updateButton enabled
 * once the dialog goes away; the dialog argument is not read.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.DialogInterface;

class WifiDialogDismissListener implements DialogInterface.OnDismissListener {
    final MainPageActivity activity;

    WifiDialogDismissListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever closed the dialog, so the update button always comes
        // back enabled.
        activity.updateButton.setEnabled(true);
    }

}
