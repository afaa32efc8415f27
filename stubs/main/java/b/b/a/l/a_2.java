package b.b.a.l;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the obfuscated analytics SDK's static entry point ({@code b.b.a.l.a_2}). The SDK has
 * no served package, so this hands on to nothing: it is an in-memory recorder. {@link #a(String,
 * LinkedHashMap)} keeps each event (name and a copy of its key/values), {@link #a()} does nothing.
 * Nothing is sent and no cache file is written (so the app's cache-file check always sees "reported").
 * Tests read the record with {@link #events()} and clear it with {@link #reset()}.
 */
public final class a_2 {
    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> values;

        Event(String name, Map<String, String> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    private a_2() {
    }

    /** Records the event {@code eventId} with its key/values (copied, order kept). */
    public static void a(String eventId, LinkedHashMap<String, String> values) {
        Map<String, String> copy = values == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(values));
        synchronized (EVENTS) {
            EVENTS.add(new Event(eventId, copy));
        }
    }

    /** Reports now: here nothing to do. */
    public static void a() {
    }

    /** The events recorded so far, oldest first (a snapshot). */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /** Clears the events. */
    public static void reset() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
