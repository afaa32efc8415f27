/*
 * Hosts the survey flow in a single frame layout, swapping fragments as the user advances. When
 * launched with IS_MAIN_PAGE_NPS true, as MainPageNpsListener does after its own successful
 * request, it shows NpsMainFragment at once. Otherwise it requests the survey and hands the result
 * to NpsActivityRequestListener. That listener stores the survey in npsBean and calls
 * showQuestionFragment(1) on success, or calls showErrorDialog on failure. Each question fragment
 * replaces the previous one in nps_frame_layout.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.huawei.wings.ota.OtaConstants;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.bean.NpsBean;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.fragment.NpsMainFragment;
import com.huawei.wings.ota.ui.fragment.NpsTheFirstFragment;
import com.huawei.wings.ota.ui.fragment.NpsTheSecondFragment;
import com.huawei.wings.ota.ui.fragment.NpsTheThirdFragment;
import com.huawei.wings.ota.ui.utils.NpsSurvey;
import com.huawei.wings.ota.ui.utils.WindowUtils;
import com.huawei.wings.ota.dialog.NpsDialog;

public class NpsActivity extends BaseActivity {
    static final String TAG = "NpsActivity";
    FragmentManager fragmentManager;
    NpsBean npsBean;

    NpsSurvey.SurveyListener npsRequestListener = new NpsActivityRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nps);
        // 设置状态栏样式
        WindowUtils.setStatusBarStyle(this, false, false, getResources().getColor(R.color.colorTitleBackground));
        // 获取fragment管理器
        fragmentManager = getSupportFragmentManager();
        // 处理主页面的nps回调
        boolean isMainPageNps = getIntent().getBooleanExtra(OtaConstants.IS_MAIN_PAGE_NPS, false);
        if (isMainPageNps) {
            // 直接显示nps主页面
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            NpsMainFragment fragment = new NpsMainFragment();
            transaction.replace(R.id.nps_frame_layout, fragment);
            transaction.commit();
        }
        // 请求问题
        if (!isMainPageNps) {
            NpsSurvey.requestSurvey(npsRequestListener);
        }

    }

    /**
     * Chooses the fragment from the type argument: 1, 2 or 3. nextQuestionType is read only for
     * the log lines, and a null value is logged without stopping the method. Any other type logs
     * and returns before commit, so the fragment already on screen stays.
     */
    public void showQuestionFragment(int type) {
        String nextQuestionType = NpsSurvey.getQuestionType();
        if (null == nextQuestionType) {
            Logger.error(TAG, "get nextQuestionType is null");
        }
        Fragment fragment = null;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (1 == type) {
            fragment =new NpsTheFirstFragment();
        } else if (2 == type) {
            fragment =new NpsTheSecondFragment();
        } else if (3 == type) {
            fragment = new NpsTheThirdFragment();
        }else {
            Logger.error(TAG, "nextQuestionType is unknown:" + nextQuestionType);
            return;
        }
        transaction.replace(R.id.nps_frame_layout, fragment);
        transaction.commit();
    }

    /**
     * Shows the dialog on the main thread, from whichever thread reports the request result.
     */
    public void showErrorDialog(String errorTip) {
        runOnUiThread(() -> new NpsDialog(this, errorTip, getResources().getString(R.string.ok), OtaConstants.NPS_DIALOG_CODE));
    }
}
