/*
 * Closes the whole survey screen when the first question's close icon is tapped, by finishing the
 * fragment's hosting activity.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;

class FirstCloseClickListener implements View.OnClickListener {

    private final NpsTheFirstFragment fragment;

    FirstCloseClickListener(NpsTheFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
