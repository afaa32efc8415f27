/*
 * Saves the answer to the first question and moves on. It builds the answer text from the option
 * at the shared static selection index, and stores that text and the current question's id in
 * NpsSubmitUtils. It then asks the activity for question page 2.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsSubmitUtils;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class FirstNextClickListener implements View.OnClickListener {

    private final NpsTheFirstFragment fragment;

    FirstNextClickListener(NpsTheFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The static index must point inside options. An option whose remark is non-null yields
        // its name followed directly by the remark, with no separator between them.
        String content = fragment.options.get(NpsTheFirstFragment.selectedOptionIndex).getName();
        if (fragment.options.get(NpsTheFirstFragment.selectedOptionIndex).getRemark() != null) {
            content = content + fragment.options.get(NpsTheFirstFragment.selectedOptionIndex).getRemark();
        }
        Logger.info(NpsTheFirstFragment.tag, "nextQuestionBtn1 isClicked content ==" + content);
        NpsSubmitUtils.setAnswer1(content);
        // Reads the question index last set through NpsSurvey.setQuestionIndex, which the first
        // page sets to 0 when its view is built.
        String questionId = NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()).getId();
        Logger.info(NpsTheFirstFragment.tag, "nextQuestionBtn1 isClicked idIndex ==" + questionId);
        NpsSubmitUtils.setQuestionId1(questionId);
        fragment.activity.showQuestionFragment(2);
    }
}
