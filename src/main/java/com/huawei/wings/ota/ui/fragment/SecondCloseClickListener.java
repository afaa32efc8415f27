/*
 * Closes the whole survey screen when the second question's close icon is tapped, by finishing the
 * fragment's hosting activity.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;

class SecondCloseClickListener implements View.OnClickListener {

    private final NpsTheSecondFragment fragment;

    SecondCloseClickListener(NpsTheSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
