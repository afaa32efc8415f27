/*
 * Shows the maintenance guide layout, which has no logic beyond the back area: tapping
 * reback_layout finishes the activity and returns to the previous screen.
 */
package com.huawei.wings.ota.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;

public class MaintenanceGuideActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rebackLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_maintenance_guide);

        rebackLayout = findViewById(R.id.reback_layout);
        rebackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reback_layout) {
            finish();
        }

    }
}
