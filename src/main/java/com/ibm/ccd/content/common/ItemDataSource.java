package com.ibm.ccd.content.common;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.IIdSource;

import common.context.AustinContext;
import common.error.AustinException;

/** The items a list shows: those of a selection, or those with the given ids; read once, a page at a time. */
public class ItemDataSource {
    private final ICatalog catalog;
    private final int[] ids;

    public ItemDataSource(AustinContext ctx, ISelection selection) throws AustinException {
        this.catalog = selection.getCatalog();
        this.ids = selection.getItemIds().stream().mapToInt(Integer::intValue).toArray();
    }

    public ItemDataSource(AustinContext ctx, ICatalog catalog, int[] ids) {
        this.catalog = catalog;
        this.ids = ids.clone();
    }

    public ICatalog getCatalog() { return catalog; }

    public int size() { return ids.length; }

    public IIdSource getItemIdSource() { return ids::clone; }

    /** The items from start (0-based), at most count of them. */
    public List<IItem> getItems(int start, int count) throws AustinException {
        List<IItem> out = new ArrayList<>();
        for (int i = Math.max(start, 0); i < ids.length && out.size() < count; i++) {
            out.add(catalog.getItemById(ids[i]));
        }
        return out;
    }
}
