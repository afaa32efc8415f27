package com.huawei.wings.ota.base.network;

import c.B;
import c.C;
import c.E;
import c.H;
import c.J;
import c.K;
import c.j;
import c.z;
import d.f;

import com.huawei.wings.ota.report.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class HttpUtil {
    static final String TAG = "l";
    static final Charset UTF8 = StandardCharsets.UTF_8;

    private static B createInterceptor() {
        return new LoggingInterceptor();
    }

    private static E createClient() {
        E.a_2 builder =
                new E().r();
        builder.a(5, TimeUnit.SECONDS);
        builder.b(5, TimeUnit.SECONDS);
        builder.c(5, TimeUnit.SECONDS);
        builder.a(createInterceptor());
        return builder.a();
    }

    static boolean isEncoded(z headers) {
        String contentEncoding = headers.b("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    static boolean isTextBody(f buffer) {
        try {
            f prefix = new f();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.a(prefix, 0, byteCount);

            for (int i = 0; i < 16; i++) {
                if (prefix.c()) {
                    break;
                }
                int codePoint = prefix.p();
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
        E client = createClient();
        J body = J.a(C.b("application/json;charset=UTF-8"), json);

        H.a_2 requestBuilder =
                new H.a_2();
        requestBuilder.b(URL);
        requestBuilder.a(body);
        H request = requestBuilder.a();

        j call = client.a(request);
        call.a(new PostResponseCallback(callback));
    }

    public interface ResponseCallback {
        void onResponse(K response);
        void onFailure(IOException e);
    }
}
