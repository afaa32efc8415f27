/*
 * Shows a one-button notice whose action code decides what the button does: it always dismisses
 * the dialog, and for TYPE_NPS_FINISH it also ends the hosting activity. The constructor stores
 * the text and action and calls show() only while that activity is not finishing, so no window is
 * opened for an activity that is closing. onCreate then inflates the layout and calls initViews to
 * fill it in.
 */
package com.huawei.wings.ota.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.R;

import java.util.Objects;

public class NpsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout buttonLayout;
    private TextView tips, button;
    private String tipText, buttonText;
    private int action;


    public NpsDialog(Context context, String tip, String button, int action) {
        super(context);
        this.context = context;
        tipText = tip;
        buttonText = button;
        this.action = action;
        setCanceledOnTouchOutside(false);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here, and again in onClick for TYPE_NPS_FINISH.
        if (!((Activity) this.context).isFinishing()) {
            show();
        }
    }


    private void initViews() {
        buttonLayout = findViewById(R.id.button_layout);
        tips = findViewById(R.id.tips);
        button = findViewById(R.id.button);

        tips.setText(tipText);
        button.setText(buttonText);

        buttonLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_layout) {
            dismiss();
            // for this action the hosting activity is closed as well
            if (action == Constants.TYPE_NPS_FINISH) {
                ((Activity) this.context).finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nps_dialog);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Only delegates to Dialog, so the behaviour is the same as the base class.
        super.setCanceledOnTouchOutside(cancel);
    }
}
