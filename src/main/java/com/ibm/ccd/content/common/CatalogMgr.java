/*
 * Looks up a session's catalogs, hierarchies, specs, versions and selections, each scoped to the
 * company of its context. Catalogs come from LookupTableCache, at Entry.CURRENT unless a version
 * is given, and hierarchies come through CategoryTree.load. getCategoryTreeByName throws when no
 * hierarchy has the name, while getSelectionByName returns null. A selection is built as a dynamic
 * one from its stored rule, taken as a static one by id, or stands for a whole catalog.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.interfaces.IStaticSelection;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;
import common.error.AustinException;

/** The catalog manager of a session. */
public class CatalogMgr implements ICatalogMgr, java.io.Serializable {
    private final transient AustinContext ctx;

    public CatalogMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    public ISpec getSpecById(int specId) throws Exception {
        return SpecLoader.getInstance().getSpec(ctx, specId);
    }

    public IMutableSpec getMutableSpecById(int specId) throws Exception {
        return SpecLoader.getInstance().getMutableSpec(ctx, specId);
    }

    public String getSpecNameById(int specId) throws Exception {
        ISpec spec = getSpecById(specId);
        // A null spec gives a null name rather than an exception.
        return spec == null ? null : spec.getName();
    }

    public ICatalog getCatalogById(int catalogId) throws AustinException {
        return LookupTableCache.getInstance().getCatalog(ctx, catalogId, Entry.CURRENT);
    }

    public ICatalog getCatalogByIdVersion(int catalogId, int versionId) throws AustinException {
        return LookupTableCache.getInstance().getCatalog(ctx, catalogId, versionId);
    }

    public String getVersionDisplayName(ICatalog catalog, int versionId) throws AustinException {
        // Any version at or above Entry.CURRENT shows as Current without a query.
        if (versionId >= Entry.CURRENT) {
            return "Current";
        }
        try {
            String[][] r = ctx.getDBContext().executeQuery("select ver_name, ver_date from tctg_ver_version where ver_id = ? and ver_company_id = ?",
                    versionId, ctx.getCompanyId());
            if (r.length == 0) {
                throw new AustinException("No version " + versionId);
            }
            // A named version shows as its name, a space and its formatted date in parentheses,
            // such as Release (its date); an unnamed one shows only the date in parentheses.
            return (r[0][0] == null ? "" : r[0][0] + " ") + "(" + ctx.getDateContext().formatDateAsUserSpecified(ctx.getDateContext().dateFromDB(r[0][1]), true) + ")";
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }

    public int[] getCatalogDifferences(ICatalog catalog, common.austinBeans.CatalogVersionBean one, common.austinBeans.CatalogVersionBean two)
            throws AustinException {
        // The two versions may come in either order; for ids 5 and 3, from is 3 and to is 5.
        int from = Math.min(one.getId(), two.getId());
        int to = Math.max(one.getId(), two.getId());
        // A row counts as changed when it was created after from and at or before to, or closed at
        // or after from and before to; with from 3 and to 5, version ids 4 and 5 and next version
        // ids 3 and 4 match.
        String changed = "(%1$s_version_id > ? and %1$s_version_id <= ?) or (%1$s_next_version_id >= ? and %1$s_next_version_id < ?)";
        // An item is returned when its own row changed or any of its attribute rows in this
        // catalog changed; each id comes back once, in ascending order.
        return CategorySelection.ids(ctx, "select distinct itm_id from tctg_itm_item where itm_container_id = ? and (" + String.format(changed, "itm")
                + " or itm_id in (select ita_item_id from tctg_ita_item_attributes where ita_catalog_id = itm_container_id and ("
                + String.format(changed, "ita") + "))) order by itm_id", catalog.getId(), from, to, from, to, from, to, from, to)
                .stream().mapToInt(Integer::intValue).toArray();
    }

    /** The version at which the content stands now: the rows still open. */
    public int getCurrentVersion() {
        return Entry.CURRENT;
    }

    public String getCatalogNameById(int catalogId) throws AustinException {
        return getCatalogById(catalogId).getName();
    }

    public ICategoryTree getCategoryTreeById(int categoryTreeId) throws AustinException {
        return CategoryTree.load(ctx, categoryTreeId, Entry.CURRENT);
    }

    public ICategoryTree getCategoryTreeByName(String name) throws AustinException {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select ctr_id from tctg_ctr_category_tree where ctr_name = ? and ctr_company_id = ?",
                    name, ctx.getCompanyId());
            if (r.length == 0) {
                throw new AustinException("No hierarchy " + name);
            }
            // The hierarchy is found by its name within the company and then loaded at the current
            // version.
            return getCategoryTreeById(Integer.parseInt(r[0][0]));
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }

