package d;

import java.io.EOFException;
import java.nio.charset.Charset;

/**
 * Stand-in for the obfuscated Okio {@code Buffer} ({@code d.f}) that hands on to the real
 * {@link okio.Buffer} (Okio 1.17.2).
 */
public final class f {
    final okio.Buffer buffer;

    /** {@link okio.Buffer#Buffer()}. */
    public f() {
        this(new okio.Buffer());
    }

    public f(okio.Buffer buffer) {
        this.buffer = buffer;
    }

    /** {@link okio.Buffer#size()}. */
    public long size() {
        return buffer.size();
    }

    /** {@link okio.Buffer#copyTo(okio.Buffer, long, long)}. */
    public f a(f out, long offset, long byteCount) {
        buffer.copyTo(out.buffer, offset, byteCount);
        return this;
    }

    /** {@link okio.Buffer#exhausted()}. */
    public boolean c() {
        return buffer.exhausted();
    }

    /** {@link okio.Buffer#readUtf8CodePoint()}. */
    public int p() throws EOFException {
        return buffer.readUtf8CodePoint();
    }

    /** {@link okio.Buffer#clone()}: a deep copy. */
    @Override
    public f clone() {
        return new f(buffer.clone());
    }

    /** {@link okio.Buffer#readString(Charset)}. */
    public String a(Charset charset) {
        return buffer.readString(charset);
    }
}
