/*
 * Clickable span that opens either the user agreement or the privacy statement screen from its
 * context, chosen by the type code passed to the constructor, and draws its text in service_color.
 */
package com.huawei.wings.ota.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.activity.PrivacyStatementActivity;
import com.huawei.wings.ota.ui.activity.UserProtocolActivity;

/**
 * 显示可以点击的关于用户协议与隐私声明文本
 */
public class ProtocolSpan extends ClickableSpan {

    private String label;

    private Context context;

    private int spanType;

    public ProtocolSpan(String text, Context context, int clickType) {
        this.label = text;
        this.context = context;
        this.spanType = clickType;
    }

    @Override
    public void onClick(View view) {
        // Any type other than 20480 or 20481 makes a click do nothing.
        if (spanType == 20480) {
            Logger.i("ShowClickableSpan", "Service_To_UserProtocol");
            // The check comes after the log, so a rejected rapid tap is still logged.
            if (OtaCommonUtils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, UserProtocolActivity.class);
            // Outside an Activity, startActivity without FLAG_ACTIVITY_NEW_TASK can throw, so the
            // span expects an Activity context.
            context.startActivity(intent);
        } else if (spanType == 20481) {
            Logger.i("ShowClickableSpan", "Service_To_Privacy_Statement");
            if (OtaCommonUtils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, PrivacyStatementActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default underline and link colour are not
        // applied; only this colour is.
        ds.setColor(context.getResources().getColor(R.color.service_color));
    }
}
