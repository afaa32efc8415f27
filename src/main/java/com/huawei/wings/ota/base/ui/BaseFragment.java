package com.huawei.wings.ota.base.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's pager and page fragments.
 */
public class BaseFragment extends Fragment {
}
