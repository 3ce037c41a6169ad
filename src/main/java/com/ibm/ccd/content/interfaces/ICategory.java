package com.ibm.ccd.content.interfaces;

import java.util.List;

import com.ibm.ccd.element.interfaces.INamed;

import common.error.AustinException;

/** A category of a hierarchy. */
public interface ICategory extends IEntryValues, INamed {
    ICategoryTree getCategoryTree();

    int getParentId();

    void setName(String name);

    /** The names from the top down to this category, joined by the separator; raw: ids instead of names. */
    String getFullPath(String separator, boolean raw) throws AustinException;

    /**
     * Its paths from the top (a category has one parent, so one path), sorted: each the display
     * path (names joined by displaySeparator) and the raw path (ids joined by rawSeparator, after rawPrefix).
     */
    List<String[]> getFullDisplayPathsAndRawPathsSorted(String displaySeparator, String rawSeparator, String rawPrefix) throws AustinException;

    /** Its display paths from the top, names joined by the separator; fromRoot: starting with the hierarchy's name. */
    List<String> getFullPaths(String separator, boolean fromRoot) throws AustinException;
}
