/*
 * Tests PatternCache: a repeated lookup returns the same compiled Pattern object, the least
 * recently used entry is evicted once capacity is passed, and a capacity of 0 caches nothing.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.regex.Pattern;

import org.junit.Test;

public class PatternCacheTest {

    @Test
    public void returnsTheCachedPatternAndEvictsTheLeastRecentlyUsed() {
        PatternCache cache = new PatternCache(2);
        Pattern a = cache.getPattern("a+");
        Pattern b = cache.getPattern("b+");
        assertSame(a, cache.getPattern("a+"));   // a is now the most recently used
        cache.getPattern("c+");                  // over capacity: b goes, not a
        assertSame(a, cache.getPattern("a+"));
        Pattern b2 = cache.getPattern("b+");
        // b+ was evicted when c+ came in, so asking for it again compiles a new Pattern with the
        // same source text.
        assertNotSame(b, b2);
        assertEquals("b+", b2.pattern());
    }

    @Test
    public void capacityZeroKeepsNothing() {
        PatternCache cache = new PatternCache(0);
        // Two lookups of the same regex return distinct objects, so with capacity 0 each call
        // compiles a new Pattern.
        assertNotSame(cache.getPattern("x"), cache.getPattern("x"));
    }
}
