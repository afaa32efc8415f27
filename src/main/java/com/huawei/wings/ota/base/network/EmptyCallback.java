package com.huawei.wings.ota.base.network;

import c.K;
import c.j;
import c.k;

import java.io.IOException;

class EmptyCallback implements k {
    @Override
    public void a(j call, IOException e) {

    }

    @Override
    public void a(j call, K response) {

    }
}
