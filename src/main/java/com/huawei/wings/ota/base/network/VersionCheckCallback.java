/*
 * Handles the server's reply to a version check on OkHttp's thread. A successful response body is
 * read as a string and passed to HOTAService.parseComponentsJson, unless the service was aborted
 * meanwhile. A network failure raises BusEvent 12291 and a non-2xx status raises 12296, both only
 * when not silent.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;

import java.io.IOException;

/**
 * 解析服务器返回的版本信息
 *
 */
class VersionCheckCallback implements Callback {
    final HOTAService service;
    final boolean silent;

    VersionCheckCallback(HOTAService service, boolean isSlientMode) {
        this.service = service;
        this.silent = isSlientMode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.d(HOTAService.TAG, e.toString());
        if (!silent)
            BroadcastHelper.sendEvent(new BusEvent(12291));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger.d(HOTAService.TAG, "onResponse: " + response.toString());
        if (response.isSuccessful()) {
            String jsonResult = response.body().string();
            Logger.d(HOTAService.TAG, "response ----->" + jsonResult);
            Logger.d(HOTAService.TAG, "stopCheckNewVersion: " + service.aborted);
            // The flag is checked after the body is read, so an abort that arrives while waiting
            // on the network still prevents parsing.
            if (service.aborted)
                return;
            service.parseComponentsJson(jsonResult, silent);
        } else {
            Logger.d(HOTAService.TAG, "response not success");
            // The body is never read on this path, so the response is closed to release the
            // connection.
            response.close();
            if (!silent)
                BroadcastHelper.sendEvent(new BusEvent(12296));
        }
    }
}
