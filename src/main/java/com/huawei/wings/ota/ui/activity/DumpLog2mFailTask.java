/*
 * Resets the 2 MB dump after a failed dump: it restores the 2 MB label, re-enables both dump
 * buttons and shows the failed toast. It reaches the views through the callback's activity field.
 */
package com.huawei.wings.ota.ui.activity;

import android.widget.Toast;

import com.huawei.wings.ota.R;

class DumpLog2mFailTask implements Runnable {
    final DumpLog2mCallback owner;

    DumpLog2mFailTask(DumpLog2mCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Same reset as on success, so a failed dump can be retried. Post this to the UI thread.
        owner.activity.dumpLog2mView.setText(R.string.dump_log2m);
        owner.activity.dumpLog2mView.setClickable(true);
        owner.activity.dumpLog4mView.setClickable(true);
        Toast.makeText(owner.activity, R.string.toast_dumplog_failed, Toast.LENGTH_SHORT).show();
    }
}
