/*
 * Success counterpart of DumpLog2mFailTask; only the toast text differs, so a change to the reset
 * steps must be made in both. Like the fail task, it reaches the views and the toast context
 * through the callback's activity field.
 */
package com.huawei.wings.ota.ui.activity;

import android.widget.Toast;

import com.huawei.wings.ota.R;

class DumpLog2mSuccessTask implements Runnable {
    final DumpLog2mCallback owner;

    DumpLog2mSuccessTask(DumpLog2mCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Restores the label and re-enables both buttons so another dump can start. Post this to
        // the UI thread.
        owner.activity.dumpLog2mView.setText(R.string.dump_log2m);
        owner.activity.dumpLog2mView.setClickable(true);
        owner.activity.dumpLog4mView.setClickable(true);
        Toast.makeText(owner.activity, R.string.toast_dumplog_finish, Toast.LENGTH_SHORT).show();
    }
}
