package c;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code Response} ({@code c.K}) that hands on to the real
 * {@link okhttp3.Response} (OkHttp 3.14.9).
 */
public final class K {
    final okhttp3.Response response;

    public K(okhttp3.Response response) {
        this.response = response;
    }

    /** {@link okhttp3.Response#body()}; null when the response has no body. */
    public M j() {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : new M(body);
    }

    /** {@link okhttp3.Response#code()}. */
    public int l() {
        return response.code();
    }

    /** {@link okhttp3.Response#headers()}. */
    public z n() {
        return new z(response.headers());
    }

    /** {@link okhttp3.Response#isSuccessful()}. */
    public boolean o() {
        return response.isSuccessful();
    }

    /** {@link okhttp3.Response#request()}. */
    public H s() {
        return new H(response.request());
    }

    /** {@link okhttp3.Response#close()}. */
    public void close() {
        response.close();
    }

    /** {@link okhttp3.Response#toString()}. */
    @Override
    public String toString() {
        return response.toString();
    }
}
