/*
 * Shows the open-source notice page from the app's bundled assets in a WebView with JavaScript
 * enabled. The English page is loaded whatever the locale. Tapping the back area finishes the
 * activity.
 */
package com.huawei.wings.ota.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;

public class OpenSourceActivity extends BaseActivity implements View.OnClickListener{
    private String assetUrl = "file:///android_asset/opensource_en.html";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_source);

        WebView webView = findViewById(R.id.webview);
        LinearLayout rebackLayout = findViewById(R.id.reback_layout);
        rebackLayout.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);

        // JavaScript is enabled before loadUrl so that scripts in the page run on the first load.
        webView.loadUrl(assetUrl);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reback_layout) {
            finish();
        }
    }
}
