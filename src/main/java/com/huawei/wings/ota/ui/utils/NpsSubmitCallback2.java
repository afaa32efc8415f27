package com.huawei.wings.ota.ui.utils;

import c.K;

import com.huawei.wings.ota.base.network.HttpUtil;
import com.huawei.wings.ota.bean.NpsSubmitResponseBean;
import com.huawei.wings.ota.report.Logger;

import java.io.IOException;

final class NpsSubmitCallback2 implements HttpUtil.ResponseCallback {

    final NpsSurvey.SurveyListener listener;

    NpsSubmitCallback2(NpsSurvey.SurveyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(K response) {
        if (response.l() != 200) {
            Logger.w(NpsSubmitUtils.TAG,
                    "response.code() ==" + response.l());
            listener.onFailure(response.l());
            return;
        }
        if (response.j() == null) {
            Logger.e(NpsSubmitUtils.TAG,
                    "onResult: responseBody is null");
            return;
        }
        try {
            String responseJson = response.j().n();
            Logger.i(NpsSubmitUtils.TAG,
                    "onResult: " + responseJson);
            NpsSubmitUtils.response = (NpsSubmitResponseBean) new b.a.a.o().a(responseJson,
                    new NpsSubmitCallback(this).b());
            int responseCode = Integer.parseInt(
                    NpsSubmitUtils.response.getResponseCode());
            if (200 == responseCode) {
                listener.onSuccess();
            } else {
                Logger.w(NpsSubmitUtils.TAG,
                        "responseCode ==" + responseCode);
                listener.onFailure(responseCode);
            }
        } catch (IOException e) {
            Logger.e(NpsSubmitUtils.TAG,
                    "Gson Error: Json error " + e);
            listener.onFailure(0);
        }
    }

    @Override
    public void onFailure(IOException e) {
        Logger.i(NpsSubmitUtils.TAG, "onFailure: " + e);
        listener.onFailure(0);
    }
}
