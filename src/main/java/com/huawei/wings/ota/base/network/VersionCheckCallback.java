package com.huawei.wings.ota.base.network;

import c.K;
import c.j;
import c.k;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;

import java.io.IOException;

/**
 * 解析服务器返回的版本信息
 *
 */
class VersionCheckCallback implements k {
    final HOTAService service;
    final boolean silent;

    VersionCheckCallback(HOTAService service, boolean isSlientMode) {
        this.service = service;
        this.silent = isSlientMode;
    }

    @Override
    public void a(j call, IOException e) {
        Logger.d(HOTAService.TAG, e.toString());
        if (!silent)
            BroadcastHelper.sendEvent(new BusEvent(12291));
    }

    @Override
    public void a(j call, K response) throws IOException {
        Logger.d(HOTAService.TAG, "onResponse: " + response.toString());
        if (response.o()) {
            String jsonResult = response.j().n();
            Logger.d(HOTAService.TAG, "response ----->" + jsonResult);
            Logger.d(HOTAService.TAG, "stopCheckNewVersion: " + service.aborted);
            if (service.aborted)
                return;
            service.parseComponentsJson(jsonResult, silent);
        } else {
            Logger.d(HOTAService.TAG, "response not success");
            response.close();
            if (!silent)
                BroadcastHelper.sendEvent(new BusEvent(12296));
        }
    }
}
