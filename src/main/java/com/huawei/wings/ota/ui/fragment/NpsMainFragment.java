/*
 * Shows the survey's entry screen with participate, decline and close controls, and routes all
 * their taps through one onClick that switches on the view id. Participating asks the hosting
 * NpsActivity for question page 1, while declining or closing finishes the activity. The activity
 * reference is captured in onCreateView, so clicks depend on the view having been created first. A
 * NpsMainRequestListener is also held; on success it stores the loaded survey in npsBean and opens
 * page 1 as well.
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
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.bean.NpsBean;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.activity.NpsActivity;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

public class NpsMainFragment extends Fragment implements View.OnClickListener {

    static final String tag = "NpsMainFragment";

    private TextView titleView;
    private TextView tipView;
    private Button notParticipateButton;
    /**
     * The participate button of this fragment's view.
     */
    public Button participateButton;
    private ImageView closeImageView;

    /**
     * Callback whose success path fills npsBean and opens question page 1 through this fragment's
     * activity field.
     */
    NpsSurvey.SurveyListener requestListener = new NpsMainRequestListener(this);
    NpsActivity activity;
    NpsBean npsBean;

    @Override
    public void onClick(View v) {
        // 前往问卷调查第一个问题页
        switch (v.getId()) {
            // Page numbers passed to showQuestionFragment run 1 to 3, one per question.
            case R.id.nps_participate_btn:
                if (activity != null) {
                    activity.showQuestionFragment(1);
                } else {
                    Logger.error(tag, "getActivity is null");
                }
                break;
            case R.id.nps_not_participate_btn:
                if (activity != null) {
                    activity.finish();
                } else {
                    Logger.error(tag, "getActivity is null");
                }
                break;
            case R.id.nps_main_close_imageview:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nps_main, container, false);
        notParticipateButton = view.findViewById(R.id.nps_not_participate_btn);
        notParticipateButton.setOnClickListener(this);
        participateButton = view.findViewById(R.id.nps_participate_btn);
        participateButton.setOnClickListener(this);
        // Enabled every time the view is built, whatever state the layout declares.
        participateButton.setEnabled(true);
        // The cast assumes the host is an NpsActivity, because showQuestionFragment and the finish
        // calls go through that type.
        activity = (NpsActivity) getActivity();
        titleView = view.findViewById(R.id.nps_main_fragment_title);
        tipView = view.findViewById(R.id.nps_main_fragment_tip);
        closeImageView = view.findViewById(R.id.nps_main_close_imageview);
        closeImageView.setOnClickListener(this);
        return view;
    }
}
