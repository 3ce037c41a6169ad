package com.ibm.ccd.content.common;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroup;

import common.context.AustinContext;
import common.error.AustinException;

/** A tab of a catalog or hierarchy sub-view: a name and the view's attribute collections it shows, in order. */
public class CtgTab implements java.io.Serializable {
    private final transient AustinContext ctx;
    private final CtgView view;
    int tabId = -1;
    private String tabName;
    List<Integer> attrGroupIds = new ArrayList<>();

    /** A new tab of the view, stored by the view's tabsToDB; the name may not be empty. */
    public CtgTab(AustinContext ctx, String tabName, ICtgView view) throws AustinException {
        this.ctx = ctx;
        this.view = (CtgView) view;
        setTabName(tabName);
    }

    public int getTabId() { return tabId; }

    public String getTabName() { return tabName; }

    public void setTabName(String tabName) throws AustinException {
        if (tabName == null || tabName.trim().isEmpty()) {
            throw new AustinException("A tab needs a name");
        }
        this.tabName = tabName.trim();
    }

    /** Sets the tab's collections from their names, which must be collections of the view. */
    public void setOrderedAttrGroupList(List names) throws AustinException {
        List<Integer> viewIds = view.getListofAttrGroupIds();
        List<String> viewNames;
        try {
            viewNames = AttrGroup.getNamesByIds(ctx, viewIds);
        } catch (Exception e) {
            throw new AustinException(e);
        }
        List<Integer> ids = new ArrayList<>();
        for (Object name : names) {
            int i = viewNames.indexOf(name);
            if (i < 0) {
                throw new AustinException("The view has no attribute collection " + name);
            }
            ids.add(viewIds.get(i));
        }
        attrGroupIds = ids;
    }

    /** The names of the tab's collections, in order. */
    public List getSelectedAttrGroupsSet() throws Exception {
        return AttrGroup.getNamesByIds(ctx, attrGroupIds);
    }

    /** Takes the tab out of its view; tabsToDB deletes it. */
    public void deleteTab() {
        view.removeTab(this);
    }

    public void moveTabUp() {
        view.moveTab(this, -1);
    }

    public void moveTabDown() {
        view.moveTab(this, 1);
    }
}
