/*
 * Text page whose title and body come from the looks and looks_introduction string resources.
 */
package com.huawei.wings.ota.ui.fragment;

import com.huawei.wings.ota.R;

/**
 * The declaration screen's first page: the earphones' appearance.
 */
public class DeclareFragmentGuise extends TextPageFragment {
    public DeclareFragmentGuise() {
        super(R.string.looks, R.string.looks_introduction);
    }
}
