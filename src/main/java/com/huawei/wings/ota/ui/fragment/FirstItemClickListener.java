/*
 * Records a tapped row in the first question's option list by passing its position to the
 * fragment's adapter, and logs each tap.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.wings.ota.report.Logger;

class FirstItemClickListener implements AdapterView.OnItemClickListener {

    private final NpsTheFirstFragment fragment;

    FirstItemClickListener(NpsTheFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(NpsTheFirstFragment.tag, "onItemClick position ==" + position);
        // Only the adapter is told here; the next button reads the static
        // NpsTheFirstFragment.selectedOptionIndex instead.
        fragment.adapter.setSelectedPosition(position);
    }
}
