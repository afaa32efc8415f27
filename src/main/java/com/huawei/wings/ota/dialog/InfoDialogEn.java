/*
 * Shows a reduced form of the InfoDialogCn menu with three entries (introduction, about and device
 * management), each of which dismisses the dialog and starts an activity or the Bluetooth settings
 * screen. The connected flag selects the layout in onCreate and decides whether initViews wires
 * the introduction entry. The constructor stores the texts and flag before calling show(), because
 * show() runs onCreate and initViews, which read them.
 */
package com.huawei.wings.ota.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.activity.CopyRightActivity;
import com.huawei.wings.ota.ui.activity.IntroductionActivity;

import java.util.Objects;

public class InfoDialogEn extends AlertDialog implements View.OnClickListener {

    private Context context;
    private TextView introduction, about, deviceManagement;
    private LinearLayout linearlayoutInfo, deviceManagementLayout,
            linearlayoutAbout;
    private String introText, aboutText, deviceText;
    private boolean connected;
    private static final String TAG = InfoDialogCn.class.getSimpleName();

    public InfoDialogEn(Context context, String intro, String about,String device,boolean isConnect){
        super(context);
        this.context = context;
        introText = intro;
        aboutText = about;
        deviceText = device;
        connected = isConnect;
        show();
    }

    private void initViews(){
        about = findViewById(R.id.about);
        deviceManagement = findViewById(R.id.device_management);
        deviceManagementLayout = findViewById(R.id.device_management_layout);
        linearlayoutAbout = findViewById(R.id.linearlayout_about);

        // When not connected the introduction views are never looked up, so they stay null and
        // linearlayout_info gets no listener.
        if (connected){
            introduction = findViewById(R.id.introduction);
            linearlayoutInfo = findViewById(R.id.linearlayout_info);
            introduction.setText(introText);
            linearlayoutInfo.setOnClickListener(this);
        }

        about.setText(aboutText);
        deviceManagement.setText(deviceText);


        deviceManagementLayout.setOnClickListener(this);
        linearlayoutAbout.setOnClickListener(this);
        // The default display width is read only to be logged; nothing else uses the value.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = manager.getDefaultDisplay().getWidth();
        Logger.info(TAG,"  "+displayWidth);
    }

    @Override
    public void onClick(View view) {
        Intent it;
        // Only these three views have this dialog as listener, and any other id falls to default
        // and leaves the dialog open.
        switch (view.getId()){
            case R.id.linearlayout_info:
                dismiss();
                it = new Intent(context, IntroductionActivity.class);
                context.startActivity(it);
                break;
            case R.id.linearlayout_about:
                dismiss();
                it = new Intent(context, CopyRightActivity.class);
                context.startActivity(it);
                break;
            case R.id.device_management_layout:
                dismiss();
                Logger.debug(TAG,"device management");
                it = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(it);
                break;

            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain the about and device management ids, since initViews reads
        // them whichever layout is set.
        if (connected){
            setContentView(R.layout.info_dialog_en);
        } else {
            setContentView(R.layout.info_dialog_en_not_connected);
        }
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }
}
