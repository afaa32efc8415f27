/*
 * Sends the survey when submit is tapped. It stores the typed text as the third answer together
 * with the current question's id. It then submits all stored answers, with the fragment's
 * ThirdRequestListener as the callback.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsSubmitUtils;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class ThirdSubmitClickListener implements View.OnClickListener {

    private final NpsTheThirdFragment fragment;

    ThirdSubmitClickListener(NpsTheThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taken exactly as typed, so an empty field stores an empty answer.
        String content = fragment.contentEditText.getText().toString();
        Logger.info(NpsTheThirdFragment.tag, "SubmitBtn isClicked content ==" + content);
        NpsSubmitUtils.setAnswer3(content);
        String questionId = NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()).getId();
        Logger.info(NpsTheThirdFragment.tag, "SubmitBtn isClicked idIndex ==" + questionId);
        NpsSubmitUtils.setQuestionId3(questionId);
        // The first two answers are whatever the earlier pages' next buttons stored in
        // NpsSubmitUtils.
        NpsSubmitUtils.submitAnswers(fragment.requestListener);
    }
}
