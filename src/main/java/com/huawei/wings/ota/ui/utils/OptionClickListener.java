/*
 * Forwards a click on an option's radio button to NpsOptionAdapter.setSelectedPosition with the
 * row position captured when the row was bound.
 */
package com.huawei.wings.ota.ui.utils;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final NpsOptionAdapter adapter;
    final int position;

    OptionClickListener(NpsOptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.setSelectedPosition(this.position);
    }
}
