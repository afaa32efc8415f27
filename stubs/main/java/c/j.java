package c;

import java.io.IOException;

/**
 * Stand-in for the obfuscated OkHttp 3 {@code Call} ({@code c.j}) that hands on to the real
 * {@link okhttp3.Call} (OkHttp 3.14.9). {@link #a(k)} adapts the project's {@link k} into an
 * {@link okhttp3.Callback}; the callback receives this same wrapper.
 */
public final class j {
    final okhttp3.Call call;

    public j(okhttp3.Call call) {
        this.call = call;
    }

    /** {@link okhttp3.Call#enqueue(okhttp3.Callback)}. */
    public void a(final k callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.a(j.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.a(j.this, new K(response));
            }
        });
    }

    /** {@link okhttp3.Call#cancel()}. */
    public void cancel() {
        call.cancel();
    }

    /** {@link okhttp3.Call#isCanceled()}. */
    public boolean j() {
        return call.isCanceled();
    }
}
