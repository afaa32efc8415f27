/*
 * Receives the survey request result for MainPageActivity. On success it dismisses the activity's
 * oldVersionDialog and opens NpsActivity with IS_MAIN_PAGE_NPS set, so NpsActivity shows its main
 * fragment instead of requesting the survey again. On failure it only logs the error code and
 * shows nothing.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.Intent;

import com.huawei.wings.ota.OtaConstants;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.NpsSurvey;

class MainPageNpsListener implements NpsSurvey.SurveyListener {
    final MainPageActivity activity;

    MainPageNpsListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode) {
        Logger.error("MainPageActivity", "get Nps Failure errorCode ==" + errorCode);
    }

    @Override
    public void onSuccess() {
        Logger.info("MainPageActivity", "get Nps Success");
        // 查询成功后关闭对话框并进入nps页面
        activity.dismissDialog(activity.oldVersionDialog);
        Intent intent = new Intent(activity, NpsActivity.class);
        intent.putExtra(OtaConstants.IS_MAIN_PAGE_NPS, true);
        activity.startActivity(intent);

    }
}
