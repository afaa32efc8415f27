package c;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code Request} ({@code c.H}) that hands on to the real
 * {@link okhttp3.Request} (OkHttp 3.14.9).
 */
public final class H {
    final okhttp3.Request request;

    public H(okhttp3.Request request) {
        this.request = request;
    }

    /** {@link okhttp3.Request#url()}. */
    public okhttp3.HttpUrl g() {
        return request.url();
    }

    /**
     * Stand-in for the obfuscated {@code Request.Builder} ({@code c.H.a_2}) that hands on to the real
     * {@link okhttp3.Request.Builder}.
     *
     * <p>Every request of the app gets its URL through {@link #b(String)}. When the system property
     * {@value #BASE_URL_PROPERTY} is set (for example {@code http://127.0.0.1:8080}), that method
     * replaces the scheme, host and port of the given URL by the property's value and keeps the
     * path, query and fragment; unset or blank, URLs pass unchanged. The property is read on every
     * call.
     */
    public static final class a_2 {
        /** Name of the system property holding the local base URL. */
        public static final String BASE_URL_PROPERTY = "ota.base.url";

        final okhttp3.Request.Builder builder;

        /** {@link okhttp3.Request.Builder#Builder()}. */
        public a_2() {
            this.builder = new okhttp3.Request.Builder();
        }

        /**
         * {@link okhttp3.Request.Builder#url(String)}, after mapping the URL onto
         * {@value #BASE_URL_PROPERTY} when that property is set.
         */
        public a_2 b(String url) {
            builder.url(rebase(url, System.getProperty(BASE_URL_PROPERTY)));
            return this;
        }

        /** {@link okhttp3.Request.Builder#post(okhttp3.RequestBody)}. */
        public a_2 a(J body) {
            builder.post(body == null ? null : body.body);
            return this;
        }

        /** {@link okhttp3.Request.Builder#addHeader(String, String)}. */
        public a_2 a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** {@link okhttp3.Request.Builder#build()}. */
        public H a() {
            return new H(builder.build());
        }

        /**
         * Puts the scheme, host and port of {@code base} into {@code url}, keeping its path and
         * query. Returns {@code url} unchanged when either is not an http(s) URL, as when
         * {@code base} is unset.
         */
        private static String rebase(String url, String base) {
            okhttp3.HttpUrl target = url == null ? null : okhttp3.HttpUrl.parse(url);
            okhttp3.HttpUrl local = base == null ? null : okhttp3.HttpUrl.parse(base.trim());
            if (target == null || local == null) {
                return url;
            }
            return target.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port())
                    .build().toString();
        }
    }
}
