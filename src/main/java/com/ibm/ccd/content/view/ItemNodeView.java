package com.ibm.ccd.content.view;

import com.ibm.ccd.content.interfaces.ICatalog;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.util.ButtonList;

/** Buttons that act on single items of a catalog. */
public class ItemNodeView {

    /** A button that opens the bulk grid of new items for the catalog, in the category (when there is one) of the hierarchy. */
    public static void displayAddBulkAddButton(AustinContext ctx, ButtonList buttons, BackLink backLink, ICatalog catalog, int categoryTreeId,
            int categoryId) {
        buttons.addButton("<form name=bulk_add_button_form method=post style='display:inline' action='" + ctx.getPageURL(ResourceList.PAGE_OBJ_CAT_BULK_EDIT) + "'>"
                + "<input type=hidden name=doit value=bulk_add><input type=hidden name=items_to_add value=5>"
                + "<input type=hidden name=pipe_delim_item_ids value=0><input type=hidden name=catalog_id value=" + catalog.getId() + ">"
                + "<input type=hidden name=category_tree_id value=" + categoryTreeId + "><input type=hidden name=selected_category value=" + categoryId + ">"
                + backLink.getIntoForm() + "<input type=submit value='Bulk add'></form>");
    }
}
