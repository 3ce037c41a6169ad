/*
 * Builds an "Edit" button that posts doit edit, the spec id and the spec type, passed on
 * unchanged, to the spec tree page. It uses the hidden form from getFormAndJS. NewSpecWA and
 * ViewSpecWA post the same fields with doit new and view.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the spec editor on a spec. */
public class EditSpecWA extends WebAction {
    private static final String FORM = "edit_spec_wa";
    private static final String[] FIELDS = {"doit", "specid", "spec_type"};

    public EditSpecWA(AustinContext ctx, int specId, String specType) {
        super(ctx, FORM, "Edit", FIELDS, new String[] {"edit", String.valueOf(specId), specType});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_SPEC_TREE, FIELDS);
    }
}
