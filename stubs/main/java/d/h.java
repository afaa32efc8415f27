package d;

import java.io.IOException;

/**
 * Stand-in for the obfuscated Okio {@code BufferedSource} ({@code d.h}) that hands on to the real
 * {@link okio.BufferedSource} (Okio 1.17.2).
 */
public final class h {
    final okio.BufferedSource source;

    public h(okio.BufferedSource source) {
        this.source = source;
    }

    /** {@link okio.BufferedSource#request(long)}. */
    public boolean c(long byteCount) throws IOException {
        return source.request(byteCount);
    }

    /**
     * {@link okio.BufferedSource#getBuffer()} (the non-deprecated {@code buffer()}): the source's own
     * buffer, not a copy.
     */
    public f a() {
        return new f(source.getBuffer());
    }
}
