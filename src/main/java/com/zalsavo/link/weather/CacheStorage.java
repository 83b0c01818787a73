package com.zalsavo.link.weather;

/**
 * Where CacheManager keeps its entries, keyed by the digest of the URL.
 */
public interface CacheStorage {

    void evict(String key);

    void evictAll();

    CacheEntry get(String key);

    int numberOfEntriesInCache();

    void put(String key, CacheEntry entry);
}
