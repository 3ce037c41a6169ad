/*
 * Holds one sub-view of a named catalog or hierarchy view: its attribute collections with their
 * permissions, its single-attribute permissions and an ordered list of tabs, each tab listing
 * attribute group ids. When the constructor is asked to load them, tabs are read from
 * tctg_etp_entry_tabbed_pane and tctg_tpa_tabbed_pane_attr. Adding, removing and moving tabs
 * changes only the in-memory list until tabsToDB writes it. toDB either deletes the view or writes
 * it with its collections, and in both cases it clears CtgViewMgr's cache for the view id.
 * tabsToDB stores tabs under the current viewId, which toDB assigns for a new view.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.interfaces.IContainer;

import common.context.AustinContext;
import common.db.DBContext;
import common.enum_.gen.CatalogViewEnum;
import common.error.AustinException;

/** A sub-view (CatalogViewEnum) of a named view of a catalog or hierarchy (tctg_cvw_ctg_view and its tables). */
public class CtgView implements ICtgView, java.io.Serializable {
    /**
     * Transient, so it is not serialized with the view.
     */
    private final transient AustinContext ctx;
    /**
     * A value of zero or less means the view is not stored yet; toDB replaces it with a new id.
     */
    private int viewId;
    private final String name;
    private final IContainer container;
    private final CatalogViewEnum subView;
    private final HashMap hmHolderToValue;
    /**
     * Its iteration order becomes cva_order in toDB, so the default is a LinkedHashMap.
     */
    private final HashMap hmAttrGroupHolder;
    private final List<CtgTab> tabs;
    /**
     * Ids of stored tabs removed since the last tabsToDB; they are deleted there before the tabs
     * are written.
     */
    private final List<Integer> deletedTabIds = new ArrayList<>();

    /**
     * A sub-view of the view with the id (-1: a new view), its single attributes (ViewNodeHolder to
     * permission; null: none) and its collections (id to AttrGroupHolder); tabs null and loadTabs true
     * read its stored tabs.
     */
    public CtgView(AustinContext ctx, int viewId, String name, IContainer container, CatalogViewEnum subView,
                   HashMap hmHolderToValue, HashMap hmAttrGroupHolder, List<CtgTab> tabs, boolean loadTabs) throws AustinException {
        this.ctx = ctx;
        this.viewId = viewId;
        this.name = name;
        this.container = container;
        this.subView = subView;
        // Null maps are replaced by empty ones, so the getters and toDB never see null.
        this.hmHolderToValue = hmHolderToValue == null ? new HashMap() : hmHolderToValue;
        this.hmAttrGroupHolder = hmAttrGroupHolder == null ? new LinkedHashMap() : hmAttrGroupHolder;
        // A given list is kept as it is, so addCtgTab, removeTab and moveTab change the caller's
        // list.
        this.tabs = tabs != null ? tabs : new ArrayList<>();
        // Stored tabs are read only when no list is given; with a list, loadTabs is ignored.
        if (tabs == null && loadTabs) {
            loadTabs();
        }
    }

    /** A sub-view of a new view. */
    public CtgView(AustinContext ctx, String name, IContainer container, CatalogViewEnum subView, HashMap hmHolderToValue,
                   HashMap hmAttrGroupHolder) throws AustinException {
        this(ctx, -1, name, container, subView, hmHolderToValue, hmAttrGroupHolder, null, false);
    }

    /**
     * An ICatalog gets the catalog type code and any other container gets the hierarchy code; this
     * keys both the view row and the tab rows.
     */
    private String containerType() {
        return container instanceof com.ibm.ccd.content.interfaces.ICatalog ? common.enum_.gen.ContainerTypeEnum.CATALOG_ENUM.db
                : common.enum_.gen.ContainerTypeEnum.CATEGORY_TREE_ENUM.db;
    }

