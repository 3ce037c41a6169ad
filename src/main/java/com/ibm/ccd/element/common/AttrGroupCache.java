package com.ibm.ccd.element.common;

import common.context.AustinContext;

/** Reads attribute collections through their cache. */
public class AttrGroupCache extends ObjectCache {
    private static final AttrGroupCache INSTANCE = new AttrGroupCache();

    private AttrGroupCache() {
        super("attr_group_cache_size", 100);
    }

    public static AttrGroupCache getInstance() {
        return INSTANCE;
    }

    /** The collection with the id, null when there is none. */
    public AttrGroup getAttrGroup(AustinContext ctx, int id) throws Exception {
        return (AttrGroup) get(id, () -> AttrGroup.load(ctx, id));
    }
}
