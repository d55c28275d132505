package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Provides a performance-optimized way to compile regexes.
 */
public class PatternCache
{
    private LruMap<String, Pattern> m_cache;

    /**
     * Creates an LRU cache with specified capacity.
     *
     * @param capacity The LRU cache capacity
     */
    public PatternCache(int capacity)
    {
        super();

        m_cache = new LruMap<>(capacity);
    }

    /**
     * Gets the compiled regex pattern for the specified pattern string, compiling only if necessary.
     *
     * @param regex The regex pattern string
     * @return The compiled regex pattern
     */
    public Pattern getPattern(String regex)
    {
        // Atomic get
        Pattern pattern = m_cache.get(regex);

        // get and put lock separately, so two threads missing on the same regex may both compile
        // it; the second put replaces the first with an equivalent pattern.
        if (pattern == null)  // Cache miss -> compile
        {
            // An invalid regex throws PatternSyntaxException here before anything is cached, so it
            // is compiled again on every call.
            pattern = Pattern.compile(regex);

            m_cache.put(regex, pattern);
        }

        return pattern;
    }

    /**
     * An LRU map cache implementation.
     * Provides atomic get/put operations.
     *
     * @param <K> The LRU map key class
     * @param <V> The LRU map value class
     */
    private static class LruMap<K, V>
    {
        private int m_capacity;

        private LinkedHashMap<K,V> m_map;

        public LruMap(int capacity)
        {
            super();

            m_capacity = capacity;

            // Access-ordered map sized so that the capacity fits at a load factor of 0.75
            m_map = new LinkedHashMap<K, V>(m_capacity * 4 / 3 + 1, 0.75f, true)
            {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
                {
                    // Access order makes get count as use, so the least recently read or written
                    // entry is dropped first; a capacity of 0 keeps nothing.
                    return (size() > m_capacity);
                }
            };
        }

        public synchronized V get(K key)
        {
            return m_map.get(key);
        }

        public synchronized void put(K key, V value)
        {
            m_map.put(key, value);
        }
    }
}
