/*
 * A button that fills the hidden form view_spec_wa with doit "view", the spec's id and its type,
 * then posts it to the spec tree page.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the spec editor on a spec to read only. */
public class ViewSpecWA extends WebAction {
    private static final String FORM = "view_spec_wa";
    private static final String[] FIELDS = {"doit", "specid", "spec_type"};

    public ViewSpecWA(AustinContext ctx, int specId, String specType) {
        // The values follow FIELDS in order, so "view" goes into doit.
        super(ctx, FORM, "View", FIELDS, new String[] {"view", String.valueOf(specId), specType});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_SPEC_TREE, FIELDS);
    }
}
