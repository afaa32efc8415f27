/*
 * Text page titled by the questions string, with answer1 as its body.
 */
package com.huawei.wings.ota.ui.fragment;

import com.huawei.wings.ota.R;

/**
 * The declaration screen's questions and answers.
 */
public class DeclareFragmentQA extends TextPageFragment {
    public DeclareFragmentQA() {
        super(R.string.questions, R.string.answer1);
    }
}
