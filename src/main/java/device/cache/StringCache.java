package device.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StringCache {
  public static final Map<String, Entry> cache = new ConcurrentHashMap<>();

  /** Returns the cached value for the key, or {@code null} if absent or expired. */
  public static String getCached(String key) {
    Map<String, Entry> map = cache;
    if (map == null) return null;
    Entry e = map.get(key);
    if (e == null) return null;
    // An entry is expired once its age reaches the TTL, so a zero TTL expires at once.
    long ttl = e.ttl, ts = e.timestamp;
    boolean expired = (System.currentTimeMillis() - ts) >= ttl;
    if (expired || e.value == null) {
      // best-effort cleanup
      map.remove(key);
      return null;
    }
    return e.value;
  }

  /** Stores a value with a 24h TTL. Null values are normalized to empty string. */
  public static void put(String key, String value) {
    if (value == null) value = "";
    Map<String, Entry> map = cache;
    // An existing entry is reused and its fields overwritten before being put back.
    Entry e = map.get(key);
    if (e == null) {
      e = new Entry();
    }
    e.value = value;
    // 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
    e.ttl = 24L * 60 * 60 * 1000;
    e.timestamp = System.currentTimeMillis();
    map.put(key, e);
  }

  public static final class Entry {
    public long   timestamp;
    public long   ttl;  // milliseconds
    public String value;
  }
}
