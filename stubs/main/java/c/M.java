package c;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code ResponseBody} ({@code c.M}) that hands on to the real
 * {@link okhttp3.ResponseBody} (OkHttp 3.14.9).
 */
public final class M {
    final okhttp3.ResponseBody body;

    public M(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** {@link okhttp3.ResponseBody#byteStream()}. */
    public InputStream j() {
        return body.byteStream();
    }

    /** {@link okhttp3.ResponseBody#contentLength()}. */
    public long k() {
        return body.contentLength();
    }

    /** {@link okhttp3.ResponseBody#contentType()}; null when the body has none. */
    public C l() {
        okhttp3.MediaType contentType = body.contentType();
        return contentType == null ? null : new C(contentType);
    }

    /** {@link okhttp3.ResponseBody#source()}. */
    public d.h m() {
        return new d.h(body.source());
    }

    /** {@link okhttp3.ResponseBody#string()}. */
    public String n() throws IOException {
        return body.string();
    }
}
