/*
 * Builds a "New" button that posts doit new and collection id -1 to the attribute group page, the
 * same page and fields that EditAttributeGroupWA uses. The hidden form comes from getFormAndJS,
 * which the page writes once.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the attribute collection page on a new collection. */
public class NewAttributeGroupWA extends WebAction {
    private static final String FORM = "new_attr_group_wa";
    private static final String[] FIELDS = {"doit", "grp_id"};

    public NewAttributeGroupWA(AustinContext ctx) {
        super(ctx, FORM, "New", FIELDS, new String[] {"new", "-1"});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP, FIELDS);
    }
}
