/*
 * Text page built from the connect_cell_phone and connect_cell_phone_tips string resources, with
 * no behaviour of its own.
 */
package com.huawei.wings.ota.ui.fragment;

import com.huawei.wings.ota.R;

/**
 * The second welcome page: connecting the earphones to the phone.
 */
public class WelcomePageTheSecondFragment extends TextPageFragment {
    public WelcomePageTheSecondFragment() {
        super(R.string.connect_cell_phone, R.string.connect_cell_phone_tips);
    }
}
