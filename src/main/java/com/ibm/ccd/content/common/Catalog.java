/*
 * Holds one catalog row of the company (its id, name, spec, hierarchy and object group) together
 * with the version it is viewed at. load() reads the row and bind() copies it for another context.
 * The spec, hierarchy and items are fetched on each call through the context, the hierarchy and
 * items at this catalog's version. Since the context is transient, a deserialized catalog needs
 * bind() before it can query anything.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.error.AustinException;

/** A catalog (tctg_ctg_catalog) seen at one version. */
public class Catalog implements ICatalog, com.ibm.ccd.element.interfaces.ICacheable, java.io.Serializable {
    private final transient AustinContext ctx;
    private final int id;
    private final String name;
    private final int specId;
    private final int ctrId;
    private final int objectGroupId;
    private final int versionId;

    /**
     * The row holds five strings in the column order of load's query: id, name, spec id, hierarchy
     * id, object group id.
     */
    private Catalog(AustinContext ctx, String[] row, int versionId) {
        this.ctx = ctx;
        this.id = Integer.parseInt(row[0]);
        this.name = row[1];
        this.specId = Integer.parseInt(row[2]);
        this.ctrId = Integer.parseInt(row[3]);
        this.objectGroupId = Integer.parseInt(row[4]);
        this.versionId = versionId;
    }

    /** The company's catalog with the id at a version; AustinException when there is none. */
    static Catalog load(AustinContext ctx, int id, int versionId) throws AustinException {
        try {
            // The query is scoped to the company, so another company's catalog id reports no
            // catalog, just like a missing one; the version is not checked here, only stored.
            String[][] r = ctx.getDBContext().executeQuery("select ctg_id, ctg_name, ctg_spec_id, ctg_ctr_id, ctg_object_group_id from tctg_ctg_catalog where ctg_id = ? and ctg_company_id = ?",
                    id, ctx.getCompanyId());
            if (r.length == 0) {
                throw new AustinException("No catalog " + id);
            }
            return new Catalog(ctx, r[0], versionId);
        } catch (SQLException e) {
            // Database errors are wrapped, so callers deal with AustinException only.
            throw new AustinException(e);
        }
    }

    /** The same catalog for another session's context. */
    Catalog bind(AustinContext ctx) {
        // Rebuilds the row from the fields so the one constructor is reused; the version stays the
        // same.
        return new Catalog(ctx, new String[] {String.valueOf(id), name, String.valueOf(specId), String.valueOf(ctrId), String.valueOf(objectGroupId)}, versionId);
    }

    /**
     * The key is the id alone, without the version.
     */
    public Object getCacheKey() { return id; }
    public int getId() { return id; }
    public String getName() { return name; }
    public int getVersionId() { return versionId; }
    public int getObjectGroupId() { return objectGroupId; }
    public common.enum_.gen.ContainerTypeEnum getTypeEnum() { return common.enum_.gen.ContainerTypeEnum.CATALOG_ENUM; }

    public java.util.List<com.ibm.ccd.element.interfaces.INode> getOrderedPrimaryAttributeAndGroupingNodes() throws AustinException {
        return getSpec().getNodes();
    }

    /** A catalog has no secondary specs. */
    public java.util.List<com.ibm.ccd.element.interfaces.INode> getOrderedSecondaryAttributeAndGroupingNodes() {
        return new java.util.ArrayList<>();
    }

    public ISpec getSpec() throws AustinException {
        try {
            // Any failure of the loader, checked or not, surfaces as AustinException.
            return SpecLoader.getInstance().getSpec(ctx, specId);
        } catch (Exception e) {
            throw new AustinException(e);
        }
    }

    public ICategoryTree getCategoryTree() throws AustinException {
        return CategoryTree.load(ctx, ctrId, versionId);
    }

    public java.util.ArrayList<String> getCategoryTreeListIds() {
        // Returns a fresh, mutable list that holds the one hierarchy id as a string.
        return new java.util.ArrayList<>(java.util.List.of(String.valueOf(ctrId)));
    }

    public ICategoryTree getCategoryTree(int categoryTreeId) throws AustinException {
        return CategoryTree.load(ctx, categoryTreeId, versionId);
    }

    public boolean isLkp() throws AustinException {
        // True only when the spec's type attribute equals the database value of the lookup spec
        // type.
        return SpecTypeEnum.LKP_SPEC_ENUM.db.equals(getSpec().getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db));
    }

    public boolean isModifiable() {
        // Versions at or above Entry.CURRENT count as the current content and can be changed;
        // older ones can't.
        return versionId >= Entry.CURRENT;
    }

    public IItem getItemById(int itemId) throws AustinException {
        try {
            Item item = Item.load(ctx, this, itemId);
            if (item == null) {
                // A null from Item.load becomes an AustinException naming the item and the
                // catalog.
                throw new AustinException("No item " + itemId + " in catalog " + name);
            }
            return item;
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public IItem newItem() {
        // The new item is bound to this catalog and has id -1.
        return new Item(ctx, this, -1);
    }
}
