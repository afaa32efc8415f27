/*
 * Subclassing TypeToken captures NpsSubmitResponseBean as a generic type that Gson can read at
 * runtime; parent is stored but not read here.
 */
package com.huawei.wings.ota.ui.utils;

import com.google.gson.reflect.TypeToken;
import com.huawei.wings.ota.bean.NpsSubmitResponseBean;

/**
 * The Gson type of the submit response. Keeps the NpsSubmitCallback that created it.
 */
class NpsSubmitResponseTypeToken extends TypeToken<NpsSubmitResponseBean> {
    final NpsSubmitCallback parent;

    NpsSubmitResponseTypeToken(NpsSubmitCallback parent) {
        this.parent = parent;
    }
}
