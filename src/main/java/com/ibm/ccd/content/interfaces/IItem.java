package com.ibm.ccd.content.interfaces;

import java.util.List;

import common.error.AustinException;

/** An item of a catalog. */
public interface IItem extends IEntryValues {
    ICatalog getCatalog();

    /** Used by the bulk clone: the id the item is saved under (-1: a new one). */
    void setId(int id);

    /** The ids of the categories of the catalog's hierarchy the item is in. */
    List<Integer> getCategoryIds() throws AustinException;

    void setCategoryIds(List<Integer> categoryIds);

    /** Takes the item out of the catalog: its rows are closed at a new version. */
    void delete() throws AustinException;

    /** Puts the item into the category as well (and so into the categories mapped to it: there are no such maps yet). */
    void addToCategoryMapAndCCMCategories(ICategory category) throws AustinException;
}
