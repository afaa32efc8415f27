/*
 * Builds the second question page in the same way as the first, but for question index 1. Its
 * options are shown through NpsOptionAdapter in mode 2. SecondItemClickListener,
 * SecondNextClickListener and SecondCloseClickListener read this fragment's activity, adapter and
 * options. Unlike the first page, it also puts the question text into its own view. The selected
 * option lives in its own static selectedOptionIndex, separate from the first page's.
 */
package com.huawei.wings.ota.ui.fragment;

import android.os.Bundle;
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

public class NpsTheSecondFragment extends Fragment {

    static final String tag = "NpsTheSecondFragment";

    NpsActivity activity;

    NpsOptionAdapter adapter;

    List<NpsBean.ResponseDataBean.NpsContentBean.QuestionsBean.OptionsBean> options;
    /**
     * Static and separate from the first page's index; as an int it reads 0 until set.
     */
    static int selectedOptionIndex;

    private Button nextButton;
    private ImageView closeImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (NpsActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_nps_second_select, container, false);
        ListView listView = view.findViewById(R.id.nps_second_list_view);

        // Looks at the entry at the index left by the earlier page, before that index is set to 1
        // below.
        if (NpsSurvey.getQuestionList() == null || NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()) == null) {
            Logger.error(tag, "QuestionList is null");
        }
        // From here on, the question id read by SecondNextClickListener belongs to question 1.
        NpsSurvey.setQuestionIndex(1);
        options = NpsSurvey.getQuestionList().get(NpsSurvey.getQuestionIndex()).getOptions();

        TextView titleView = view.findViewById(R.id.nps_second_title);
        String title = NpsSurvey.getSubTitle();
        // A null subtitle leaves the layout's own text in place.
        if (title != null) {
            titleView.setText(title);
        }

        adapter = new NpsOptionAdapter(getActivity(), options, 2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SecondItemClickListener(this));

        // question title
        String questionContent = NpsSurvey.getQuestion();
        // A null question leaves the layout's default text in place.
        if (questionContent != null) {
            TextView textView = view.findViewById(R.id.nps_second_select_title);
            textView.setText(questionContent);
        }
        nextButton = view.findViewById(R.id.nps_second_fragment_next_question_btn);
        // show next question
        nextButton.setOnClickListener(new SecondNextClickListener(this));
        nextButton.setEnabled(true);
        closeImageView = view.findViewById(R.id.nps_second_close_imageview);
        closeImageView.setOnClickListener(new SecondCloseClickListener(this));
        return view;
    }

    /**
     * Public static setter for this page's selection; SecondNextClickListener reads whatever value
     * was stored last.
     */
    public static void setSelectedOptionIndex(int index) {
        NpsTheSecondFragment.selectedOptionIndex = index;
    }
}
