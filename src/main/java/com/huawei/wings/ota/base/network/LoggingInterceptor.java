package com.huawei.wings.ota.base.network;

import c.B;
import c.C;
import c.H;
import c.K;
import c.M;
import d.f;
import d.h;

import com.huawei.wings.ota.report.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

final class LoggingInterceptor implements B {
    @Override
    public K a(B.a_2 chain) throws IOException {
        H request = chain.d();
        K response = chain.a(request);
        M Body = response.j();
        long contentLength = Body.k();

        if (HttpUtil.isEncoded(response.n()))
            return response;

        Charset charset = HttpUtil.UTF8;
        h source = Body.m();
        try {
            source.c(Long.MAX_VALUE);
        } catch (IOException e) {
            response.close();
            throw e;
        }
        f buffer = source.a();

        C contentType = Body.l();

        if (contentType != null) {
            try {
                charset = contentType.a(HttpUtil.UTF8);
            } catch (UnsupportedCharsetException e) {
                return response;
            }
        }

        if (!HttpUtil.isTextBody(buffer)) {
            return response;
        }

        if (contentLength != 0) {
            String bodyString = buffer.clone().a(charset);
            Logger.i(HttpUtil.TAG, " response.url():" + response.s().g());
            Logger.i(HttpUtil.TAG, " response.body():" + bodyString);
        }

        return response;
    }

}
