package c;

import java.io.IOException;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code Callback} ({@code c.k}), implemented by project
 * classes. {@link j#a(k)} hands it on to the real {@link okhttp3.Callback} (OkHttp 3.14.9) through an
 * adapter: {@code onFailure} calls {@link #a(j, IOException)}, {@code onResponse} calls
 * {@link #a(j, K)}.
 */
public interface k {
    /** {@link okhttp3.Callback#onFailure(okhttp3.Call, IOException)}. */
    void a(j call, IOException e);

    /** {@link okhttp3.Callback#onResponse(okhttp3.Call, okhttp3.Response)}. */
    void a(j call, K response) throws IOException;
}
