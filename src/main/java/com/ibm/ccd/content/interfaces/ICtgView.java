package com.ibm.ccd.content.interfaces;

import java.util.HashMap;
import java.util.List;

import com.ibm.ccd.content.common.CtgTab;

import common.error.AustinException;

/** One sub-view of a catalog or hierarchy view: its attribute collections with their permissions and its tabs. */
public interface ICtgView {
    int getViewId();

    /** The chosen attribute collections: collection id to its holder (with V or E permission), in order. */
    HashMap getHmAttrGroupHolder();

    /** The single attributes the view shows: ViewNodeHolder to permission. */
    HashMap getHmHolderToValue();

    /** The ids of the view's attribute collections, in order. */
    List<Integer> getListofAttrGroupIds();

    /** The tab with the id, null when the view has none such. */
    CtgTab getTabById(int tabId);

    void addCtgTab(CtgTab tab);

    /** Writes the tabs as they are now: new, renamed, reordered and deleted ones. */
    void tabsToDB() throws AustinException;

    /** mode 1 deletes the view; any other mode saves its name and this sub-view's attribute collections. */
    void toDB(int mode) throws AustinException;
}
