/*
 * Intersects two selections: getItemIds reads the second selection's ids into a set and keeps only
 * those ids from the first selection's list, so the order and any duplicates come from the first.
 */
package com.ibm.ccd.content.common;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.error.AustinException;

/** The items of the first selection that the second one holds too, in the first one's order. */
public class CompositeSelection implements ISelection {
    private final ISelection first;
    private final ISelection second;

    public CompositeSelection(AustinContext ctx, ISelection first, ISelection second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The catalog is the first selection's.
     */
    public ICatalog getCatalog() { return first.getCatalog(); }

    public List<Integer> getItemIds() throws AustinException {
        Set<Integer> in = new HashSet<>(second.getItemIds());
        List<Integer> ids = first.getItemIds();
        // retainAll changes the list object that the first selection returned.
        ids.retainAll(in);
        return ids;
    }
}
