/*
 * Keeps cache entries in a plain HashMap keyed by string, with no expiry or locking of its own;
 * CacheManager makes every call to it under its own lock.
 */
package com.zalsavo.link.weather;

import java.util.HashMap;
import java.util.Map;

public class MemoryCacheStorage implements CacheStorage {
    private Map<String, CacheEntry> data = new HashMap<String, CacheEntry>();

    public void evict(String url) {
        data.remove(url);
    }

    public void evictAll() {
        data.clear();
    }

    public CacheEntry get(String key) {
        return data.get(key);
    }

    public int numberOfEntriesInCache() {
        return data.size();
    }

    public void put(String key, CacheEntry entry) {
        data.put(key, entry);
    }
}
