/*
 * Builds an "Edit" button that posts doit edit and the collection id to the attribute group page.
 * It uses the hidden form that getFormAndJS writes once per page. NewAttributeGroupWA posts to the
 * same page with doit new.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the attribute collection page on a collection. */
public class EditAttributeGroupWA extends WebAction {
    private static final String FORM = "edit_attr_group_wa";
    private static final String[] FIELDS = {"doit", "grp_id"};

    public EditAttributeGroupWA(AustinContext ctx, int groupId) {
        super(ctx, FORM, "Edit", FIELDS, new String[] {"edit", String.valueOf(groupId)});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP, FIELDS);
    }
}
