/*
 * Selects every item row that is valid at the catalog's version, through CategorySelection.ids;
 * unlike DynamicSelection, it applies no criteria.
 */
package com.ibm.ccd.content.common;

import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.error.AustinException;

/** All the items of a catalog at its version. */
public class EntireCatalogSelection implements ISelection {
    private final AustinContext ctx;
    private final ICatalog catalog;

    public EntireCatalogSelection(AustinContext ctx, ICatalog catalog) {
        this.ctx = ctx;
        this.catalog = catalog;
    }

    public ICatalog getCatalog() { return catalog; }

    /** The catalog's default selection is named after what it holds. */
    public String getName() { return "All items"; }

    public String getType() { return common.enum_.gen.SelectionTypeEnum.ENTIRECATALOG_ENUM.db; }

    public List<Integer> getItemIds() throws AustinException {
        // At version 999999999 only open rows match; a lower version gives the rows valid then.
        // Results are sorted by primary key and then by id.
        return CategorySelection.ids(ctx, "select itm_id from tctg_itm_item where itm_container_id = ? and " + Entry.atVersion("itm", catalog.getVersionId())
                + " order by itm_primary_key, itm_id", catalog.getId());
    }
}
