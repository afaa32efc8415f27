package c;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code Headers} ({@code c.z}) that hands on to the real
 * {@link okhttp3.Headers} (OkHttp 3.14.9).
 */
public final class z {
    final okhttp3.Headers headers;

    public z(okhttp3.Headers headers) {
        this.headers = headers;
    }

    /** {@link okhttp3.Headers#get(String)}. */
    public String b(String name) {
        return headers.get(name);
    }
}
