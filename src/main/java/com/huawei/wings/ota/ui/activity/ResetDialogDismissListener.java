/*
 * Dismiss listener for a MainPageActivity dialog that re-enables the activity's
 * languageSettingView whenever the dialog closes.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.DialogInterface;

/*package*/ class ResetDialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Held only to reach languageSettingView; whether the activity is still alive is not checked.
     */
    final MainPageActivity activity;

    /*package*/ ResetDialogDismissListener(MainPageActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every dismiss, whether by button, back key or code, so the language setting is
     * always enabled again.
     */
    @Override   // android.content.DialogInterface$OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.languageSettingView.setEnabled(true);
    }
}
