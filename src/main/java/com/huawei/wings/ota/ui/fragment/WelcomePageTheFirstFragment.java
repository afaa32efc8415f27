/*
 * Text page built from the first_use and first_use_tips string resources, with no behaviour of its
 * own.
 */
package com.huawei.wings.ota.ui.fragment;

import com.huawei.wings.ota.R;

/**
 * The first welcome page: using the earphones for the first time.
 */
public class WelcomePageTheFirstFragment extends TextPageFragment {
    public WelcomePageTheFirstFragment() {
        super(R.string.first_use, R.string.first_use_tips);
    }
}
