/*
 * Builds the last page, which takes free text. It sets the shared question index to 2, shows the
 * subtitle and question text, and wires up a submit button and a close icon.
 * ThirdSubmitClickListener reads contentEditText and submits all answers with requestListener.
 * That listener's callbacks come back to showMessageDialog to report success or failure. The
 * activity captured in onCreateView is used both by the close listener and by the dialog.
 */
package com.huawei.wings.ota.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.activity.NpsActivity;
import com.huawei.wings.ota.ui.utils.NpsSurvey;
import com.huawei.wings.ota.dialog.NpsDialog;

public class NpsTheThirdFragment extends Fragment {

    static final String tag = "NpsTheThirdFragment";

    String questionContent;
    NpsActivity activity;

    EditText contentEditText;
    private TextView titleView;
    private TextView questionContentView;
    private Button submitButton;
    private ImageView closeImageView;
    /**
     * Passed to NpsSubmitUtils.submitAnswers by the submit button; it reports the outcome through
     * showMessageDialog.
     */
    NpsSurvey.SurveyListener requestListener = new ThirdRequestListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (NpsActivity) getActivity();
        // Set first, so that the id read by ThirdSubmitClickListener at submit time belongs to
        // question 2.
        NpsSurvey.setQuestionIndex(2);
        String title = NpsSurvey.getSubTitle();
        Logger.info(tag, "NpsTheThirdFragment title ==" + title);
        questionContent = NpsSurvey.getQuestion();
        Logger.info(tag, "NpsTheThirdFragment questionContent ==" + questionContent);

        View view = inflater.inflate(R.layout.fragment_nps_third_fill, container, false);
        titleView = view.findViewById(R.id.nps_third_title);
        // Unlike the earlier pages, the subtitle is applied here with no null check.
        titleView.setText(title);

        questionContentView = view.findViewById(R.id.nps_third_question_content_et);
        questionContentView.setText(questionContent);
        contentEditText = view.findViewById(R.id.nps_third_fill_black_et);
        submitButton = view.findViewById(R.id.nps_third_fragment_submit_btn);
        submitButton.setOnClickListener(new ThirdSubmitClickListener(this));

        closeImageView = view.findViewById(R.id.nps_third_close_imageview);
        closeImageView.setOnClickListener(new ThirdCloseClickListener(this));
        return view;
    }

    /**
     * Shows the dialog on the main thread, from whichever thread reports the submit result. It uses
     * the activity, which stays set after the survey screen is closed; a finishing one shows none.
     */
    public void showMessageDialog(String tips) {
        // The dialog gets the message, the ok label and the finish type.
        activity.runOnUiThread(() -> new NpsDialog(activity, tips, activity.getString(R.string.ok), Constants.TYPE_NPS_FINISH));
    }
}
