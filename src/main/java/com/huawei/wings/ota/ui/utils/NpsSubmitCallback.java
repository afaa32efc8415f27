/*
 * Turns the HTTP result of a survey submission into a SurveyListener call. A non-200 status is
 * passed on as its own code. A 200 body is parsed with Gson into the static
 * NpsSubmitUtils.response, and its response code decides between success and failure. Transport
 * errors and body read errors report failure with code 0.
 */
package com.huawei.wings.ota.ui.utils;

import okhttp3.Response;

import com.google.gson.Gson;
import com.huawei.wings.ota.base.network.HttpUtil;
import com.huawei.wings.ota.report.Logger;

import java.io.IOException;

final class NpsSubmitCallback implements HttpUtil.ResponseCallback {

    final NpsSurvey.SurveyListener listener;

    NpsSubmitCallback(NpsSurvey.SurveyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        if (response.code() != 200) {
            Logger.w(NpsSubmitUtils.TAG,
                    "response.code() ==" + response.code());
            listener.onFailure(response.code());
            return;
        }
        // With no body the method logs and returns without calling the listener.
        if (response.body() == null) {
            Logger.e(NpsSubmitUtils.TAG,
                    "onResult: responseBody is null");
            return;
        }
        try {
            String responseJson = response.body().string();
            Logger.i(NpsSubmitUtils.TAG,
                    "onResult: " + responseJson);
            // The parsed result lives in a static field, so each later submission overwrites it.
            NpsSubmitUtils.response = new Gson().fromJson(responseJson,
                    new NpsSubmitResponseTypeToken(this).getType());
            // The code arrives as a string and must parse as an integer before the comparison with
            // NpsSurvey.SUCCESS_CODE.
            int responseCode = Integer.parseInt(
                    NpsSubmitUtils.response.getResponseCode());
            if (NpsSurvey.SUCCESS_CODE == responseCode) {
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
