/*
 * Carries the result of the 4 MB log dump to the main thread. Each call posts a new task that
 * holds this callback, and the task reaches the activity's views through it.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * Both outcomes are posted to the UI thread; any data means success and any code means failure.
 */
class DumpLog4mCallback implements ResultCallback {
    final MainPageActivity activity;

    DumpLog4mCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object obj) {
        activity.runOnUiThread(new DumpLog4mSuccessTask(this));

    }

    @Override
    public void notifyCode(int code) {
        activity.runOnUiThread(new DumpLog4mFailTask(this));

    }

}
