package b.b.a.l;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the obfuscated analytics SDK's static entry point ({@code b.b.a.l.a_2}). The SDK has
 * no served package, so this hands on to nothing: it is an in-memory recorder. {@link #a(String,
 * LinkedHashMap)} keeps each event (name and a copy of its key/values), {@link #a()} counts flushes.
 * Nothing is sent and no cache file is written (so the app's cache-file check always sees "reported").
 * Tests read the record with {@link #events()}, {@link #flushCount()} and {@link #isStarted()}, and
 * clear it with {@link #reset()}.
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

        @Override
        public String toString() {
            return name + values;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();
    private static int flushes;
    private static boolean started;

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

    /** Reports now: here only counted. */
    public static void a() {
        synchronized (EVENTS) {
            flushes++;
        }
    }

    static void start() {
        synchronized (EVENTS) {
            started = true;
        }
    }

    /** The events recorded so far, oldest first (a snapshot). */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /** How many times {@link #a()} was called. */
    public static int flushCount() {
        synchronized (EVENTS) {
            return flushes;
        }
    }

    /** Whether {@link b_2#a()} has run. */
    public static boolean isStarted() {
        synchronized (EVENTS) {
            return started;
        }
    }

    /** Clears the events, the flush count and the started flag. */
    public static void reset() {
        synchronized (EVENTS) {
            EVENTS.clear();
            flushes = 0;
            started = false;
        }
    }
}
