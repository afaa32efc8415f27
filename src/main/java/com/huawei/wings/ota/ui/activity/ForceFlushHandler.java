package com.huawei.wings.ota.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;

/**
 * Maps device error codes 109002 to 109005 to logged errors on the constructing thread's looper.
 */
class ForceFlushHandler extends Handler {
    final ForceFlushActivity activity;

    ForceFlushHandler(ForceFlushActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // These cases must match the codes forwarded by
            // ForceFlushEnterModeCallback.notifyCode. Any other code is dropped without a log.
            case 109002:
                this.activity.logOtaError(this.activity.getString(R.string.error_ota_device_battery_low));
                return;
            case 109003:
                // Only the rom error is also logged before its error log.
                Logger.info("ForceFlushActivity", "Device rom error");
                this.activity.logOtaError(this.activity.getString(R.string.error_ota_device_rom));
                return;
            case 109004:
                this.activity.logOtaError(this.activity.getString(R.string.error_ota_flash_erase));
                return;
            case 109005:
                this.activity.logOtaError(this.activity.getString(R.string.error_ota_device_refuse));
                return;
            default:
                return;
        }
    }
}
