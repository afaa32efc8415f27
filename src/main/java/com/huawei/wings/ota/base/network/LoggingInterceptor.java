/*
 * Logs the URL and full text of each plain-text response passing through HttpUtil's client; any
 * other response is returned untouched. The body is buffered in full before the checks, and only a
 * clone of the buffer is read, so the caller can still read the body.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import com.huawei.wings.ota.report.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

final class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        long contentLength = body.contentLength();

        if (HttpUtil.isEncoded(response.headers()))
            return response;

        Charset charset = HttpUtil.UTF8;
        BufferedSource source = body.source();
        try {
            // Loads the whole body into memory. On a read error the response is closed before
            // rethrowing, so its connection is released.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            response.close();
            throw e;
        }
        Buffer buffer = source.getBuffer();

        MediaType contentType = body.contentType();

        if (contentType != null) {
            try {
                charset = contentType.charset(HttpUtil.UTF8);
            } catch (UnsupportedCharsetException e) {
                return response;
            }
        }

        if (!HttpUtil.isTextBody(buffer)) {
            return response;
        }

        // An unknown length of -1 is still logged; only a declared empty body is skipped.
        if (contentLength != 0) {
            String bodyString = buffer.clone().readString(charset);
            Logger.i(HttpUtil.TAG, " response.url():" + response.request().url());
            Logger.i(HttpUtil.TAG, " response.body():" + bodyString);
        }

        return response;
    }

}