    private void loadTabs() throws AustinException {
        try {
            // Ordering by etp_order makes the list index match the stored order, which tabsToDB
            // writes back; each tab costs one more query for its groups.
            for (Object[] r : db().query("select etp_tab_id, etp_tab_name from tctg_etp_entry_tabbed_pane where etp_company_id = ? and etp_view_id = ? "
                    + "and etp_sub_view_id = ? and etp_container_type = ? and etp_container_id = ? order by etp_order",
                    ctx.getCompanyId(), viewId, subView.num, containerType(), container.getId())) {
                CtgTab tab = new CtgTab(ctx, (String) r[1], this);
                // A stored id makes tabsToDB update this tab instead of inserting it.
                tab.tabId = (Integer) r[0];
                for (Object[] a : db().query("select tpa_attr_group_id from tctg_tpa_tabbed_pane_attr where tpa_tab_id = ? order by tpa_order", tab.tabId)) {
                    tab.attrGroupIds.add((Integer) a[0]);
                }
                tabs.add(tab);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private DBContext db() {
        return ctx.getDBContext();
    }

    public int getViewId() { return viewId; }
    public String getName() { return name; }
    public HashMap getHmAttrGroupHolder() { return hmAttrGroupHolder; }
    public HashMap getHmHolderToValue() { return hmHolderToValue; }

    public List<Integer> getListofAttrGroupIds() {
        List<Integer> ids = new ArrayList<>();
        for (Object h : hmAttrGroupHolder.values()) {
            ids.add(((AttrGroupHolder) h).getAttrGroupId());
        }
        return ids;
    }

    public CtgTab getTabById(int tabId) {
        for (CtgTab tab : tabs) {
            if (tab.tabId == tabId) {
                return tab;
            }
        }
        return null;
    }

    public void addCtgTab(CtgTab tab) {
        tabs.add(tab);
    }

    void removeTab(CtgTab tab) {
        // Only a tab that was in the list and has a positive, stored id is queued for deletion; an
        // unsaved tab is just dropped.
        if (tabs.remove(tab) && tab.tabId > 0) {
            deletedTabIds.add(tab.tabId);
        }
    }

    /** Moves the tab step places (-1 up, 1 down), when it has a place there. */
    void moveTab(CtgTab tab, int step) {
        // Swaps with the neighbour: with [A, B, C], moveTab(C, -1) gives i=2, j=1 and [A, C, B];
        // moveTab(A, -1) gives j=-1 and changes nothing, and so does a tab not in the list (i=-1).
        int i = tabs.indexOf(tab);
        int j = i + step;
        if (i >= 0 && j >= 0 && j < tabs.size()) {
            tabs.set(i, tabs.get(j));
            tabs.set(j, tab);
        }
    }

    public void tabsToDB() throws AustinException {
        try {
            // Deletions run first, then each tab is written with its list index as etp_order.
            for (int id : deletedTabIds) {
                db().executeUpdate("delete from tctg_etp_entry_tabbed_pane where etp_tab_id = ? and etp_company_id = ?", id, ctx.getCompanyId());
            }
            // Cleared so a second call does not repeat the deletes.
            deletedTabIds.clear();
            for (int i = 0; i < tabs.size(); i++) {
                CtgTab tab = tabs.get(i);
                // A new tab gets its id from seq_id before the insert, so its group rows below can
                // use it.
                if (tab.tabId <= 0) {
                    tab.tabId = db().nextId("seq_id");
                    db().executeUpdate("insert into tctg_etp_entry_tabbed_pane (etp_tab_id, etp_company_id, etp_view_id, etp_sub_view_id, "
                            + "etp_container_type, etp_container_id, etp_tab_name, etp_order) values (?, ?, ?, ?, ?, ?, ?, ?)", tab.tabId,
                            ctx.getCompanyId(), viewId, subView.num, containerType(), container.getId(), tab.getTabName(), i);
                } else {
                    // A stored tab only changes its name and order.
                    db().executeUpdate("update tctg_etp_entry_tabbed_pane set etp_tab_name = ?, etp_order = ? where etp_tab_id = ?",
                            tab.getTabName(), i, tab.tabId);
                }
                // All the tab's group rows are replaced, with k as tpa_order, so removed or
                // reordered groups are reflected.
                db().executeUpdate("delete from tctg_tpa_tabbed_pane_attr where tpa_tab_id = ?", tab.tabId);
                for (int k = 0; k < tab.attrGroupIds.size(); k++) {
                    db().executeUpdate("insert into tctg_tpa_tabbed_pane_attr (tpa_company_id, tpa_tab_id, tpa_attr_group_id, tpa_order) "
                            + "values (?, ?, ?, ?)", ctx.getCompanyId(), tab.tabId, tab.attrGroupIds.get(k), k);
                }
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void toDB(int mode) throws AustinException {
        try {
            // Mode 1 deletes the view; any other mode saves this sub-view.
            if (mode == 1) {
                db().executeUpdate("delete from tctg_cvw_ctg_view where cvw_id = ? and cvw_company_id = ?", viewId, ctx.getCompanyId());
                CtgViewMgr.cleanCacheForView(viewId);
                return;
            }
            // A new view needs a non-blank name, which is stored trimmed.
            if (viewId <= 0) {
                if (name == null || name.trim().isEmpty()) {
                    throw new AustinException("A view needs a name");
                }
                viewId = db().nextId("seq_id");
                db().executeUpdate("insert into tctg_cvw_ctg_view (cvw_id, cvw_company_id, cvw_name, cvw_container_type, cvw_container_id) "
                        + "values (?, ?, ?, ?, ?)", viewId, ctx.getCompanyId(), name.trim(), containerType(), container.getId());
            }
            // Only this sub-view's collection rows are replaced; other sub-views of the view keep
            // theirs.
            db().executeUpdate("delete from tctg_cva_ctg_view_attr_group where cva_view_id = ? and cva_sub_view = ?", viewId, subView.num);
            int order = 0;
            // For example, holders added for group 7 and then group 3 get cva_order 0 and 1.
            for (Object o : hmAttrGroupHolder.values()) {
                AttrGroupHolder h = (AttrGroupHolder) o;
                db().executeUpdate("insert into tctg_cva_ctg_view_attr_group (cva_view_id, cva_sub_view, cva_attr_group_id, cva_permission, cva_order) "
                        + "values (?, ?, ?, ?, ?)", viewId, subView.num, h.getAttrGroupId(), h.getPermission(), order++);
            }
            // Clearing the cache after the writes makes the next CtgViewMgr.getById read them.
            CtgViewMgr.cleanCacheForView(viewId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
