/*
 * Displays the service protocol layout, whose text comes from the layout itself rather than being
 * loaded here. Its only behaviour is the back area, which finishes the activity and returns to the
 * previous screen.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.WindowUtils;

public class ServiceProtocolActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rebackLayout;
    private TextView titleView;
    private TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_protocol);
        rebackLayout = findViewById(R.id.reback_layout);
        titleView = findViewById(R.id.sevice_title);
        contentTextView = findViewById(R.id.textview);
        // The content line height is passed through WindowUtils.pxToSp and only logged; nothing
        // else uses it.
        Logger.info("oncreate:  " + WindowUtils.pxToSp(contentTextView.getLineHeight()));
        rebackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reback_layout) {
            finish();
        }
    }

}
