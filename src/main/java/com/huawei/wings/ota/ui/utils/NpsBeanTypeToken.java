package com.huawei.wings.ota.ui.utils;

import com.huawei.wings.ota.bean.NpsBean;

class NpsBeanTypeToken extends b.a.a.c.a_2<NpsBean> {

    final NpsFetchCallback callback;

    NpsBeanTypeToken(NpsFetchCallback callback) {
        this.callback = callback;
    }
}
