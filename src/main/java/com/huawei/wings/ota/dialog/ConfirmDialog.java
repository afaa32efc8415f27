/*
 * Shows a one-button notice whose tip text and button label come from the caller. The constructor
 * stores the values and calls show(). show() runs onCreate, where bindViews copies the values into
 * the views. A tap dismisses the dialog, and then the type picks the follow-up.
 * TYPE_UPDATE_BUTTON_ENABLE only logs, TYPE_UPDATE_FAILED broadcasts 0x1002, and
 * TYPE_UPDATE_NOTICE broadcasts 0x200D.
 */
package com.huawei.wings.ota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.Constants;
import com.huawei.wings.ota.R;
import com.huawei.wings.ota.common.event.MessageEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;

import java.util.Objects;

/**
 * 更新提示弹窗处理类
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * 显示确认弹窗
     *
     * @param context    上下文
     * @param tips       提示内容
     * @param buttonText 按钮文字
     * @param type       弹窗类型
     */
    public ConfirmDialog(Context context, String tips, String buttonText, int type) {
        super(context);
        // The fields are assigned before show(), because show() runs onCreate, and bindViews there
        // reads tips and buttonText.
        this.tips = tips;
        this.buttonText = buttonText;
        this.type = type;
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    private String tips;

    private String buttonText;

    private int type;

    private LinearLayout buttonLayout;

    private TextView tipsView;

    private TextView buttonView;

    private void bindViews() {
        buttonLayout = findViewById(R.id.button_layout);
        tipsView = findViewById(R.id.tips);
        buttonView = findViewById(R.id.button);
        // The texts come straight from the constructor arguments; null or empty strings just give
        // an empty view.
        tipsView.setText(tips);
        buttonView.setText(buttonText);
        buttonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the button layout has this listener, so every tap that passes this check dismisses
        // the dialog.
        if (view.getId() == R.id.button_layout) {
            this.dismiss();
            // The type is compared with three constants in turn; a value matching none closes the
            // dialog and sends no event.
            if (type == Constants.TYPE_UPDATE_BUTTON_ENABLE) {
                Logger.info("ShowUpdateDialog", "UpdataButtonEnable");
            } else if (type == Constants.TYPE_UPDATE_FAILED) {
                BroadcastHelper.sendEvent(new MessageEvent(0x1002, true));
            } else if (type == Constants.TYPE_UPDATE_NOTICE) {
                BroadcastHelper.sendEvent(new MessageEvent(0x200D, true));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_dialog);
        // The background is set after setContentView; requireNonNull throws if the dialog has no
        // window.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        bindViews();
    }

    /**
     * Only passes the flag on to Dialog, so the constructor's false reaches the base class
     * unchanged.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }
}
