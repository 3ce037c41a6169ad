package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the spec editor on a new spec of a type. */
public class NewSpecWA extends WebAction {
    private static final String FORM = "new_spec_wa";
    private static final String[] FIELDS = {"doit", "specid", "spec_type"};

    public NewSpecWA(AustinContext ctx, int specId, String specType) {
        super(ctx, FORM, "New", FIELDS, new String[] {"new", String.valueOf(specId), specType});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_SPEC_TREE, FIELDS);
    }

    /** The action's form; it carries the back link's fields only when withBackLink. */
    public static String getFormAndJS(AustinContext ctx, BackLink backLink, boolean withBackLink) {
        return getForm(ctx, withBackLink ? backLink : null, FORM, ResourceList.PAGE_OBJ_SPEC_TREE, FIELDS);
    }
}
