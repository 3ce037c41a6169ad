package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IUnique;

import common.error.AustinException;

/** A catalog of items, seen at one version (999999999: the current one). */
public interface ICatalog extends IUnique, INamed {
    int getVersionId();

    int getObjectGroupId();

    /** The spec of its items. */
    ISpec getSpec() throws AustinException;

    /** Its primary hierarchy. */
    ICategoryTree getCategoryTree() throws AustinException;

    /** The ids of its hierarchies, as strings. */
    java.util.ArrayList<String> getCategoryTreeListIds();

    /** The item at the catalog's version; AustinException when it has none with the id. */
    IItem getItemById(int itemId) throws AustinException;

    /** A new item, not yet saved. */
    IItem newItem() throws AustinException;
}
