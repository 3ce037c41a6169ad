package com.ibm.ccd.content.common;

import com.ibm.ccd.element.common.ObjectCache;

/** The cache of lookup tables read by their users. */
public class LookupTableCache extends ObjectCache {
    private static final LookupTableCache INSTANCE = new LookupTableCache();

    private LookupTableCache() {
        super("lookup_table_cache_size", 100);
    }

    public static LookupTableCache getInstance() {
        return INSTANCE;
    }
}
