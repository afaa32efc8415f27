/*
 * Success path of the 4 MB log dump. It does the same as the 4 MB fail task except for the toast
 * text, so any change to the reset steps must be made in both. It gets the activity through the
 * callback's activity field.
 */
package com.huawei.wings.ota.ui.activity;

import android.widget.Toast;

import com.huawei.wings.ota.R;

/**
 * Touches views, so it must run on the main thread. It restores the dump label, re-enables both
 * dump views, and shows the finished toast.
 */
class DumpLog4mSuccessTask implements Runnable {
    final DumpLog4mCallback host;

    DumpLog4mSuccessTask(DumpLog4mCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.dumpLog4mView.setText(R.string.dump_log4m);
        host.activity.dumpLog2mView.setClickable(true);

        host.activity.dumpLog4mView.setClickable(true);
        Toast.makeText(host.activity, R.string.toast_dumplog_finish, Toast.LENGTH_SHORT).show();
    }
}
