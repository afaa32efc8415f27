/*
 * An OkHttp interceptor that can send every request to another origin chosen by a system property.
 */
package com.huawei.wings.ota.base.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting {@value #BASE_URL_PROPERTY} (a system property, for example {@code http://127.0.0.1:8080}):
 * when set, each request's scheme, host and port are replaced by its own, and path and query stay.
 * Unset, requests pass unchanged. It is read on every request.
 */
final class BaseUrlInterceptor implements Interceptor {
    static final String BASE_URL_PROPERTY = "ota.base.url";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty(BASE_URL_PROPERTY);
        // The value is trimmed first, so surrounding spaces are allowed. A blank or unparsable
        // value makes parse return null, and the request then passes unchanged.
        HttpUrl local = base == null ? null : HttpUrl.parse(base.trim());
        if (local == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
