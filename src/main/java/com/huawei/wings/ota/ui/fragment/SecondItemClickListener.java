/*
 * Records a tapped row in the second question's option list by passing its position to the
 * fragment's adapter, and logs each tap.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.wings.ota.report.Logger;

class SecondItemClickListener implements AdapterView.OnItemClickListener {

    private final NpsTheSecondFragment fragment;

    SecondItemClickListener(NpsTheSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(NpsTheSecondFragment.tag, "onItemClick position ==" + position);
        // Only the adapter is told here; the next button reads the static
        // NpsTheSecondFragment.selectedOptionIndex instead.
        fragment.adapter.setSelectedPosition(position);
    }
}
