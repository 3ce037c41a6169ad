/*
 * Builds a "New" button that posts doit new and rule id -1 to the inheritance rule page, the same
 * page and fields that EditInheritanceRuleWA uses. The hidden form comes from getFormAndJS, which
 * the page writes once.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the inheritance rule page on a new rule. */
public class NewInheritanceRuleWA extends WebAction {
    private static final String FORM = "new_inh_rule_wa";
    private static final String[] FIELDS = {"doit", "inh_id"};

    public NewInheritanceRuleWA(AustinContext ctx) {
        super(ctx, FORM, "New", FIELDS, new String[] {"new", "-1"});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_INHERITANCE_RULE, FIELDS);
    }
}
