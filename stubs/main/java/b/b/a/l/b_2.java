package b.b.a.l;

import android.content.Context;

/**
 * Stand-in for the obfuscated analytics SDK's configuration builder ({@code b.b.a.l.b_2}). The SDK
 * has no served package, so this hands on to nothing: the options are accepted and dropped. It
 * sends nothing and writes no cache file.
 */
public final class b_2 {
    /** Creates the options for the given context (not kept). */
    public b_2(Context context) {
    }

    /** Sets the report type and the collector URL (dropped; never contacted). */
    public b_2 a(int reportType, String collectorUrl) {
        return this;
    }

    /** Sets the app id (dropped). */
    public b_2 a(String appId) {
        return this;
    }

    /** Ends the setup and starts the instance (nothing to start here). */
    public void a() {
    }
}
