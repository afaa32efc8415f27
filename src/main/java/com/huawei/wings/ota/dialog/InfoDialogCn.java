/*
 * Shows a menu dialog of info entries, each of which dismisses the dialog and then opens an
 * activity, the Bluetooth settings screen or a web page, or posts a BusEvent. The connected flag,
 * fixed at construction, selects one of two layouts in onCreate and decides in initViews whether
 * the introduction entry is looked up and wired; all other entries are wired in both cases. As in
 * FailedDialog, the constructor stores its texts and then calls show(), which leads to onCreate
 * and initViews, so every field must be set before show(). The forum entry is gated on mobile-data
 * permission.
 */
package com.huawei.wings.ota.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.common.event.BusEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.activity.CopyRightActivity;
import com.huawei.wings.ota.ui.activity.IntroductionActivity;
import com.huawei.wings.ota.ui.activity.NpsActivity;
import com.huawei.wings.ota.ui.utils.OtaCommonUtils;

import java.util.Objects;

public class InfoDialogCn extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "c";
    private Context context;
    private TextView introduction, about, pollenBbs, telephoneHotline, deviceManagement;
    private LinearLayout linearlayoutInfo, linearlayoutPpb, linearlayoutHotline, deviceManagementLayout,
            linearlayoutAbout,linearlayoutNps,linearlayoutUpdateApp;
    private String introText, bbsText, hotlineText, aboutText, deviceText;
    /**
     * Read by both onCreate and initViews, so the layout and the wiring always agree; only the
     * constructor sets it.
     */
    private boolean connected;

    public InfoDialogCn(Context context, String intro,String bbs,String hotline,String about,String device,boolean isConnect){
        super(context);
        this.context = context;
        introText = intro;
        bbsText = bbs;
        hotlineText = hotline;
        aboutText = about;
        deviceText = device;
        connected = isConnect;
        show();
    }

    private void initViews(){
        about = findViewById(R.id.about);
        pollenBbs = findViewById(R.id.pollen_bbs);
        telephoneHotline = findViewById(R.id.telephone_hotline);
        deviceManagement = findViewById(R.id.device_management);
        deviceManagementLayout = findViewById(R.id.device_management_layout);
        linearlayoutPpb = findViewById(R.id.linearlayout_ppb);
        linearlayoutHotline = findViewById(R.id.linearlayout_hotline);
        linearlayoutNps =  findViewById(R.id.linearlayout_nps);
        linearlayoutAbout =  findViewById(R.id.linearlayout_about);
        linearlayoutUpdateApp = findViewById(R.id.linearlayout_update_app);

        // The introduction views are looked up only for the connected layout; otherwise
        // introduction and linearlayoutInfo stay null and the linearlayout_info case in onClick is
        // never reached.
        if (connected){
            introduction = findViewById(R.id.introduction);
            linearlayoutInfo = findViewById(R.id.linearlayout_info);
            introduction.setText(introText);
            linearlayoutInfo.setOnClickListener(this);
        }

        about.setText(aboutText);
        pollenBbs.setText(bbsText);
        telephoneHotline.setText(hotlineText);
        deviceManagement.setText(deviceText);


        deviceManagementLayout.setOnClickListener(this);
        linearlayoutPpb.setOnClickListener(this);
        linearlayoutHotline.setOnClickListener(this);
        linearlayoutNps.setOnClickListener(this);
        linearlayoutAbout.setOnClickListener(this);
        linearlayoutUpdateApp.setOnClickListener(this);
    }

    /**
     * Reuses FailedDialog with TYPE_MOBILE_DATA_ALLOW: its right button stores
     * MOBILE_NETWORK_ALLOWED as true and sends event 13, its left button only dismisses, and
     * neither opens the page itself.
     */
    private void showPpbWarning(){
        // FailedDialog shows itself in its constructor, so the new instance does not need to be
        // kept.
        new FailedDialog(context,context.getResources().getString(R.string.ppb_notwifi_warning)
                ,context.getResources().getString(R.string.cancel),context.getResources().getString(R.string.allow)
                ,Constants.TYPE_MOBILE_DATA_ALLOW);
    }

    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()){
            case R.id.linearlayout_info:
                // Each case dismisses first, so the menu is closed before the next screen or event
                // takes over.
                dismiss();
                it = new Intent(context, IntroductionActivity.class);
                context.startActivity(it);
                break;
            case R.id.linearlayout_ppb:
                dismiss();
                // When mobile data is allowed the page opens at once; otherwise the user is asked
                // through showPpbWarning and this click opens nothing.
                if(OtaCommonUtils.isMobileDataAllowed(context)) {
                    Uri uri = Uri.parse("https://forum.example/forum-3719-10317-1.html");
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } else {
                    showPpbWarning();
                }
                break;
            case R.id.linearlayout_hotline:
                dismiss();
                Logger.info(TAG,"click linearlayout_hotline");
                // The dialog starts nothing itself here; whatever receives event 4102 handles the
                // hotline entry.
                BroadcastHelper.sendEvent(new BusEvent(4102,true));
                break;
            case R.id.linearlayout_about:
                dismiss();
                it = new Intent(context, CopyRightActivity.class);
                context.startActivity(it);
                break;
            case R.id.device_management_layout:
                dismiss();
                Logger.debug(TAG,"device management");
                // Opens the system Bluetooth settings through the platform action string; no
                // result is awaited.
                it = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(it);
                break;
            case R.id.linearlayout_nps:
                dismiss();
                it = new Intent(context, NpsActivity.class);
                context.startActivity(it);
                break;
            case R.id.linearlayout_update_app:
                dismiss();
                Logger.debug(TAG,"check update app");
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up the same ids in either layout, apart from the introduction entry that
        // it reads only when connected, so both layouts must contain those views or setText
        // throws.
        if (connected){
            setContentView(R.layout.info_dialog_cn);
        } else {
            setContentView(R.layout.info_dialog_cn_not_connected);
        }
        // requireNonNull fails fast if there is no window; the transparent background lets the
        // layout's own shape show.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }
}
