package com.ibm.ccd.element.common;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.ccd.element.interfaces.ICache;
import com.ibm.ccd.element.interfaces.ICacheable;

import common.util.Configuration;

/** A cache that keeps the most recently used objects up to its size and counts its requests and hits. */
public class ObjectCache implements ICache {
    private final int size;
    private final LinkedHashMap<Object, ICacheable> objects = new LinkedHashMap<>(16, 0.75f, true);
    private long hits;
    private long requests;

    /** The size is the setting of that name, or the default. */
    public ObjectCache(String sizeSetting, int defaultSize) {
        this.size = Integer.parseInt(Configuration.getValue(sizeSetting, String.valueOf(defaultSize)));
    }

    /** A loader of an object that the cache does not hold. */
    public interface Loader {
        ICacheable load() throws Exception;
    }

    /** The object under the key, loaded and kept when missing; null when the loader finds none. */
    public synchronized ICacheable get(Object key, Loader loader) throws Exception {
        requests++;
        ICacheable o = objects.get(key);
        if (o != null) {
            hits++;
            return o;
        }
        o = loader.load();
        if (o != null) {
            objects.put(key, o);
            while (objects.size() > size) {
                Map.Entry<Object, ICacheable> eldest = objects.entrySet().iterator().next();
                objects.remove(eldest.getKey());
            }
        }
        return o;
    }

    public synchronized void remove(Object key) {
        objects.remove(key);
    }

    public int getCacheSize() { return size; }
    public synchronized int getCachedObjectCount() { return objects.size(); }
    public synchronized long getCacheHits() { return hits; }
    public synchronized long getCacheRequests() { return requests; }

    public synchronized ICacheable[] getCachedObjects() {
        return objects.values().toArray(new ICacheable[0]);
    }

    public synchronized void flushCache() {
        objects.clear();
    }
}
