package c;

import java.io.IOException;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code Interceptor} ({@code c.B}), implemented by project
 * classes. {@link E.a_2#a(B)} hands it on to the real {@link okhttp3.Interceptor} (OkHttp 3.14.9)
 * through an adapter that wraps the real chain in {@link a_2}.
 */
public interface B {
    /** {@link okhttp3.Interceptor#intercept(okhttp3.Interceptor.Chain)}. */
    K a(a_2 chain) throws IOException;

    /**
     * Stand-in for the obfuscated {@code Interceptor.Chain} ({@code c.B.a_2}) that hands on to the real
     * {@link okhttp3.Interceptor.Chain}.
     */
    final class a_2 {
        final okhttp3.Interceptor.Chain chain;

        public a_2(okhttp3.Interceptor.Chain chain) {
            this.chain = chain;
        }

        /** {@link okhttp3.Interceptor.Chain#request()}. */
        public H d() {
            return new H(chain.request());
        }

        /** {@link okhttp3.Interceptor.Chain#proceed(okhttp3.Request)}. */
        public K a(H request) throws IOException {
            return new K(chain.proceed(request.request));
        }
    }
}
