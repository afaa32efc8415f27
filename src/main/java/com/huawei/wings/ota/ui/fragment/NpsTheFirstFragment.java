/*
 * Builds the first question page. It checks that NpsSurvey has a question list, sets the shared
 * question index to 0, and fills a list view with that question's options through NpsOptionAdapter
 * in mode 1. Row taps go to FirstItemClickListener, the next button to FirstNextClickListener and
 * the close icon to FirstCloseClickListener. Each of these reads this fragment's package-visible
 * activity, adapter and options fields. The chosen option is kept in the static
 * selectedOptionIndex, which every instance shares.
 */
package com.huawei.wings.ota.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.bean.NpsBean;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.activity.NpsActivity;
import com.huawei.wings.ota.ui.utils.NpsOptionAdapter;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

import java.util.List;

public class NpsTheFirstFragment extends Fragment {

    static final String tag = "NpsTheFirstFragment";

    private Button nextButton;
    private ImageView closeImageView;

    NpsActivity activity;
    NpsOptionAdapter adapter;

    List<NpsBean.ResponseDataBean.NpsContentBean.QuestionsBean.OptionsBean> options;
    /**
     * Static, so its value outlives any one fragment instance; as an int it starts at 0 until it
     * is set.
     */
    static int selectedOptionIndex;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(tag, "onCreateView");
        activity = (NpsActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_nps_first_select, container, false);
        ListView listView = view.findViewById(R.id.nps_first_list_view);

        // Checks the entry at the current index before that index is reset to 0. If the check
        // fails, the page closes the activity and returns the view without filling it.
        if (NpsSurvey.getQuestionList() == null || NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()) == null) {
            Logger.error(tag, "QuestionList is null");
            activity.finish();
            return view;
        }
        // From here on, the question id read by FirstNextClickListener belongs to question 0.
        NpsSurvey.setQuestionIndex(0);
        options = NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()).getOptions();

        TextView titleView = view.findViewById(R.id.nps_first_title);
        String title = NpsSurvey.getSubTitle();
        // A null subtitle leaves the layout's own text in place.
        if (title != null) {
            titleView.setText(title);
        }

        adapter = new NpsOptionAdapter(getActivity(), options, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FirstItemClickListener(this));

        // question title
        String questionContent = NpsSurvey.getQuestion();
        // On this page the question text is only logged, not shown.
        Logger.info(tag, "questionContent ==" + questionContent);
        nextButton = view.findViewById(R.id.nps_first_fragment_next_question_btn);
        // show next question
        nextButton.setOnClickListener(new FirstNextClickListener(this));
        nextButton.setEnabled(true);
        closeImageView = view.findViewById(R.id.nps_first_close_imageview);
        closeImageView.setOnClickListener(new FirstCloseClickListener(this));
        return view;
    }

    /**
     * Public static setter for the shared selection; FirstNextClickListener reads whatever value
     * was stored last.
     */
    public static void setSelectedOptionIndex(int index) {
        NpsTheFirstFragment.selectedOptionIndex = index;
    }
}
