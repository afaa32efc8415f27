/*
 * Carries the result of the 2 MB log dump to the activity. Each outcome creates a new task and
 * posts it with runOnUiThread, which runs it at once when already on the main thread.
 */
package com.huawei.wings.ota.ui.activity;

/**
 * Sends both the success and failure results to the UI thread. The notifyData payload is not used.
 */
class DumpLog2mCallback implements com.huawei.wings.ota.core.transport.ResultCallback {
    final MainPageActivity activity;

    DumpLog2mCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        activity.runOnUiThread(new DumpLog2mSuccessTask(this));
    }

    @Override
    public void notifyCode(int resultCode) {
        activity.runOnUiThread(new DumpLog2mFailTask(this));
    }
}
