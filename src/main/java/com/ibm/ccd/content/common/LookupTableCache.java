package com.ibm.ccd.content.common;

import com.ibm.ccd.element.common.ObjectCache;

import common.context.AustinContext;
import common.error.AustinException;

/** The cache of lookup tables read by their users: the catalogs of a lookup spec, by company, id and version. */
public class LookupTableCache extends ObjectCache {
    private static final LookupTableCache INSTANCE = new LookupTableCache();

    private LookupTableCache() {
        super("lookup_table_cache_size", 100);
    }

    public static LookupTableCache getInstance() {
        return INSTANCE;
    }

    /** The company's catalog with the id at a version; a lookup table is read through the cache. */
    Catalog getCatalog(AustinContext ctx, int id, int versionId) throws AustinException {
        Catalog[] read = new Catalog[1];
        try {
            Catalog lkp = (Catalog) get(ctx.getCompanyId() + "/" + id + "/" + versionId, () -> {
                read[0] = Catalog.load(ctx, id, versionId);
                return read[0].getSpec() != null && read[0].isLkp() ? read[0] : null;
            });
            return lkp == null ? read[0] : lkp.bind(ctx);
        } catch (AustinException e) {
            throw e;
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }
}
