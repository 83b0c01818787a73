package com.zalsavo.link.weather;

/**
 * One cached document and the time it was stored, in seconds since 1970.
 */
public class CacheEntry {
    public final String xmlDocument;
    public final int timestamp;

    public CacheEntry(String xmlDocument, int timestamp) {
        this.xmlDocument = xmlDocument;
        this.timestamp = timestamp;
    }
}
