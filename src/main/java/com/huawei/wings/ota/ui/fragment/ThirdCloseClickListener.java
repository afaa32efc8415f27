/*
 * Closes the whole survey screen when the third page's close icon is tapped, by finishing the
 * fragment's hosting activity.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;

class ThirdCloseClickListener implements View.OnClickListener {

    private final NpsTheThirdFragment fragment;

    ThirdCloseClickListener(NpsTheThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
