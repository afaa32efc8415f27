/*
 * Reports the result of submitting the answers from the third page. A failure logs the error code
 * and shows the fixed submit-error text. A success marks the survey as taken in NpsPreferences,
 * using the app-wide context, and shows the survey's end description.
 */
package com.huawei.wings.ota.ui.fragment;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.AppContextHolder;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsPreferences;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class ThirdRequestListener implements NpsSurvey.SurveyListener {

    private final NpsTheThirdFragment fragment;

    ThirdRequestListener(NpsTheThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode) {
        Logger.error(NpsTheThirdFragment.tag, "NpsRequestListener onFailure errorCode ==" + errorCode);
        // The error text is looked up through the fragment's activity, so it must still be set
        // when this runs.
        fragment.showMessageDialog(fragment.activity.getString(R.string.nps_submit_answer_error));
    }

    @Override
    public void onSuccess() {
        Logger.info(NpsTheThirdFragment.tag, "NpsRequestListener onSuccess");
        String tips = NpsSurvey.getEndDesc();
        // The flag is written before the dialog is requested, so it is stored whether or not a
        // dialog then appears.
        NpsPreferences.setNpsParticipated(AppContextHolder.getContext(), true);
        fragment.showMessageDialog(tips);
    }
}
