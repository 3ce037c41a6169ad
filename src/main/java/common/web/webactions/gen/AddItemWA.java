/*
 * Builds an "Add" button for a lookup catalog and the hidden form it submits to the catalog bulk
 * edit page. The form carries doit bulk_add, one item to add, and the catalog, category tree and
 * selected category ids. getFormAndJS must write the form on the page once before any button can
 * find it.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Adds an item to a lookup catalog through a one-row bulk add grid. */
public class AddItemWA extends WebAction {
    private static final String FORM = "add_item_wa";
    private static final String[] FIELDS = {"doit", "items_to_add", "catalog_id", "category_tree_id", "selected_category"};

    public AddItemWA(AustinContext ctx, int catalogId, int categoryTreeId, int categoryId) {
        super(ctx, FORM, "Add", FIELDS, new String[] {"bulk_add", "1", String.valueOf(catalogId), String.valueOf(categoryTreeId), String.valueOf(categoryId)});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_CAT_BULK_EDIT, FIELDS);
    }
}
