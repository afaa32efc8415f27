/*
 * Saves the answer to the second question and moves on. It builds the answer text from the option
 * at the second page's static selection index, and stores that text and the current question's id
 * in NpsSubmitUtils. It then asks the activity for question page 3.
 */
package com.huawei.wings.ota.ui.fragment;

import android.view.View;

import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsSubmitUtils;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class SecondNextClickListener implements View.OnClickListener {

    private final NpsTheSecondFragment fragment;

    SecondNextClickListener(NpsTheSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The static index must point inside options. An option whose remark is non-null yields
        // its name followed directly by the remark, with no separator between them.
        String content = fragment.options.get(NpsTheSecondFragment.selectedOptionIndex).getName();
        if (fragment.options.get(NpsTheSecondFragment.selectedOptionIndex).getRemark() != null) {
            content = content + fragment.options.get(NpsTheSecondFragment.selectedOptionIndex).getRemark();
        }
        Logger.info(NpsTheSecondFragment.tag, "nextQuestionBtn2 isClicked content ==" + content);
        NpsSubmitUtils.setAnswer2(content);
        // Reads the question index last set through NpsSurvey.setQuestionIndex, which the second
        // page sets to 1 when its view is built.
        String questionId = NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()).getId();
        Logger.info(NpsTheSecondFragment.tag, "nextQuestionBtn2 isClicked idIndex ==" + questionId);
        NpsSubmitUtils.setQuestionId2(questionId);
        fragment.activity.showQuestionFragment(3);
    }
}
