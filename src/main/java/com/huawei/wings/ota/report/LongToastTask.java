/*
 * Runnable showing its stored message as a long toast; ToastUtils.postLong posts it to the main
 * looper.
 */
package com.huawei.wings.ota.report;

import android.widget.Toast;

final class LongToastTask implements Runnable {

    final CharSequence message;

    LongToastTask(CharSequence message) {
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showToast(message, Toast.LENGTH_LONG);
    }
}
