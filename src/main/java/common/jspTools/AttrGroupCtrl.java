package common.jspTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupCache;
import com.ibm.ccd.element.common.AttrGroupHolder;

import common.context.AustinContext;
import common.util.StringUtils;
import common.web.webobjects.controls.SelectInputCtrl;

/** The controls that choose attribute collections. */
public class AttrGroupCtrl {

    /** The held collections that exist in the user's company, in the holders' order; ids of no such collection are left out. */
    public static List<AttrGroup> buildSelecteAttrGroupsSet(AustinContext ctx, Map<?, AttrGroupHolder> holders) throws Exception {
        List<AttrGroup> groups = new ArrayList<>();
        for (AttrGroupHolder h : holders.values()) {
            AttrGroup g = AttrGroupCache.getInstance().getAttrGroup(ctx, h.getAttrGroupId());
            if (g != null && g.getCompanyId() == ctx.getCompanyId()) {
                // a view-only collection is marked " (V)", as the view editors' scripts read it back
                groups.add("V".equals(h.getPermission()) ? new AttrGroup(g.getId(), g.getCompanyId(), g.getName() + " (V)", g.getDescription(), g.getNodeIds()) : g);
            }
        }
        return groups;
    }

    /**
     * Collections posted by a view editor: comma-separated ids and their permissions (V view, E edit),
     * as collection id to AttrGroupHolder in the posted order.
     */
    public static HashMap<Integer, AttrGroupHolder> buildAttrGroupHolderHashMap(String attrs, String perms) {
        HashMap<Integer, AttrGroupHolder> holders = new LinkedHashMap<>();
        String[] ids = attrs == null || attrs.isEmpty() ? new String[0] : attrs.split(",");
        String[] ps = perms == null ? new String[0] : perms.split(",");
        for (int i = 0; i < ids.length; i++) {
            int id = Integer.parseInt(ids[i].trim());
            holders.put(id, new AttrGroupHolder(id, i < ps.length && "V".equals(ps[i].trim()) ? "V" : "E"));
        }
        return holders;
    }

    /**
     * Two lists: availableName offers the collections (id to name), userListName holds the chosen ones in
     * their order, with buttons between them to add, remove and reorder; showViewEdit adds buttons that mark
     * chosen ones view only ("(V)" after the name) or editable. The additional HTML follows.
     */
    public static String getEntrySelectionCtrl(AustinContext ctx, Map<Integer, String> all, List<AttrGroup> selected, String formName,
                                               String availableName, String userListName, boolean multiple, boolean showViewEdit,
                                               String additional) {
        Map<String, String> options = new LinkedHashMap<>();
        all.forEach((id, name) -> options.put(String.valueOf(id), name));
        Map<String, String> chosen = new LinkedHashMap<>();
        selected.forEach(g -> chosen.put(String.valueOf(g.getId()), g.getName()));
        return twoLists(options, chosen, formName, availableName, userListName, multiple, showViewEdit) + additional;
    }

    /** The same two lists for collections known by name: the names are the options' values. */
    public static String getEntrySelectionCtrl(AustinContext ctx, Set<String> all, List<String> selected, String formName,
                                               String availableName, String userListName, boolean multiple, boolean showViewEdit) {
        Map<String, String> options = new LinkedHashMap<>();
        new TreeSet<>(all).forEach(n -> options.put(n, n));
        Map<String, String> chosen = new LinkedHashMap<>();
        if (selected != null) {
            selected.forEach(n -> chosen.put(n, n));
        }
        return twoLists(options, chosen, formName, availableName, userListName, multiple, showViewEdit);
    }

    private static String twoLists(Map<String, String> options, Map<String, String> chosen, String formName, String availableName,
                                   String userListName, boolean multiple, boolean showViewEdit) {
        String f = "document.forms['" + formName + "']";
        String avail = f + "['" + availableName + "']";
        String user = f + "['" + userListName + "']";
        StringBuilder sb = new StringBuilder("<table><tr><td>").append(list(availableName, options, multiple)).append("</td><td>");
        sb.append(button(">>", "copyOptionHorizUnique(" + avail + ", " + user + ", true)"));
        sb.append(button("<<", "removeMultipleSelectedOption(" + user + ")"));
        sb.append(button("Up", "moveSelected(" + user + ", -1)"));
        sb.append(button("Down", "moveSelected(" + user + ", 1)"));
        if (showViewEdit) {
            String mark = "for (var i = 0; i < " + user + ".options.length; i++) { var o = " + user + ".options[i]; "
                    + "if (o.selected) { o.text = o.text.replace(/ \\(V\\)$/, '')";
            sb.append(button("View only", mark + " + ' (V)'; } }"));
            sb.append(button("Editable", mark + "; } }"));
        }
        return sb.append("</td><td>").append(list(userListName, chosen, true)).append("</td></tr></table>").toString();
    }

    private static String button(String label, String js) {
        return "<input type=button value='" + label + "' onclick=\"" + StringUtils.escapeForHTML(js) + "\"><br>";
    }

    private static String list(String name, Map<String, String> options, boolean multiple) {
        StringBuilder sb = new StringBuilder("<select name='").append(name).append("' size=10").append(multiple ? " multiple" : "").append('>');
        options.forEach((v, l) -> sb.append("<option value=\"").append(StringUtils.escapeForHTML(v)).append("\">")
                .append(StringUtils.escapeForHTML(l)).append("</option>"));
        return sb.append("</select>").toString();
    }

    /**
     * A workflow step's collections: one list box named availableName of all collections (id to name), the
     * selected ones chosen, followed by the additional HTML. The step takes the list's chosen options, so it
     * has no list of chosen ones (userListName) and shows no view/edit choices (showViewEdit), which the
     * collection controls of catalog views have; the form name is the one the list box is in.
     */
    public static String getEntrySelectionCtrlForWflStep(AustinContext ctx, Map<Integer, String> all, List<AttrGroup> selected, String formName,
                                                         String availableName, String userListName, boolean multiple, boolean showViewEdit,
                                                         String additional) {
        String[] values = new String[all.size()];
        String[] labels = new String[all.size()];
        int i = 0;
        for (Map.Entry<Integer, String> e : all.entrySet()) {
            values[i] = String.valueOf(e.getKey());
            labels[i++] = e.getValue();
        }
        SelectInputCtrl list = new SelectInputCtrl(ctx, availableName, labels, values, true, multiple);
        list.setSize(10);
        list.init(selected.stream().map(g -> String.valueOf(g.getId())).toArray(String[]::new));
        return list + additional;
    }
}
