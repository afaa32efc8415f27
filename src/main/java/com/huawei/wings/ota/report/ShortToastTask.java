/*
 * Runnable showing its stored message as a short toast; ToastUtils.postShort posts it to the main
 * looper.
 */
package com.huawei.wings.ota.report;

import android.widget.Toast;

final class ShortToastTask implements Runnable {
    final CharSequence message;

    ShortToastTask(CharSequence message) {
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }
}
