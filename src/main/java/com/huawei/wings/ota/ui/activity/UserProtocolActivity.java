/*
 * Shows the bundled user agreement, Chinese or English by UI locale, in a WebView with JavaScript
 * enabled. The activity registers itself as a JavaScript object, so script in the page can call
 * its showToast method to jump to the privacy statement. Tapping the back area simply finishes the
 * activity.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

public class UserProtocolActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private LinearLayout rebackLayout;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_protocol);

        webView = findViewById(R.id.webview);

        rebackLayout = findViewById(R.id.reback_layout);
        rebackLayout.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach this activity as the JavaScript object goHomepage; only methods
        // marked @JavascriptInterface, here showToast, are exposed to them.
        webView.addJavascriptInterface(this, "goHomepage");
        if (OtaCommonUtils.isChineseLocale(this)){
            webView.loadUrl("file:///android_asset/user_protocol_cn.html");
        }else {
            webView.loadUrl("file:///android_asset/user_protocol_en.html");
        }

    }

    @JavascriptInterface
    public void showToast() {
        Intent intent = new Intent(this, PrivacyStatementActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reback_layout) {
            finish();
        }
    }
}
