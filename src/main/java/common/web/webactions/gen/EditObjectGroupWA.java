/*
 * Builds an "Access group" button that posts doit edit, the object type SELECTION and the
 * selection id to the page that maps objects to access control groups. It uses the hidden form
 * that getFormAndJS writes once per page.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the access control group mapping of a selection. */
public class EditObjectGroupWA extends WebAction {
    private static final String FORM = "edit_object_group_wa";
    private static final String[] FIELDS = {"doit", "object_type", "object_id"};

    public EditObjectGroupWA(AustinContext ctx, int selectionId) {
        super(ctx, FORM, "Access group", FIELDS, new String[] {"edit", "SELECTION", String.valueOf(selectionId)});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP, FIELDS);
    }
}
