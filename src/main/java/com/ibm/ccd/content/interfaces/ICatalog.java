package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.element.interfaces.IVersioned;

import common.error.AustinException;

/** A catalog of items, seen at one version (999999999: the current one). */
public interface ICatalog extends IUnique, INamed, IVersioned, IContainer {
    int getVersionId();

    /** Whether its items are rows of a lookup table: its spec is a lookup spec. */
    boolean isLkp() throws AustinException;

    /** Whether its items may be changed: only the current version may. */
    boolean isModifiable();

    int getObjectGroupId();

    /** The spec of its items. */
    ISpec getSpec() throws AustinException;

    /** Its primary hierarchy. */
    ICategoryTree getCategoryTree() throws AustinException;

    /** The ids of its hierarchies, as strings. */
    java.util.ArrayList<String> getCategoryTreeListIds();

    /** A hierarchy of the company at the catalog's version. */
    ICategoryTree getCategoryTree(int categoryTreeId) throws AustinException;

    /** The item at the catalog's version; AustinException when it has none with the id. */
    IItem getItemById(int itemId) throws AustinException;

    /** A new item, not yet saved. */
    IItem newItem() throws AustinException;
}
