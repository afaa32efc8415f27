/*
 * Sends JSON POST requests, each on a freshly built OkHttp client with 5-second timeouts. It also
 * holds the helpers LoggingInterceptor uses to decide whether a response body can be logged as
 * text. Results reach the caller's ResponseCallback through PostResponseCallback on OkHttp's
 * worker thread, not the main thread.
 */
package com.huawei.wings.ota.base.network;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import com.huawei.wings.ota.report.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class HttpUtil {
    static final String TAG = "l";
    static final Charset UTF8 = StandardCharsets.UTF_8;

    private static Interceptor createInterceptor() {
        return new LoggingInterceptor();
    }

    private static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so BaseUrlInterceptor sees the request
        // before LoggingInterceptor.
        builder.addInterceptor(new BaseUrlInterceptor());
        builder.addInterceptor(createInterceptor());
        return builder.build();
    }

    static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" means the body is sent as-is, while any other value, such
        // as gzip, counts as encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Samples up to 16 code points from the first 64 bytes, and one control character other than
     * whitespace marks the body as binary. A tab passes, a NUL byte fails and an empty buffer
     * counts as text. A multi-byte sequence cut off by the 64-byte limit raises EOFException and
     * returns false.
     */
    static boolean isTextBody(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);

            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    public static void post(String URL, String json, ResponseCallback callback) {
        Logger.i(TAG, "do Post");
        OkHttpClient client = createClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(URL);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        call.enqueue(new PostResponseCallback(callback));
    }

    public interface ResponseCallback {
        void onResponse(Response response);
        void onFailure(IOException e);
    }
}
