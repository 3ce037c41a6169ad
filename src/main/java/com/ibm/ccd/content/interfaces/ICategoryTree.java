package com.ibm.ccd.content.interfaces;

import java.util.List;

import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.element.interfaces.IVersioned;

import common.error.AustinException;

/** A hierarchy of categories, seen at one version. */
public interface ICategoryTree extends IUnique, INamed, IVersioned, IContainer {
    int getVersionId();

    int getObjectGroupId();

    /** The category at the tree's version; AustinException when it has none with the id. */
    ICategory getCategory(int categoryId) throws AustinException;

    /** The categories under a parent (0 or less: the top ones), by name. */
    List<ICategory> getChildren(int parentId) throws AustinException;

    /** A new category under a parent (0: at the top), not yet saved. */
    ICategory newCategory(int parentId) throws AustinException;

    /** The category above the top ones (id 0, named after the tree); it has no row. */
    ICategory getRootCategory();

    /** The map from this hierarchy's categories to the destination's. */
    ICategoryTreeMap getCategoryTreeMap(ICategoryTree destination) throws AustinException;

    /** Why the hierarchy cannot be deleted (naming at most max catalogs that use it), or null when it can. */
    String checkIfCanDelete(int max) throws AustinException;

    /** Deletes the hierarchy: its categories, its items' places in it and the maps from and to it. */
    void delete() throws AustinException;
}
