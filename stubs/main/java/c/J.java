package c;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code RequestBody} ({@code c.J}) that hands on to the real
 * {@link okhttp3.RequestBody} (OkHttp 3.14.9).
 */
public final class J {
    final okhttp3.RequestBody body;

    public J(okhttp3.RequestBody body) {
        this.body = body;
    }

    /** {@link okhttp3.RequestBody#create(okhttp3.MediaType, String)}. */
    public static J a(C contentType, String content) {
        return new J(okhttp3.RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }
}
