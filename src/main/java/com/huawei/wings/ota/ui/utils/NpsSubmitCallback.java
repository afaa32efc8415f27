package com.huawei.wings.ota.ui.utils;

import com.huawei.wings.ota.bean.NpsSubmitResponseBean;

import com.huawei.wings.ota.base.network.ResponseCallback;

/**
 * Keeps the NpsSubmitter that created it. No response handling is overridden here.
 */
class NpsSubmitCallback extends ResponseCallback<NpsSubmitResponseBean> {
    final NpsSubmitter parent;

    NpsSubmitCallback(NpsSubmitter parent) {
        this.parent = parent;
    }
}
