/*
 * Subclassing TypeToken fixes NpsBean as the generic type Gson reads when NpsFetchCallback parses
 * survey JSON.
 */
package com.huawei.wings.ota.ui.utils;

import com.google.gson.reflect.TypeToken;
import com.huawei.wings.ota.bean.NpsBean;

class NpsBeanTypeToken extends TypeToken<NpsBean> {

    final NpsFetchCallback callback;

    NpsBeanTypeToken(NpsFetchCallback callback) {
        this.callback = callback;
    }
}
