/*
 * Builds one sub-view of a view, chosen by container, view id and sub-view number, from
 * tctg_cvw_ctg_view and tctg_cva_ctg_view_attr_group, and keeps each one built in a static map
 * that every instance and thread shares. Cache keys join container type, container id, view id and
 * sub-view number with "/". delById and CtgView.toDB drop every key of a view id, and
 * cleanCacheForSubView drops a single key.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.interfaces.IContainer;

import common.context.AustinContext;
import common.enum_.gen.CatalogViewEnum;
import common.enum_.gen.ContainerTypeEnum;
import common.error.AustinException;

/** Reads and deletes the catalog and hierarchy views of the user's company; read views may be kept in a cache. */
public class CtgViewMgr {
    /**
     * Static, so cached views, together with the context that built them, outlive any one manager.
     */
    private static final Map<String, ICtgView> CACHE = new ConcurrentHashMap<>();

    private final AustinContext ctx;

    public CtgViewMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /**
     * For example, key("T", 12, 5, 2) gives "T/12/5/2"; cleanCacheForView compares the third
     * field.
     */
    private static String key(String containerType, int containerId, int viewId, int subView) {
        return containerType + "/" + containerId + "/" + viewId + "/" + subView;
    }

    /** The sub-view of the container's view with the id, null when there is none; useCache takes a cached one. */
    public ICtgView getById(IContainer container, int viewId, CatalogViewEnum subView, boolean useCache) throws AustinException {
        String type = container instanceof ICatalog ? ContainerTypeEnum.CATALOG_ENUM.db : ContainerTypeEnum.CATEGORY_TREE_ENUM.db;
        String key = key(type, container.getId(), viewId, subView.num);
        // With useCache false the lookup is skipped, but the fresh view still replaces the cached
        // one below.
        ICtgView cached = useCache ? CACHE.get(key) : null;
        if (cached != null) {
            return cached;
        }
        try {
            List<Object[]> r = ctx.getDBContext().query("select cvw_name from tctg_cvw_ctg_view where cvw_id = ? and cvw_company_id = ? "
                    + "and cvw_container_type = ? and cvw_container_id = ?", viewId, ctx.getCompanyId(), type, container.getId());
            // Null when the company has no view row with this id for this container.
            if (r.isEmpty()) {
                return null;
            }
            LinkedHashMap<Integer, AttrGroupHolder> groups = new LinkedHashMap<>();
            for (Object[] g : ctx.getDBContext().query("select cva_attr_group_id, cva_permission from tctg_cva_ctg_view_attr_group "
                    + "where cva_view_id = ? and cva_sub_view = ? order by cva_order", viewId, subView.num)) {
                // Holders are keyed by group id in cva_order; the single-attribute map is passed
                // as null and becomes empty.
                groups.put((Integer) g[0], new AttrGroupHolder((Integer) g[0], (String) g[1]));
            }
            ICtgView view = new CtgView(ctx, viewId, (String) r.get(0)[0], container, subView, null, groups, null, true);
            CACHE.put(key, view);
            return view;
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** Deletes the view with all its sub-views and tabs. */
    public void delById(int viewId) throws AustinException {
        try {
            // When no row is deleted an exception is thrown and the cache is left as it is.
            if (ctx.getDBContext().executeUpdate("delete from tctg_cvw_ctg_view where cvw_id = ? and cvw_company_id = ?", viewId, ctx.getCompanyId()) == 0) {
                throw new AustinException("No view " + viewId);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        cleanCacheForView(viewId);
    }

    /** Forgets the cached sub-view. */
    public void cleanCacheForSubView(ContainerTypeEnum containerType, int containerId, int viewId, int subView) {
        CACHE.remove(key(containerType.db, containerId, viewId, subView));
    }

    static void cleanCacheForView(int viewId) {
        // The whole third field must match, so viewId 5 removes "T/12/5/2" but not "T/12/15/2".
        CACHE.keySet().removeIf(k -> k.split("/")[2].equals(String.valueOf(viewId)));
    }
}
