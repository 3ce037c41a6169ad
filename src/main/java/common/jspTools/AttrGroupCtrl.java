package common.jspTools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupCache;
import com.ibm.ccd.element.common.AttrGroupHolder;

import common.context.AustinContext;
import common.web.webobjects.controls.SelectInputCtrl;

/** The controls that choose attribute collections. */
public class AttrGroupCtrl {

    /** The held collections that exist in the user's company, by name; ids of no such collection are left out. */
    public static List<AttrGroup> buildSelecteAttrGroupsSet(AustinContext ctx, Map<?, AttrGroupHolder> holders) throws Exception {
        List<AttrGroup> groups = new ArrayList<>();
        for (AttrGroupHolder h : holders.values()) {
            AttrGroup g = AttrGroupCache.getInstance().getAttrGroup(ctx, h.getAttrGroupId());
            if (g != null && g.getCompanyId() == ctx.getCompanyId()) {
                groups.add(g);
            }
        }
        groups.sort(Comparator.comparing(AttrGroup::getName));
        return groups;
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
