package com.ibm.ccd.content.interfaces;

import java.util.List;

import common.error.AustinException;

/** A set of a catalog's items. */
public interface ISelection {
    ICatalog getCatalog();

    /** The ids of its items at the catalog's version, by primary key. */
    List<Integer> getItemIds() throws AustinException;

    /** Its stored id; -1 while it is not saved, and for a selection that is never stored. */
    default int getId() {
        return -1;
    }

    /** Its kind, a SelectionTypeEnum db name; null where the kind is not told. */
    default String getType() {
        return null;
    }

    /** Its stored name; null for a selection that is never stored. */
    default String getName() {
        return null;
    }

    /** The object group whose rights give access to it; the catalog's for a selection that is never stored. */
    default int getObjectGroupId() {
        return getCatalog().getObjectGroupId();
    }
}
