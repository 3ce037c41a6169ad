package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.ISpec;

/** The session's way to the content objects: specs so far. */
public interface ICatalogMgr {
    /** The spec, shared through the spec cache; null when there is none. */
    ISpec getSpecById(int specId) throws Exception;

    /** A copy of the spec of the caller's own to change and write; null when there is none. */
    IMutableSpec getMutableSpecById(int specId) throws Exception;

    String getSpecNameById(int specId) throws Exception;

    /** The company's catalog at its current version; AustinException when there is none. */
    ICatalog getCatalogById(int catalogId) throws common.error.AustinException;

    ICatalog getCatalogByIdVersion(int catalogId, int versionId) throws common.error.AustinException;

    /** How a version of the catalog is shown: "Current" for 999999999, else the recorded version's name and date. */
    String getVersionDisplayName(ICatalog catalog, int versionId) throws common.error.AustinException;

    /** The ids of the catalog's items whose rows were written or closed between the two versions. */
    int[] getCatalogDifferences(ICatalog catalog, common.austinBeans.CatalogVersionBean one, common.austinBeans.CatalogVersionBean two)
            throws common.error.AustinException;

    String getCatalogNameById(int catalogId) throws common.error.AustinException;

    /** The version that current rows are read at (999999999). */
    int getCurrentVersion();

    /** The company's hierarchy at its current version; AustinException when there is none. */
    ICategoryTree getCategoryTreeById(int categoryTreeId) throws common.error.AustinException;

    /** The company's hierarchy of the name; AustinException when there is none. */
    ICategoryTree getCategoryTreeByName(String name) throws common.error.AustinException;

    /** The company's catalog or hierarchy with the id; AustinException when there is none. */
    com.ibm.ccd.element.interfaces.IContainer getContainerByIdType(int id, common.enum_.gen.ContainerTypeEnum type) throws common.error.AustinException;

    /** The name of the company's hierarchy, null when there is none. */
    String getCategoryTreeNameById(int categoryTreeId) throws Exception;

    ICategoryTree getCategoryTreeByIdVersion(int categoryTreeId, int versionId) throws common.error.AustinException;

    ISelection getSelection(common.context.AustinContext ctx, ICatalog catalog, int selectionId) throws common.error.AustinException;

    /** The company's stored selection of the id; AustinException when there is none. */
    ISelection getSelection(common.context.AustinContext ctx, int selectionId) throws common.error.AustinException;

    /** The company's stored selection of the name; null when there is none. */
    ISelection getSelectionByName(String name) throws common.error.AustinException;

    /** A new static selection of the catalog's items, not yet saved. */
    IStaticSelection buildStaticSelection(common.context.AustinContext ctx, ICatalog catalog, String name);

    /** A dynamic selection of the catalog's items that the search rule (common.screen.Search) finds, not yet saved. */
    IDynamicSelection buildDynamicSelection(common.context.AustinContext ctx, ICatalog catalog, String name, String rule);
}
