/*
 * Base for the fixed text pages: subclasses pass a title and a text string id, and onCreateView
 * builds one padded TextView holding the title, a blank line and the text.
 */
package com.huawei.wings.ota.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.wings.ota.base.ui.BaseFragment;

/**
 * A page of the welcome and declaration screens: a title and its text.
 */
class TextPageFragment extends BaseFragment {
    private final int titleId;

    private final int textId;

    TextPageFragment(int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        // 24 dp in pixels; at density 2.0 this is 48 px, and the cast truncates any fraction.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        // Without a unit this size is in sp, so it follows the user's font scale.
        page.setTextSize(16);
        page.setText(getString(titleId) + "\n\n" + getString(textId));
        return page;
    }
}
