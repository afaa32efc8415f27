package com.huawei.wings.ota.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*Description: This class closes the dialog and the main page when the back key is pressed. */

class MainPageKeyListener implements DialogInterface.OnKeyListener {

    final MainPageActivity activity;

    MainPageKeyListener(MainPageActivity activity) {
        this.activity = activity;
    }

    /**
     * This method dismisses the dialog and finishes the activity when KEY_BACK is pressed.
     *
     * @return boolean Whether the KEY_BACK press was handled or not.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled; other keys and repeats return
        // false and get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        // The dialog is dismissed before finishing so its window does not outlive the activity.
        this.activity.downloadAppDialog.dismiss();
        this.activity.finish();
        return true;
    }
}
