/*
 * Builds a "Search" button that fills a hidden form with the catalog and version ids and posts it
 * to the catalog full search page. Unlike most actions here, the form has no doit field.
 * getFormAndJS must write the form on the page first.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the item search on a catalog at a version. */
public class CatalogAttributeSearchWA extends WebAction {
    private static final String FORM = "catalog_attribute_search_wa";
    private static final String[] FIELDS = {"ctg_id", "version_id"};

    public CatalogAttributeSearchWA(AustinContext ctx, int catalogId, int versionId) {
        super(ctx, FORM, "Search", FIELDS, new String[] {String.valueOf(catalogId), String.valueOf(versionId)});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH, FIELDS);
    }
}
