/*
 * Shows a one-button failure notice with a title, tip text and button label given by the caller.
 * The constructor stores them and calls show(). show() runs onCreate, which inflates the layout
 * and lets bindViews copy the strings into the views. Tapping the button dismisses the dialog and
 * broadcasts event 0x1002. ConfirmDialog sends the same code for its failure type.
 */
package com.huawei.wings.ota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.common.event.MessageEvent;
import com.huawei.wings.ota.report.BroadcastHelper;

import java.util.Objects;

/**
 * 更新失败弹窗处理类
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    /**
     * 显示升级失败弹窗
     *
     * @param context    上下文
     * @param title      标题
     * @param tips       提示内容
     * @param buttonText 按钮文字
     * @param forced     是否强制
     */
    public MessageDialog(Context context, String title, String tips, String buttonText,
                         boolean forced) {
        super(context);
        // Assigned before show(), because show() runs onCreate, whose bindViews reads these
        // fields.
        this.title = title;
        this.tips = tips;
        this.buttonText = buttonText;
        this.forced = forced;
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    private String title;

    private String tips;

    private String buttonText;

    private boolean forced;

    private TextView versionTitleView;

    private LinearLayout buttonLayout;

    private TextView tipsView;

    private TextView updateView;

    private void bindViews() {
        buttonLayout = findViewById(R.id.button_layout);
        versionTitleView = findViewById(R.id.version_title);
        tipsView = findViewById(R.id.tips);
        updateView = findViewById(R.id.update);
        // Title, tip and label are shown exactly as passed.
        versionTitleView.setText(title);
        tipsView.setText(tips);
        updateView.setText(buttonText);
        buttonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button layout is the only view with this listener.
        if (v.getId() == R.id.button_layout) {
            this.dismiss();
            // The event goes out after dismiss, whatever the constructor's forced flag.
            BroadcastHelper.sendEvent(new MessageEvent(0x1002, true));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_update_failed_dialog);
        // The window background is made transparent after the content is set; requireNonNull
        // throws if no window exists.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        bindViews();
    }
}
