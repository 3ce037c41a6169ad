/*
 * Chooses the object group for objects of the type in typeBean. render lists that type's groups in
 * a drop-down plus a hidden doit field carrying getSelectBeanString's value. processRequest loads
 * the posted group and accepts it only if it is among that type's groups. Accepted groups are
 * stored with their name in the bean; SQL failures become IllegalStateException.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.ObjectGroupBean;
import common.austinBeans.ObjectTypeBean;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecObgObjectGroup;
import common.gendb.GenSecObgObjectGroupTable;
import common.jspTools.UtilBean;
import common.util.StringUtils;

/** Wizard step: the object group that an object of the chosen type goes into. */
public class SelectObjectGroup implements ISelectBeanAdapter {
    private final AustinContext ctx;
    private final ObjectGroupBean bean;
    private final ObjectTypeBean typeBean;

    public SelectObjectGroup(AustinContext ctx, ObjectGroupBean bean, ObjectTypeBean typeBean) {
        this.ctx = ctx;
        this.bean = bean;
        this.typeBean = typeBean;
    }

    public String getTitle() {
        return "Access control group";
    }

    public String getSelectBeanString() {
        return "select_obg";
    }

    public String render() {
        try {
            GenSecObgObjectGroup[] groups = GenSecObgObjectGroupTable.getByObjectType(ctx, typeBean.getBean().getId());
            String[] values = new String[groups.length];
            String[] names = new String[groups.length];
            for (int i = 0; i < groups.length; i++) {
                values[i] = String.valueOf(groups[i].getId());
                names[i] = groups[i].getName();
            }
            return UtilBean.dropDown(ctx, "obg_id", values, names, bean.getBean() == null ? null : String.valueOf(bean.getBean().getId()), null)
                    + "<input type=hidden name=doit value='" + getSelectBeanString() + "'>";
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getName());
    }

    public String processRequest(HttpServletRequest request) {
        try {
            // A missing or non-numeric obg_id becomes -1. An AustinException from the lookup gets
            // the same message as a group of the wrong type.
            GenSecObgObjectGroup group = GenSecObgObjectGroupTable.getById(ctx, StringUtils.checkInt(request.getParameter("obg_id"), -1));
            boolean offered = false;
            // The group list is fetched again rather than taken from the render, so a group id for
            // another object type is refused even though getById found it.
            for (GenSecObgObjectGroup g : GenSecObgObjectGroupTable.getByObjectType(ctx, typeBean.getBean().getId())) {
                if (g.getId() == group.getId()) {
                    offered = true;
                }
            }
            if (!offered) {
                return "Choose an access control group.";
            }
            // The bean changes only after the check passes; whenever a message is returned
            // instead, it keeps its previous group.
            bean.setBean(group);
            bean.setName(group.getName());
            return null;
        } catch (AustinException e) {
            return "Choose an access control group.";
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
