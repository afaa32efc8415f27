/*
 * Click handler that closes the language setting page by finishing the activity it was given,
 * changing no other state.
 */
package com.huawei.wings.ota.ui.activity;

import android.view.View;

/*package*/ class LanguageFinishClickListener implements View.OnClickListener {
    final LanguageSettingActivity activity;

    /*package*/ LanguageFinishClickListener(LanguageSettingActivity activity) {
        this.activity = activity;
    }

    @Override   // android.view.View$OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
