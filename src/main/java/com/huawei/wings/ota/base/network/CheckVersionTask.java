/*
 * Runs a silent version check when network and mobile data allow, then always reposts itself on
 * the service handler three days later.
 */
package com.huawei.wings.ota.base.network;

import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

class CheckVersionTask implements Runnable {
    final HOTAService service;

    CheckVersionTask(HOTAService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.isNetworkAvailable() && OtaCommonUtils.isMobileDataAllowed(service)) {
            service.checkNewVersion(true);
        }
        service.handler.postDelayed(this, (long) 1000 * 60 * 60 * 24 * 3);
    }
}
