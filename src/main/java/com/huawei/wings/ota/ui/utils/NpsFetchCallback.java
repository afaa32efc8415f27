/*
 * Handles the reply to the survey fetch. A transport failure or a non-200 HTTP status is passed
 * straight to the listener as a failure. Otherwise the body is parsed with Gson into
 * NpsSurvey.survey, the shared static that NpsSurvey's getters later read. The response code
 * carried inside the parsed bean then decides whether the listener gets onSuccess or onFailure.
 */
package com.huawei.wings.ota.ui.utils;

import okhttp3.Response;

import com.google.gson.Gson;
import com.huawei.wings.ota.base.network.HttpUtil;
import com.huawei.wings.ota.report.Logger;

import java.io.IOException;

final class NpsFetchCallback implements HttpUtil.ResponseCallback {

    final NpsSurvey.SurveyListener listener;

    NpsFetchCallback(NpsSurvey.SurveyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        if (response.code() != 200) {
            Logger.w(NpsSurvey.TAG,
                    "response.code() ==" + response.code());
            listener.onFailure(response.code());
            return;
        }
        if (response.body() == null) {
            Logger.e(NpsSurvey.TAG,
                    "onResult: responseBody is null");
            return;
        }
        try {
            // OkHttp lets a response body be read only once, so the text is kept in a local and
            // used both for the log and for parsing.
            String responseJson = response.body().string();
            Logger.i(NpsSurvey.TAG,
                    "onResult: " + responseJson);
            // The survey is stored before its code is checked, so NpsSurvey.survey also holds a
            // reply that ends in onFailure.
            NpsSurvey.survey = new Gson().fromJson(responseJson,
                    new NpsBeanTypeToken(this).getType());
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
            // Code 0 marks a local read or transport failure, which keeps it apart from HTTP
            // statuses and server response codes.
            listener.onFailure(0);
        }
    }

    @Override
    public void onFailure(IOException e) {
        Logger.i(NpsSurvey.TAG, "onFailure: " + e);
        listener.onFailure(0);
    }
}
