/*
 * Wizard step that chooses how attributes map from a source catalog to a destination: either the
 * fixed BY_NAME entry or one of the company's spec maps linking the two catalogs' specs. render
 * and processRequest each query the maps afresh through maps(). processRequest accepts only an id
 * found in that list and builds a GenCtgSmpSpecMap from that row's id and name. Database and store
 * failures come out as IllegalStateException, not as an error message.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.CatalogBean;
import common.austinBeans.MapBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenCtgSmpSpecMap;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: how the source catalog's attributes go to the destination's: by name, or by a spec map between their specs. */
public class SelectSpecMap implements ISelectBean {
    private final AustinContext ctx;
    private final MapBean bean;
    private final CatalogBean source;
    private final CatalogBean destination;

    public SelectSpecMap(AustinContext ctx, MapBean bean, CatalogBean source, CatalogBean destination) {
        this.ctx = ctx;
        this.bean = bean;
        this.source = source;
        this.destination = destination;
    }

    public String getTitle() { return "Spec map"; }

    /** The spec maps from the source catalog's spec to the destination's, by name. */
    private String[][] maps() {
        try {
            return ctx.getDBContext().executeQuery("select smp_id, smp_name from tctg_smp_spec_map where smp_company_id = ? and smp_src_spec_id = ? "
                    + "and smp_dst_spec_id = ? order by smp_name", ctx.getCompanyId(), source.getBean().getSpec().getId(),
                    destination.getBean().getSpec().getId());
        } catch (java.sql.SQLException | AustinException e) {
            // Wrapping the failure as an unchecked exception lets render and processRequest, which
            // declare no exceptions, call this method.
            throw new IllegalStateException(e);
        }
    }

    public String render() {
        String[][] rows = maps();
        String[] values = new String[rows.length + 1];
        String[] names = new String[rows.length + 1];
        // BY_NAME comes first, and processRequest tests its id before the query rows, so a stored
        // map with the same id could not be chosen.
        values[0] = String.valueOf(MapBean.BY_NAME.getId());
        names[0] = MapBean.BY_NAME.getName();
        for (int i = 0; i < rows.length; i++) {
            values[i + 1] = rows[i][0];
            names[i + 1] = rows[i][1];
        }
        return UtilBean.dropDown(ctx, "spec_map_id", values, names, String.valueOf(bean.getBean().getId()), null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getBean().getName());
    }

    public String processRequest(HttpServletRequest request) {
        String id = StringUtils.checkString(request.getParameter("spec_map_id"), "");
        if (id.equals(String.valueOf(MapBean.BY_NAME.getId()))) {
            bean.setBean(MapBean.BY_NAME);
            return null;
        }
        // Each row is [smp_id, smp_name]. The posted id is checked against this fresh list, so
        // only a map between these two specs of this company is accepted.
        for (String[] r : maps()) {
            if (r[0].equals(id)) {
                bean.setBean(new GenCtgSmpSpecMap(Integer.parseInt(r[0]), r[1]));
                return null;
            }
        }
        return "Choose a spec map between the two catalogs' specs.";
    }
}
