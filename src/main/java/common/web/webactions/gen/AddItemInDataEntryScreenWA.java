package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the item data-entry screen on a new item of a catalog, in a category (-3 or less: in none). */
public class AddItemInDataEntryScreenWA extends WebAction {
    private static final String FORM = "add_item_in_data_entry_screen_wa";
    private static final String[] FIELDS = {"doit", "catalog_id", "category_tree_id", "category_id"};

    /** count: how many items the user means to add; the screen takes them one at a time. */
    public AddItemInDataEntryScreenWA(AustinContext ctx, int catalogId, int categoryTreeId, int categoryId, int count) {
        super(ctx, FORM, "Add", FIELDS, new String[] {"add", String.valueOf(catalogId), String.valueOf(categoryTreeId), String.valueOf(categoryId)});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY, FIELDS);
    }
}
