/*
 * Turns OTA messages into dialogs on the OTA page. Code 109002 shows the low-battery dialog,
 * 109003 and 109004 the forbid-reset dialog, and 109005 the not-in-box dialog.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.huawei.wings.ota.report.Logger;

class OTAMessageHandler extends Handler {
    final OTAActivity activity;

    OTAMessageHandler(OTAActivity otaActivity) {
        this.activity = otaActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        // 109005 is tested before the switch, and the switch handles the remaining codes.
        if (i != 109005) {
            switch (i) {
                case 109002:
                    this.activity.showLowBatteryDialog();
                    return;
                case 109003:
                case 109004:
                    Logger.debug("OTAActivity", "ERROR_OTA");
                    this.activity.showForbidResetDialog();
                    return;
                // Any other what value is dropped silently.
                default:
                    return;
            }
        } else {
            Logger.debug("OTAActivity", "pair then try again.");
            this.activity.showNotInBoxDialog();
        }
    }
}
