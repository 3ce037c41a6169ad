/*
 * Lets the user choose between the catalog and hierarchy object types, optionally preceded by a No
 * container entry whose id is NO_CONTAINER. types builds that short list afresh on each call.
 * render shows it as a drop-down with the bean's current type selected, and processRequest stores
 * the entry whose id equals the posted one. Steps such as SelectObject and SelectObjectGroup read
 * the chosen type from the shared ObjectTypeBean.
 */
package common.selectBeans;

import javax.servlet.http.HttpServletRequest;

import common.austinBeans.ObjectTypeBean;
import common.context.AustinContext;
import common.gendb.GenSecObtObjectType;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.security.ObjectTypeInfo;
import common.util.StringUtils;

/** Wizard step: the type of container, catalog or hierarchy; id -3 stands for no container. */
public class SelectObjectType implements ISelectBean {
    /**
     * When the No container entry is chosen, the bean holds an object type with this id.
     */
    public static final int NO_CONTAINER = -3;

    private final AustinContext ctx;
    private final ObjectTypeBean bean;
    private final boolean withNoContainer;

    /** The first flag is not used; withNoContainer offers the choice of no container. */
    public SelectObjectType(AustinContext ctx, ObjectTypeBean bean, boolean unused, boolean withNoContainer) {
        this.ctx = ctx;
        this.bean = bean;
        this.withNoContainer = withNoContainer;
    }

    public String getTitle() {
        return ctx.getMessage(ResourceList.CATALOG_INFO_CONTAINER_TYPE).toString();
    }

    private GenSecObtObjectType[] types() {
        GenSecObtObjectType catalog = ObjectTypeInfo.getObjectType(ObjectTypeInfo.Catalog);
        GenSecObtObjectType hierarchy = ObjectTypeInfo.getObjectType(ObjectTypeInfo.Hierarchy);
        // The No container entry exists only when withNoContainer is set; without it, a posted -3
        // finds no match and is refused.
        return withNoContainer ? new GenSecObtObjectType[]{new GenSecObtObjectType(NO_CONTAINER, "No container"), catalog, hierarchy}
                : new GenSecObtObjectType[]{catalog, hierarchy};
    }

    public String render() {
        GenSecObtObjectType[] types = types();
        String[] values = new String[types.length];
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = String.valueOf(types[i].getId());
            names[i] = types[i].getName();
        }
        return UtilBean.dropDown(ctx, "object_type_id", values, names, String.valueOf(bean.getBean().getId()), null);
    }

    public String getSummary() {
        return StringUtils.escapeForHTML(bean.getBean().getName());
    }

    public String processRequest(HttpServletRequest request) {
        // A missing or non-numeric id becomes 0 and is then matched against the list like any
        // other id.
        int id = StringUtils.checkInt(request.getParameter("object_type_id"), 0);
        for (GenSecObtObjectType type : types()) {
            if (type.getId() == id) {
                bean.setBean(type);
                return null;
            }
        }
        return "Choose a type of container.";
    }
}
