/*
 * Picks the lookup spec behind a lookup table. render draws a spec control with the bean's current
 * spec id and SpecTypeEnum.LKP_SPEC_ENUM. getSummary turns the stored id back into a spec name.
 * processRequest stores a newly posted id as a string once the spec checks out. Checked failures
 * from the catalog manager or the control are rethrown as IllegalStateException, while a bad
 * choice comes back as a message.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.content.controls.SpecsCtrl;
import com.ibm.ccd.element.interfaces.ISpec;

import common.austinBeans.LookupTableBean;
import common.context.AustinContext;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.util.StringUtils;

/** Wizard step: the lookup spec of the table, which must have a primary key. */
public class SelectLookupTableSpec implements ISelectBean {
    private final AustinContext ctx;
    private final LookupTableBean bean;
    private final String title;

    public SelectLookupTableSpec(AustinContext ctx, LookupTableBean bean, String title) {
        this.ctx = ctx;
        this.bean = bean;
        this.title = title;
    }

    public String getTitle() { return title; }

    public String render() {
        try {
            return new SpecsCtrl(ctx, "sel_lookup_table_spec", bean.getLkpSpec(), SpecTypeEnum.LKP_SPEC_ENUM).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSummary() {
        try {
            // The stored id is a string; one that is not a number becomes -1 before the name
            // lookup.
            return StringUtils.escapeForHTML(ctx.getCatalogMgr().getSpecNameById(StringUtils.checkInt(bean.getLkpSpec(), -1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String processRequest(HttpServletRequest request) {
        try {
            ISpec spec = ctx.getCatalogMgr().getSpecById(StringUtils.checkInt(request.getParameter("sel_lookup_table_spec"), -1));
            // The spec must exist, belong to the current company and carry the lookup-spec type
            // attribute, so an id posted for another company's spec or for another kind of spec is
            // refused.
            if (spec == null || spec.getCompanyId() != ctx.getCompanyId()
                    || !SpecTypeEnum.LKP_SPEC_ENUM.db.equals(spec.getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db))) {
                return "Choose a lookup spec.";
            }
            // Both the primary key attribute and the node it names must exist; a key attribute
            // that names no node is treated the same as no key.
            if (spec.getPrimaryKeyAttribute() == null || spec.getINode(spec.getPrimaryKeyAttribute()) == null) {
                return "The spec " + StringUtils.escapeForHTML(spec.getName()) + " has no primary key.";
            }
            bean.setLkpSpec("" + spec.getId());
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
