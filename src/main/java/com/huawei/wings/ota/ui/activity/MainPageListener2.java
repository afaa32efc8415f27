package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.core.transport.ResultCallback;

/**
 * Both outcomes are posted to the UI thread; any data means success and any code means failure.
 */
class MainPageListener2 implements ResultCallback {
    final MainPageActivity activity;

    MainPageListener2(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object obj) {
        activity.runOnUiThread(new DumpLogSuccessTask2(this));

    }

    @Override
    public void notifyCode(int code) {
        activity.runOnUiThread(new DumpLogFailedTask(this));

    }

}
