package com.ibm.ccd.content.interfaces;

import common.error.AustinException;
import common.util.MultiTypeList;

/** A selection of hand-picked categories (with all their items) and items of one hierarchy. */
public interface IStaticSelection extends ISelection {
    ICategoryTree getCategoryTree();

    void setCategoryTree(ICategoryTree tree);

    void addItemIds(MultiTypeList itemIds);

    void setObjectGroupId(int objectGroupId);

    /** Saves it: inserted the first time, replaced after. */
    void toDB() throws AustinException;
}
