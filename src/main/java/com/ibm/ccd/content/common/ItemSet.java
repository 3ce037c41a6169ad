/*
 * Holds a fixed set of item ids parsed from a list, optionally sorted ascending, and hands them
 * out through an id source.
 */
package com.ibm.ccd.content.common;

import java.util.List;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import common.context.AustinContext;

/** Items of a catalog known by their ids (Integer or String elements). */
public class ItemSet implements ITrigoObjectSet {
    private final int[] ids;

    public ItemSet(AustinContext ctx, ICatalog catalog, List<?> itemIds, boolean sorted) {
        // Each element is read through its toString and trimmed, so Integer 42 and String " 42"
        // both give 42; a non-numeric element fails with NumberFormatException.
        this.ids = itemIds.stream().mapToInt(o -> Integer.parseInt(o.toString().trim())).toArray();
        if (sorted) {
            java.util.Arrays.sort(ids);
        }
    }

    /**
     * Each call of the source gets its own copy.
     */
    public IIdSource getIdSource() { return ids::clone; }
}
