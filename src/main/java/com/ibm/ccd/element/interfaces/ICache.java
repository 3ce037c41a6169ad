package com.ibm.ccd.element.interfaces;

/** An in-memory cache with its counters. */
public interface ICache {
    int getCacheSize();
    int getCachedObjectCount();
    long getCacheHits();
    long getCacheRequests();
    /** The cached objects, least recently used first. */
    ICacheable[] getCachedObjects();
    void flushCache();
}
