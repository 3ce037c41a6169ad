package com.ibm.ccd.content.common;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.IIdSource;

import common.context.AustinContext;
import common.error.AustinException;

/**
 * The items a list shows: those of a selection, read once when first asked for (so after an action
 * that the page runs on them), or those with the given ids; a page at a time.
 */
public class ItemDataSource {
    private final ICatalog catalog;
    private final ISelection selection;
    private int[] ids;

    public ItemDataSource(AustinContext ctx, ISelection selection) throws AustinException {
        this.catalog = selection.getCatalog();
        this.selection = selection;
    }

    public ItemDataSource(AustinContext ctx, ICatalog catalog, int[] ids) {
        this.catalog = catalog;
        this.selection = null;
        this.ids = ids.clone();
    }

    public ICatalog getCatalog() { return catalog; }

    public int size() { return ids().length; }

    public IIdSource getItemIdSource() { return () -> ids().clone(); }

    private int[] ids() {
        if (ids == null) {
            try {
                ids = selection.getItemIds().stream().mapToInt(Integer::intValue).toArray();
            } catch (AustinException e) {
                throw new IllegalStateException(e);
            }
        }
        return ids;
    }

    /** The items from start (0-based), at most count of them. */
    public List<IItem> getItems(int start, int count) throws AustinException {
        List<IItem> out = new ArrayList<>();
        for (int i = Math.max(start, 0); i < ids().length && out.size() < count; i++) {
            out.add(catalog.getItemById(ids[i]));
        }
        return out;
    }
}
