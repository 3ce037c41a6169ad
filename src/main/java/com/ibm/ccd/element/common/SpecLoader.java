package com.ibm.ccd.element.common;

import common.context.AustinContext;

/** Reads specs through the spec cache. */
public class SpecLoader extends ObjectCache {
    private static final SpecLoader INSTANCE = new SpecLoader();

    private SpecLoader() {
        super("spec_cache_size", 100);
    }

    public static SpecLoader getInstance() {
        return INSTANCE;
    }

    /** The spec with the id, null when there is none. */
    public Spec getSpec(AustinContext ctx, int id) throws Exception {
        return (Spec) get(id, () -> Spec.load(ctx, id));
    }

    /** A fresh copy of the spec (which the cache then holds too), bound to the caller's context; null when there is none. */
    public Spec getMutableSpec(AustinContext ctx, int id) throws Exception {
        return getSpec(ctx, id) == null ? null : Spec.load(ctx, id);
    }

    /** Drops the cached specs so that the next reads see the stored ones (a spec changed in another session). */
    public static void preFetchCachedSpecCurrentVersionIds(AustinContext ctx) {
        INSTANCE.flushCache();
    }
}
