package c;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code OkHttpClient} ({@code c.E}) that hands on to the real
 * {@link okhttp3.OkHttpClient} (OkHttp 3.14.9).
 */
public final class E {
    final okhttp3.OkHttpClient client;

    /** {@link okhttp3.OkHttpClient#OkHttpClient()}. */
    public E() {
        this(new okhttp3.OkHttpClient());
    }

    public E(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    /** {@link okhttp3.OkHttpClient#newBuilder()}. */
    public a_2 r() {
        return new a_2(client.newBuilder());
    }

    /** {@link okhttp3.OkHttpClient#newCall(okhttp3.Request)}. */
    public j a(H request) {
        return new j(client.newCall(request.request));
    }

    /**
     * Stand-in for the obfuscated {@code OkHttpClient.Builder} ({@code c.E.a_2}) that hands on to the
     * real {@link okhttp3.OkHttpClient.Builder}.
     */
    public static final class a_2 {
        final okhttp3.OkHttpClient.Builder builder;

        public a_2(okhttp3.OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** {@link okhttp3.OkHttpClient.Builder#connectTimeout(long, TimeUnit)}. */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** {@link okhttp3.OkHttpClient.Builder#readTimeout(long, TimeUnit)}. */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** {@link okhttp3.OkHttpClient.Builder#writeTimeout(long, TimeUnit)}. */
        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /**
         * {@link okhttp3.OkHttpClient.Builder#addInterceptor(okhttp3.Interceptor)}: adds a real
         * interceptor that wraps the chain in {@link B.a_2}, calls the project's {@link B} and
         * unwraps the {@link K} it returns.
         */
        public a_2 a(final B interceptor) {
            builder.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                    K response = interceptor.a(new B.a_2(chain));
                    return response == null ? null : response.response;
                }
            });
            return this;
        }

        /** {@link okhttp3.OkHttpClient.Builder#build()}. */
        public E a() {
            return new E(builder.build());
        }
    }
}
