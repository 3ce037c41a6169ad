package com.ibm.ccd.content.view;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.view.AbstractEntrySearchView;

import common.austinBeans.SearchParametersBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.web.webobjects.Form;

/** The criteria table of a search of a catalog's items by the attributes of its spec. */
public class ItemSearchView extends AbstractEntrySearchView {

    /** Every attribute of the spec may be a criterion, so showLookupAttrs changes nothing. */
    public ItemSearchView(AustinContext ctx, ICatalog catalog, String formName, Form form, HttpServletRequest request, SearchParametersBean spb,
                          boolean showLookupAttrs) throws AustinException {
        super(ctx, catalog.getSpec(), form, request, spb);
    }
}
