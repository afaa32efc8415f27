package com.huawei.wings.ota.ui.activity;

/**
 * Sends both the success and failure results to the UI thread. The notifyData payload is not used.
 */
class MainPageListener implements com.huawei.wings.ota.core.transport.ResultCallback {
    final MainPageActivity activity;

    MainPageListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        activity.runOnUiThread(new com.huawei.wings.ota.ui.activity.DumpLogSuccessTask(this));
    }

    @Override
    public void notifyCode(int resultCode) {
        activity.runOnUiThread(new com.huawei.wings.ota.ui.activity.DumpLogFailTask(this));
    }
}
