/*
 * Shows a static introduction screen. onCreate picks one of four layouts from the UI locale and
 * from whether the stored device model counts as standard. initViews then fills the text views
 * from HTML string resources and builds one styled string with an inline icon and a coloured tail.
 * Both locale branches call initViews, so each of the four layouts must contain every view id it
 * looks up. Tapping the back area finishes the activity.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.report.VersionParser;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

public class IntroductionActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout rebackLayout;
    private TextView doubleAttention1;
    private TextView doubleAttention2;

    private TextView recognitionFunction0;
    private TextView recognitionFunction1;
    private TextView recognitionFunction2;
    private TextView recognitionFunction3;
    private TextView recognitionFunction4;
    private TextView recognitionFunction13;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OtaCommonUtils.isChineseLocale(this)){
            Logger.info("IntroductionActivity","activity_introduction : cn");
            if (isStandardModel()){
                setContentView(R.layout.activity_introduction_cn_standard);
            }else {
                setContentView(R.layout.activity_introduction);
            }
            initViews();
        }else {
            Logger.info("IntroductionActivity","activity_introduction : en");
            if (isStandardModel()){
                setContentView(R.layout.activity_introduction_en_standard_new);
            }else {
                setContentView(R.layout.activity_introduction_en_new);
            }
            initViews();
        }
    }

    /**
     * Looks up the views once the chosen layout is set, so it must run after setContentView; a
     * layout missing any of these ids gives null and fails at the first setText or
     * setOnClickListener call.
     */
    private void initViews() {
        doubleAttention1 = findViewById(R.id.double_attention1 );
        doubleAttention2 = findViewById(R.id.double_attention2);

        recognitionFunction0 = findViewById(R.id.recognition_fuction0);
        recognitionFunction1 = findViewById(R.id.recognition_fuction1);
        recognitionFunction2 = findViewById(R.id.recognition_fuction2);
        recognitionFunction3 = findViewById(R.id.recognition_fuction3);
        recognitionFunction4 = findViewById(R.id.recognition_fuction4);
        recognitionFunction13 = findViewById(R.id.recognition_fuction13);

        rebackLayout = findViewById(R.id.reback_layout);
        rebackLayout.setOnClickListener(this);

        // Html.fromHtml turns the markup inside these string resources into styled text, so tags
        // in the resources render instead of showing literally.
        doubleAttention1.setText(Html.fromHtml(getResources().getString(R.string.double_attention1)));
        recognitionFunction0.setText(Html.fromHtml(getResources().getString(R.string.recognition_fuction0)));
        recognitionFunction1.setText(Html.fromHtml(getResources().getString(R.string.recognition_fuction1)));
        recognitionFunction2.setText(Html.fromHtml(getResources().getString(R.string.recognition_fuction2)));
        recognitionFunction3.setText(Html.fromHtml(getResources().getString(R.string.recognition_fuction10)));
        recognitionFunction4.setText(Html.fromHtml(getResources().getString(R.string.recognition_fuction01)));
        recognitionFunction13.setText(Html.fromHtml(getResources().getString(R.string.recognition_fuction13)));

        // 字符串方式
        ImageSpan imageSpan = new ImageSpan(IntroductionActivity.this, R.mipmap.icon2);
        SpannableString spanString = new SpannableString(getString(R.string.double_attention2));
        // The icon replaces characters 21 and 22 of double_attention2, since the end index 23 is
        // exclusive. The colour covers index 27 up to but not including the last character.
        // Because the colour span ends at length-1, the string must be at least 28 characters long
        // in every locale, or setSpan throws. For a 40-character string the colour covers indexes
        // 27 to 38.
        spanString.setSpan(imageSpan, 21, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(this.getResources()
                .getColor(R.color.service_color)), 27, spanString.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        doubleAttention2.setText(spanString);
    }


    /**
     * Reads the stored device model. A missing value counts as standard: the default is "NULL" and
     * the check ignores case, so a stored "null" is treated as missing too. Any other value is
     * decided by VersionParser.isStandardModel. The result picks the standard or the other layout
     * for the current locale.
     */
    private boolean isStandardModel() {
        String deviceModel = Preferences.getString("DEVICE_MODEL", "NULL");
        Logger.warn("IntroductionActivity", "isStandardModel deviceModel: " + deviceModel);
        if (!deviceModel.equalsIgnoreCase("NULL")) {
            if (VersionParser.isStandardModel(deviceModel)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reback_layout) {
            finish();
        }
    }
}