    public com.ibm.ccd.element.interfaces.IContainer getContainerByIdType(int id, common.enum_.gen.ContainerTypeEnum type) throws AustinException {
        // Any type other than catalog is taken as a hierarchy.
        return type == common.enum_.gen.ContainerTypeEnum.CATALOG_ENUM ? getCatalogById(id) : getCategoryTreeById(id);
    }

    public String getCategoryTreeNameById(int categoryTreeId) throws Exception {
        com.ibm.ccd.element.common.DbContainer c = common.gendb.GenCtgCtrCategoryTreeTable.getById(ctx, categoryTreeId);
        // Returns null when no hierarchy row has the id.
        return c == null ? null : c.getName();
    }

    public ICategoryTree getCategoryTreeByIdVersion(int categoryTreeId, int versionId) throws AustinException {
        return CategoryTree.load(ctx, categoryTreeId, versionId);
    }

    /** A stored selection of the catalog's items (the default id: all of them); AustinException when the catalog has none such. */
    public ISelection getSelection(AustinContext ctx, ICatalog catalog, int selectionId) throws AustinException {
        // The default id stands for the whole catalog only when a catalog is given; with a null
        // catalog it is looked up as a stored selection.
        if (selectionId == common.gendb.GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE && catalog != null) {
            return new EntireCatalogSelection(ctx, catalog);
        }
        ISelection sel = getSelection(ctx, selectionId);
        // A selection of another catalog is refused; with a null catalog, any selection of the
        // company is returned.
        if (catalog != null && sel.getCatalog().getId() != catalog.getId()) {
            throw new AustinException("No selection " + selectionId + " of catalog " + catalog.getName());
        }
        return sel;
    }

    /** A stored selection: a dynamic one as its rule finds the items, else the static one of the id. */
    public ISelection getSelection(AustinContext ctx, int selectionId) throws AustinException {
        try {
            // Only dynamic selections match this query; any other id, including one with no row at
            // all, goes to StaticSelectionBean.getById.
            String[][] r = ctx.getDBContext().executeQuery("select sel_name, sel_catalog_id, sel_version_id, sel_rule from tctg_sel_selection "
                    + "where sel_id = ? and sel_company_id = ? and sel_type = ?", selectionId, ctx.getCompanyId(),
                    common.enum_.gen.SelectionTypeEnum.DYNAMICSELECTION_ENUM.db);
            if (r.length > 0) {
                // The catalog is taken at the version stored with the selection, through the
                // manager's own context, while the selection is built with the context passed in.
                return buildDynamicSelection(ctx, getCatalogByIdVersion(Integer.parseInt(r[0][1]), Integer.parseInt(r[0][2])), r[0][0], r[0][3]);
            }
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
        return StaticSelectionBean.getById(ctx, selectionId);
    }

    public ISelection getSelectionByName(String name) throws AustinException {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select sel_id from tctg_sel_selection where sel_name = ? and sel_company_id = ?",
                    name == null ? "" : name.trim(), ctx.getCompanyId());
            return r.length == 0 ? null : getSelection(ctx, Integer.parseInt(r[0][0]));
        } catch (java.sql.SQLException e) {
            throw new AustinException(e);
        }
    }

    public IStaticSelection buildStaticSelection(AustinContext ctx, ICatalog catalog, String name) {
        return new StaticSelectionBean(ctx, catalog, name);
    }

    public com.ibm.ccd.content.interfaces.IDynamicSelection buildDynamicSelection(AustinContext ctx, ICatalog catalog, String name, String rule) {
        return new DynamicSelection(ctx, catalog, name, rule);
    }
}
