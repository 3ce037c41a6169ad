/*
 * Wraps a stored selection that the catalog manager looks up once, at construction, and passes
 * catalog and item id reads straight to it.
 */
package com.ibm.ccd.content.common;

import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.error.AustinException;

/** A stored selection of a catalog's items, read through the catalog manager. */
public class Selection implements ISelection {
    private final ISelection stored;

    public Selection(AustinContext ctx, ICatalog catalog, int selectionId) throws AustinException {
        // The lookup happens here, so a failure surfaces when the selection is built, not when it
        // is read.
        this.stored = ctx.getCatalogMgr().getSelection(ctx, catalog, selectionId);
    }

    public ICatalog getCatalog() { return stored.getCatalog(); }

    public List<Integer> getItemIds() throws AustinException { return stored.getItemIds(); }
}
