/*
 * Shows a two-button new-version dialog with a caller-given title, tip and two button labels. The
 * constructor stores them and calls show(). show() runs onCreate, where bindViews fills the views
 * and registers both button layouts. The forced flag picks which event each button sends. The left
 * button sends 0x2008 when not forced and 0x2006 when forced. The right button sends 0x2005 or
 * 0x2007 in the same way. The dialog is closed before each event.
 */
package com.huawei.wings.ota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.common.event.MessageEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;

/**
 * 新版本弹窗处理类
 */
public class NewVersionDialog extends Dialog implements View.OnClickListener {

    /**
     * 显示升级弹窗
     *
     * @param context      上下文
     * @param versionTitle 版本标题
     * @param tips         提示内容
     * @param cancelText   取消按钮文字
     * @param updateText   更新按钮文字
     * @param forced       是否强制
     */
    public NewVersionDialog(@NonNull Context context, String versionTitle, String tips,
                            String cancelText, String updateText, boolean forced) {
        super(context);
        // Fields are set before show(), because show() runs onCreate, where bindViews reads them.
        this.versionTitle = versionTitle;
        this.tips = tips;
        this.cancelText = cancelText;
        this.updateText = updateText;
        this.forced = forced;
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    private String versionTitle;

    private String tips;

    private String cancelText;

    private String updateText;

    /**
     * Selects which pair of event codes the buttons send; in this class it changes nothing about
     * the layout or how the dialog can be closed.
     */
    private boolean forced;

    private TextView versionTitleView;

    private LinearLayout leftButtonLayout;

    private LinearLayout rightButtonLayout;

    private TextView tipsView;

    private TextView cancelView;

    private TextView updateView;

    /**
     * 获取布局id
     */
    private void bindViews() {
        // Also copies the stored texts into the views and registers both button layouts; it must
        // follow setContentView.
        leftButtonLayout = findViewById(R.id.left_button_layout);
        rightButtonLayout = findViewById(R.id.right_button_layout);
        versionTitleView = findViewById(R.id.version_title);
        tipsView = findViewById(R.id.tips);
        cancelView = findViewById(R.id.cancel);
        updateView = findViewById(R.id.update);
        versionTitleView.setText(versionTitle);
        tipsView.setText(tips);
        cancelView.setText(cancelText);
        updateView.setText(updateText);
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch; taps on views other than the two layouts do nothing.
        switch (v.getId()) {
            case R.id.left_button_layout:
                this.dismiss();
                // Not forced: logs and sends 0x2008. Forced: sends 0x2006 without logging.
                if (!forced) {
                    Logger.info("ShowVersionDialog", "dialog is dissmiss!");
                    BroadcastHelper.sendEvent(new MessageEvent(0x2008, true));
                } else {
                    BroadcastHelper.sendEvent(new MessageEvent(0x2006, true));
                }
                break;
            case R.id.right_button_layout:
                // 弹窗仍在显示时才关闭
                if (this.isShowing()) {
                    this.dismiss();
                }
                // Not forced sends 0x2005 and forced sends 0x2007, each followed by a log line.
                if (!forced) {
                    BroadcastHelper.sendEvent(new MessageEvent(0x2005, true));
                    Logger.info("\u53d1\u9001\u8fdb\u5165OTAActivity\uff0c\u91cd\u65b0\u68c0\u67e5\u7248\u672c\u7684\u6307\u4ee4");
                } else {
                    BroadcastHelper.sendEvent(new MessageEvent(0x2007, true));
                    Logger.info("\u53d1\u9001\u8fdb\u5165OTAActivity\uff0c\u76f4\u63a5\u8fdb\u5165\u4e0b\u8f7d\u9875\u9762");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_version_dialog);
        // Runs after setContentView, as in the other dialogs, before the views are bound.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bindViews();
    }
}
