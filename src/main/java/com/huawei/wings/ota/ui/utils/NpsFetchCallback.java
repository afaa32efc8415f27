package com.huawei.wings.ota.ui.utils;

import c.K;

import com.huawei.wings.ota.base.network.HttpUtil;
import com.huawei.wings.ota.bean.NpsBean;
import com.huawei.wings.ota.report.Logger;

import java.io.IOException;

final class NpsFetchCallback implements HttpUtil.ResponseCallback {

    final NpsSurvey.SurveyListener listener;

    NpsFetchCallback(NpsSurvey.SurveyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(K response) {
        if (response.l() != 200) {
            Logger.w(NpsSurvey.TAG,
                    "response.code() ==" + response.l());
            listener.onFailure(response.l());
            return;
        }
        if (response.j() == null) {
            Logger.e(NpsSurvey.TAG,
                    "onResult: responseBody is null");
            return;
        }
        try {
            String responseJson = response.j().n();
            Logger.i(NpsSurvey.TAG,
                    "onResult: " + responseJson);
            NpsSurvey.survey = (NpsBean) new b.a.a.o().a(responseJson,
                    new NpsBeanTypeToken(this).b());
            int responseCode = Integer.parseInt(
                    NpsSurvey.survey.getResponseCode());
            if (NpsSurvey.SUCCESS_CODE == responseCode) {
                listener.onSuccess();
            } else {
                Logger.w(NpsSurvey.TAG,
                        "responseCode ==" + responseCode);
                listener.onFailure(responseCode);
            }
        } catch (IOException e) {
            Logger.e(NpsSurvey.TAG,
                    "Gson Error: Json error " + e);
            listener.onFailure(0);
        }
    }

    @Override
    public void onFailure(IOException e) {
        Logger.i(NpsSurvey.TAG, "onFailure: " + e);
        listener.onFailure(0);
    }
}
