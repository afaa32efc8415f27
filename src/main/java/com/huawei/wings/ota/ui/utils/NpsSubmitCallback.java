package com.huawei.wings.ota.ui.utils;

import com.huawei.wings.ota.bean.NpsSubmitResponseBean;

/**
 * The Gson type of the submit response. Keeps the NpsSubmitCallback2 that created it.
 */
class NpsSubmitCallback extends b.a.a.c.a_2<NpsSubmitResponseBean> {
    final NpsSubmitCallback2 parent;

    NpsSubmitCallback(NpsSubmitCallback2 parent) {
        this.parent = parent;
    }
}
