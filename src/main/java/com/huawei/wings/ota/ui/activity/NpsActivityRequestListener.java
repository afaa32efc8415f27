/*
 * Handles the survey request that NpsActivity starts when it was not opened from the main page.
 * Success stores the fetched survey in the activity's npsBean before showing the first question,
 * so the question fragments can read it. Failure shows a dialog whose tip text depends on the
 * error code.
 */
package com.huawei.wings.ota.ui.activity;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class NpsActivityRequestListener implements NpsSurvey.SurveyListener {
    final NpsActivity activity;

    NpsActivityRequestListener(NpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode) {
        // 请求问题错误处理，弹窗对话框
        Logger.error(NpsActivity.TAG, "get Nps Failure errorCode ==" + errorCode);
        // 请求问卷失败
        if (errorCode == 305003){
            Logger.error(NpsActivity.TAG, "NpsRequestListener onFailure 重复查询问卷");
            activity.showErrorDialog(activity.getResources().getString(R.string.nps_duplicated_query_survey_tip));
        }else if (errorCode == 0){
            Logger.error(NpsActivity.TAG, "NpsRequestListener onFailure 请求服务器失败");
            activity.showErrorDialog(activity.getResources().getString(R.string.nps_request_failed_tip));
        }else if (errorCode == 100001){
            Logger.error(NpsActivity.TAG, "NpsRequestListener onFailure 客户端参数错误");
            activity.showErrorDialog(activity.getResources().getString(R.string.nps_request_failed_connect_device_tip));
        }
    }

    @Override
    public void onSuccess() {
        activity.npsBean = NpsSurvey.getSurvey();
        Logger.info(NpsActivity.TAG, "get Nps Success");
        // 查询成功后显示nps首个问题
        activity.showQuestionFragment(1);
    }
}
