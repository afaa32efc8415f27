/*
 * Shows the about screen, with the app version in the title and links to the open-source,
 * privacy-statement and user-protocol screens. onCreate registers this activity as the click
 * listener of each clickable view. onClick routes by view id: the root layout closes the screen
 * and each link starts its own activity. The screen also closes when event code 8202 arrives
 * through the event bus.
 */
package com.huawei.wings.ota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.base.ui.BaseActivity;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

public class CopyRightActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CopyRightActivity.class.getSimpleName();
    private LinearLayout linearLayout;
    private TextView titleView;

    /*
    协议事件
     */
    @Override
    public void onEvent(BusEvent event) {
        // Any other event code is ignored.
        if (event.getCode() == 8202) {
            finish();
            Logger.debug(TAG, "Cancel_Service_Protocol finish");
        }
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through to default and do nothing.
        switch (view.getId()) {
            // Tapping the root layout works as a close button.
            case R.id.linearlayout:
                finish();
                break;
            case R.id.about_opensource:
                Intent OpenSource = new Intent(CopyRightActivity.this, OpenSourceActivity.class);
                startActivity(OpenSource);
                Logger.debug(TAG, "onClick: about_opensource");
                break;
            case R.id.about_privacy_statement:
                Intent PrivacyStatement = new Intent(CopyRightActivity.this, PrivacyStatementActivity.class);
                startActivity(PrivacyStatement);
                Logger.debug(TAG, "onClick: about_privacy_statement");
                break;
            case R.id.about_user_protocol:
                Intent userProtocol = new Intent(CopyRightActivity.this, UserProtocolActivity.class);
                startActivity(userProtocol);
                Logger.debug(TAG, "onClick: about_user_protocol");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);
        linearLayout = findViewById(R.id.linearlayout);
        titleView = findViewById(R.id.title_tips);
        // The version name fills the placeholder of the current_vresion string resource.
        titleView.setText(getString(R.string.current_vresion, OtaCommonUtils.getAppVersionName(this)));

        // Every view handled in onClick must be registered here, or its case never fires.
        linearLayout.setOnClickListener(this);
        TextView about_opensource = findViewById(R.id.about_opensource);
        about_opensource.setOnClickListener(this);
        TextView about_user_protocol = findViewById(R.id.about_user_protocol);
        about_user_protocol.setOnClickListener(this);
        TextView about_privacy_statement = findViewById(R.id.about_privacy_statement);
        about_privacy_statement.setOnClickListener(this);
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Receives event 8202, which closes this screen.
        return true;
    }
}
