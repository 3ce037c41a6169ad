/*
 * Offers the company's distributions as a drop-down keyed by distribution id and, on submit,
 * copies the matching distribution into the bean with bean.set. render and processRequest both
 * reload the list for the company on each call, so the posted id is checked against the current
 * distributions rather than against what was shown. Lookup failures surface as
 * IllegalStateException.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.connectivity.common.Distribution;

import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/** Wizard step: one of the company's distributions. */
public class SelectDistribution implements ISelectBean {
    private final AustinContext ctx;
    private final Distribution bean;

    public SelectDistribution(AustinContext ctx, Distribution bean) {
        this.ctx = ctx;
        this.bean = bean;
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.REPORT_INFO_DELIVERY_LOCATION).toString();
    }

    private Distribution[] all() {
        try {
            // AustinException is checked, so it is wrapped, and callers of render and
            // processRequest see it as an IllegalStateException.
            return Distribution.getByCompany(ctx, ctx.getCompanyId());
        } catch (AustinException e) {
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        Distribution[] all = all();
        if (all.length == 0) {
            return "The company has no distribution yet.";
        }
        String[] values = new String[all.length];
        String[] labels = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            values[i] = String.valueOf(all[i].getDistributionId());
            labels[i] = all[i].getName();
        }
        return UtilBean.dropDown(ctx, "selected_distribution_id", values, labels, String.valueOf(bean.getDistributionId()), null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getName());
    }

    public String processRequest(HttpServletRequest request) {
        // A missing or non-numeric id becomes -1 and is then handled like any other id: if the
        // loop finds no match, the message is returned.
        int id = StringUtils.checkInt(request.getParameter("selected_distribution_id"), -1);
        for (Distribution d : all()) {
            if (d.getDistributionId() == id) {
                bean.set(d);
                return null;
            }
        }
        return "Choose a distribution.";
    }
}
