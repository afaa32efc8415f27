package b.a.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the obfuscated Gson {@code TypeToken} ({@code b.a.a.c.a_2}) whose type hands on to the
 * real {@link com.google.gson.Gson#fromJson(String, Type)} (Gson 2.10.1) through {@code b.a.a.o}.
 *
 * <p>It does not extend {@link com.google.gson.reflect.TypeToken}: Gson 2.10.1 refuses a subclass of a
 * subclass of TypeToken ("Must only create direct subclasses of TypeToken"), and the project's tokens
 * are subclasses of this class. Instead it reads, like TypeToken does, the type argument its subclass
 * gives in {@code extends a_2<...>}, and {@link #b()} returns it. An indirect subclass works when the
 * argument is a concrete type or a class type variable bound further down.
 */
public class a_2<T> {
    private final Type type;

    protected a_2() {
        this.type = typeArgument(getClass());
    }

    /** {@link com.google.gson.reflect.TypeToken#getType()}. */
    public final Type b() {
        return type;
    }

    private static Type typeArgument(Class<?> subclass) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> current = subclass;
        while (current != null && current != a_2.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(vars[i], arg);
                }
            }
            current = superClass;
        }
        Type result = bound.get(a_2.class.getTypeParameters()[0]);
        if (result == null || result instanceof TypeVariable) {
            throw new IllegalStateException(
                    "a_2 must be created with a type argument, e.g. new a_2<List<String>>() {}; got "
                            + subclass.getName());
        }
        return result;
    }
}
