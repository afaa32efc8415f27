/*
 * Shows the bundled privacy statement, Chinese or English by UI locale, in a WebView with
 * JavaScript enabled. It offers two actions. Back just finishes the activity. Stop service
 * withdraws the stored agreement, notifies the rest of the app through a bus event, then finishes.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

public class PrivacyStatementActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout rebackLayout;
    private TextView stopServiceView;

    private String cnPolicyUrl = "https://vendor.example/cn/legal/privacy-policy/";
    private String enPolicyUrl = "https://vendor.example/en/legal/privacy-policy/";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        webView = findViewById(R.id.webview);
        stopServiceView = findViewById(R.id.stop_service);
        stopServiceView.setOnClickListener(this);
        rebackLayout = findViewById(R.id.reback_layout);
        rebackLayout.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        if (OtaCommonUtils.isChineseLocale(this)){
            webView.loadUrl("file:///android_asset/privacy_cn.html");
        }else {
            webView.loadUrl("file:///android_asset/privacy_en.html");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_layout:
                finish();
                break;
            // The SERVICE_AGREE preference is removed before BusEvent 8202 is sent, so any handler
            // that checks the preference already sees the agreement gone; the activity then
            // finishes. Clicks on other views match no case and are ignored.
            case R.id.stop_service:
                Preferences.remove("SERVICE_AGREE");
                BroadcastHelper.sendEvent(new BusEvent(8202));
                finish();
                break;
        }
    }
}
