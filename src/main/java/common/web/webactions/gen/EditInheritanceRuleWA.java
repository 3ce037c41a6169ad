/*
 * Builds an "Edit" button that posts doit edit and the rule id, as inh_id, to the inheritance rule
 * page. It uses the hidden form that getFormAndJS writes once per page; NewInheritanceRuleWA
 * shares these fields.
 */
package common.web.webactions.gen;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.selectBeans.BackLink;
import common.web.webactions.WebAction;

/** Opens the inheritance rule page on a rule. */
public class EditInheritanceRuleWA extends WebAction {
    private static final String FORM = "edit_inh_rule_wa";
    private static final String[] FIELDS = {"doit", "inh_id"};

    public EditInheritanceRuleWA(AustinContext ctx, int ruleId) {
        super(ctx, FORM, "Edit", FIELDS, new String[] {"edit", String.valueOf(ruleId)});
    }

    public static String getFormAndJS(AustinContext ctx, BackLink backLink) {
        return getForm(ctx, backLink, FORM, ResourceList.PAGE_OBJ_INHERITANCE_RULE, FIELDS);
    }
}
