/*
 * Shows a modal two-button prompt whose meaning is chosen by an int type. Pressing either button
 * dismisses it and, for the types handled, posts a BusEvent through BroadcastHelper, sometimes
 * after storing a preference or opening a web page. The constructor stores the texts and type and
 * then calls show(), which runs onCreate, which inflates the layout and calls initViews to fill in
 * the text and register this object as click listener. Because of that chain, every field that
 * onCreate and initViews read must be assigned before show() in the constructor.
 */
package com.huawei.wings.ota.dialog;

import android.app.Dialog;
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
import com.huawei.wings.ota.report.Preferences;

import java.util.Objects;

public class FailedDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout rightButtonLayout,leftButtonLayout;
    private TextView tips, rightButton, leftButton;
    private String message,rightText,leftText;
    /**
     * Compared against the Constants.TYPE_* values in onClick; a value that matches none of them
     * makes both buttons only dismiss.
     */
    private int type;

    public FailedDialog(Context context, String message,String leftText,String rightText,int type) {
        super(context);
        this.context = context;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.type = type;
        // Tapping outside does not close the prompt, so an outside touch cannot dismiss it without
        // a button having been chosen.
        setCanceledOnTouchOutside(false);
        // Constructing the object is enough to display it; callers take no separate show step.
        show();
    }

    private void initViews() {
        leftButtonLayout = findViewById(R.id.left_button_layout);
        rightButtonLayout = findViewById(R.id.right_button_layout);
        tips = findViewById(R.id.tips);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);

        tips.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // Listeners are attached to the surrounding layouts rather than the text views, which is
        // why onClick switches on the layout ids.
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_button_layout:
                Logger.info("ShowBluetoothDialog", "onClick: ");
                // Dismissed before the event is sent, so whatever reacts to the event runs with
                // the prompt already gone.
                dismiss();
                if (type == Constants.TYPE_UPDATE){
                    BroadcastHelper.sendEvent(new BusEvent(5,true));
                }else if (type == Constants.TYPE_RETRY){
                    BroadcastHelper.sendEvent(new BusEvent(8,true));
                }else if (type == Constants.TYPE_MOBILE_DATA){
                    // Three right-button types store this flag as true before sending their event,
                    // and no branch in this class ever stores false.
                    Preferences.put("MOBILE_NETWORK_ALLOWED", true);
                    BroadcastHelper.sendEvent(new BusEvent(9,true));
                    Logger.info("ShowBluetoothDialog","TryToDownLoad");
                }else if (type == Constants.TYPE_OPEN_BLUETOOTH){
                    BroadcastHelper.sendEvent(new BusEvent(4099,true));
                    Logger.info("ShowBluetoothDialog","OPen_System_BlueTooth");
                }else if (type == Constants.TYPE_LANGUAGE_CONFIRM){
                    BroadcastHelper.sendEvent(new BusEvent(16384,true));
                    Logger.info("ShowBluetoothDialog","OPen_System_BlueTooth");
                }else if (type == Constants.TYPE_APP_STORE){
                    Logger.debug("ShowBluetoothDialog",
                            "goto app store");
                    // The fixed page is opened and then event 8204 follows; the left button sends
                    // 8204 as well, so both answers produce the same event for this type.
                    Uri uri = Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/APP_ID");
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(it);
                    BroadcastHelper.sendEvent(new BusEvent(8204,true));
                }else if (type == Constants.TYPE_DOWNLOAD_DENIED){
                    Preferences.put("MOBILE_NETWORK_ALLOWED", true);
                    BroadcastHelper.sendEvent(new BusEvent(12,true));
                } else if (type == Constants.TYPE_MOBILE_DATA_ALLOW){
                    Preferences.put("MOBILE_NETWORK_ALLOWED", true);
                    BroadcastHelper.sendEvent(new BusEvent(13,true));
                }
                break;
            // Only five types have a left-button branch; for TYPE_MOBILE_DATA, TYPE_OPEN_BLUETOOTH
            // and TYPE_MOBILE_DATA_ALLOW the left button just dismisses and sends nothing.
            case R.id.left_button_layout:
                dismiss();
                if (type == Constants.TYPE_UPDATE){
                    BroadcastHelper.sendEvent(new BusEvent(6,true));
                }else if (type == Constants.TYPE_RETRY){
                    BroadcastHelper.sendEvent(new BusEvent(4098,true));
                }else if (type == Constants.TYPE_LANGUAGE_CONFIRM){
                    BroadcastHelper.sendEvent(new BusEvent(16386,true));
                    Logger.info("ShowBluetoothDialog","OPen_System_BlueTooth");
                }else if (type == Constants.TYPE_APP_STORE){
                    BroadcastHelper.sendEvent(new BusEvent(8204,true));
                }else if (type == Constants.TYPE_DOWNLOAD_DENIED){
                    // Same event code 12 as the right button but carrying false, so a listener
                    // tells the two answers apart by the flag alone.
                    BroadcastHelper.sendEvent(new BusEvent(12,false));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.failed_dialog);
        // requireNonNull turns a missing window into an immediate NullPointerException; the
        // transparent background lets the layout's own shape show through.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // Must follow setContentView, because findViewById finds nothing until the layout is set.
        initViews();
    }
}
