/*
 * Tests StringCache: a stored value reads back, and an entry whose timestamp is moved back a day
 * is dropped.
 */
package device.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringCacheTest {

    @Test
    public void putThenGetReturnsTheValue() {
        StringCache.put("oaid", "abc");
        assertEquals("abc", StringCache.getCached("oaid"));
    }

    @Test
    public void expiredEntryIsRemovedAndReadAsNull() {
        StringCache.put("imei", "123");
        // Moving the stored timestamp back 24 hours ages the entry without waiting; reading it
        // must return null and remove it.
        StringCache.cache.get("imei").timestamp -= 24L * 60 * 60 * 1000;
        assertNull(StringCache.getCached("imei"));
        assertFalse(StringCache.cache.containsKey("imei"));
    }
}
