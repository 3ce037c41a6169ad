package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.INamed;

import common.error.AustinException;

/** A category of a hierarchy. */
public interface ICategory extends IEntryValues, INamed {
    ICategoryTree getCategoryTree();

    int getParentId();

    void setName(String name);

    /** The names from the top down to this category, joined by the separator; raw: ids instead of names. */
    String getFullPath(String separator, boolean raw) throws AustinException;
}
