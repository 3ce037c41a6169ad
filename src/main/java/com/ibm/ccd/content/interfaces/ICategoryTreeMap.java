package com.ibm.ccd.content.interfaces;

import java.util.List;
import java.util.Set;

import common.error.AustinException;
import common.util.MultiTypeList;

/** The map from the categories of a source hierarchy to categories of a destination hierarchy. */
public interface ICategoryTreeMap {
    int getSrcId();

    int getDstId();

    /** The ids of the source categories that have destinations. */
    Set<Integer> getSrcCategoryIdSet();

    /** The ids of the destinations of a source category; null when it has none. */
    MultiTypeList getDstCategoryIdList(int srcCategoryId);

    /** Replaces the destinations of a source category (an empty list removes its mapping). */
    void setMappings(ICategory srcCategory, List<ICategory> dstCategories) throws AustinException;

    /** Removes every mapping of the map. */
    void delete() throws AustinException;
}
