package c;

import java.nio.charset.Charset;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code MediaType} ({@code c.C}) that hands on to the real
 * {@link okhttp3.MediaType} (OkHttp 3.14.9).
 */
public final class C {
    final okhttp3.MediaType mediaType;

    public C(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** {@link okhttp3.MediaType#parse(String)}: null when the string is not a media type. */
    public static C b(String string) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(string);
        return parsed == null ? null : new C(parsed);
    }

    /** {@link okhttp3.MediaType#charset(Charset)}. */
    public Charset a(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }
}
