/*
 * Shows the service-terms dialog, whose body text carries two link spans. Taps outside the dialog
 * do not close it. The constructor calls show(), which runs onCreate. onCreate inflates the
 * layout, then bindViews finds the views and wires the two button layouts, and only then does
 * setupProtocolText fill contentText, which needs that view bound. The right button stores
 * SERVICE_AGREE in Preferences and broadcasts event 8201. The left button broadcasts event 8202
 * and stores nothing. Each button dismisses the dialog before its event is sent.
 */
package com.huawei.wings.ota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.common.event.MessageEvent;
import com.huawei.wings.ota.report.BroadcastHelper;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.report.Preferences;
import com.huawei.wings.ota.ui.utils.ProtocolSpan;

import java.util.Objects;

/**
 * 服务协议弹窗处理类
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept from the constructor; read for string and color resources and handed to each
     * ProtocolSpan.
     */
    private Context context;

    private boolean protocolChecked = false;

    private TextView updateText;

    private LinearLayout leftButtonLayout;

    private LinearLayout rightButtonLayout;

    private TextView cancelText;

    private TextView contentText;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        // Callers get a visible dialog just by constructing one, because show() runs onCreate
        // during this call; the context field is set before that so onCreate can use it.
        this.show();
    }

    /**
     * 生成显示文字
     */
    private void setupProtocolText() {
        // Each title is wrapped in its own SpannableString so that its span runs from 0 to exactly
        // the title length; the two spans differ only in title and in the code passed, 0x5000 or
        // 0x5001.
        String userProtocolTitle = context.getResources().getString(R.string.service_protocol_tips4);
        String privacyTitle = context.getResources().getString(R.string.service_protocol_tips6);
        SpannableString userProtocolText = new SpannableString(userProtocolTitle);
        SpannableString privacyText = new SpannableString(privacyTitle);
        ProtocolSpan userProtocolSpan = new ProtocolSpan(userProtocolTitle, context, 0x5000);
        ProtocolSpan privacySpan = new ProtocolSpan(privacyTitle, context, 0x5001);
        userProtocolText.setSpan(userProtocolSpan, 0, userProtocolTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(privacySpan, 0, privacyTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 拼接普通文字与可点击的协议文字
        contentText.setText(context.getResources().getString(R.string.service_protocol_tips2));
        // append keeps the spans of a SpannableString, so the final text reads tips2, user link,
        // tips5, privacy link, tips7 in that order.
        contentText.append(userProtocolText);
        contentText.append(context.getResources().getString(R.string.service_protocol_tips5));
        contentText.append(privacyText);
        contentText.append(context.getResources().getString(R.string.service_protocol_tips7));
        // LinkMovementMethod passes taps on the text to clickable spans inside it, and the
        // highlight color shades a span while it is pressed.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(context.getResources().getColor(R.color.press_color));
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; the two tip
     * strings are parsed with Html.fromHtml so their markup is rendered rather than shown as tags.
     */
    private void bindViews() {
        leftButtonLayout = findViewById(R.id.left_button_layout);
        rightButtonLayout = findViewById(R.id.right_button_layout);
        cancelText = findViewById(R.id.cancel);
        updateText = findViewById(R.id.update);
        contentText = findViewById(R.id.text);
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        TextView serviceProtocolActivityTips1 = findViewById(R.id.service_protocol_activity_tips1);
        serviceProtocolActivityTips1.setText(Html.fromHtml(
                context.getResources().getString(R.string.service_protocol_activity_tips1)));
        TextView serviceProtocolActivityTips2 = findViewById(R.id.service_protocol_activity_tips2);
        serviceProtocolActivityTips2.setText(Html.fromHtml(
                context.getResources().getString(R.string.service_protocol_activity_tips2)));
    }

    @Override
    public void onClick(View v) {
        // Only the two button layouts are registered with this listener, so only their ids reach
        // the cases below.
        switch (v.getId()) {
            case R.id.left_button_layout:
                // The left button logs "finish" and sends 8202 without writing any preference.
                this.dismiss();
                BroadcastHelper.sendEvent(new MessageEvent(8202, true));
                Logger.info("ShowServiceDialog", "finish");
                break;
            case R.id.right_button_layout:
                this.dismiss();
                // Only this branch writes the SERVICE_AGREE key, using the same string as its
                // value, before sending event 8201.
                Preferences.putString("SERVICE_AGREE", "SERVICE_AGREE");
                BroadcastHelper.sendEvent(new MessageEvent(8201, true));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("ShowServiceDialog", "oncreate");
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requireNonNull throws at once if the dialog has no window; otherwise the window
        // background is made transparent so only the layout's own drawing shows.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.dialog_service_protocol);
        // The order is fixed: setupProtocolText writes to contentText, which bindViews assigns.
        bindViews();
        setupProtocolText();
    }
}
