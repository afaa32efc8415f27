/*
 * Handles the result of loading the survey for NpsMainFragment. A failure is only logged, whatever
 * its code. On success it stores the survey from NpsSurvey in the fragment and opens question page
 * 1, but only if the fragment already holds its activity.
 */
package com.huawei.wings.ota.ui.fragment;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class NpsMainRequestListener implements NpsSurvey.SurveyListener {

    private final NpsMainFragment fragment;

    NpsMainRequestListener(NpsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode) {
        Logger.error(NpsMainFragment.tag, "get Nps Failure");
    }

    @Override
    public void onSuccess() {
        fragment.npsBean = NpsSurvey.getSurvey();
        Logger.debug(NpsMainFragment.tag, "get Nps Success");
        if (fragment.activity != null) {
            fragment.activity.showQuestionFragment(1);
        } else {
            Logger.error(NpsMainFragment.tag, "getActivity is null");
        }
    }
}
