package b.a.a;

import java.lang.reflect.Type;

/**
 * Stand-in for the obfuscated Gson ({@code b.a.a.o}) that hands on to the real
 * {@link com.google.gson.Gson} (Gson 2.10.1).
 */
public final class o {
    final com.google.gson.Gson gson;

    /** {@link com.google.gson.Gson#Gson()}. */
    public o() {
        this.gson = new com.google.gson.Gson();
    }

    /** {@link com.google.gson.Gson#toJson(Object)}. */
    public String a(Object src) {
        return gson.toJson(src);
    }

    /** {@link com.google.gson.Gson#fromJson(String, Type)}. */
    public <T> T a(String json, Type typeOfT) throws com.google.gson.JsonSyntaxException {
        return gson.fromJson(json, typeOfT);
    }
}
