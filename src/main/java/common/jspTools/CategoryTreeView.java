package common.jspTools;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.ccd.content.common.CategorySelection;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.StringUtils;

/** Writes a hierarchy as script that builds the page's CatNode objects (/js/tree.js draws them). */
public class CategoryTreeView {

    /**
     * Script that defines cnroot, the tree's root, with the children of each open category (ids in
     * openIds); a category's node carries as dst_ids the first value that extraAttribs lists under its id.
     */
    public static String displayDrillDown(AustinContext ctx, ICategoryTree tree, String[] openIds, Map extraAttribs, ICategoryTree dstTree)
            throws AustinException {
        List<String> open = Arrays.asList(openIds);
        StringBuilder sb = new StringBuilder();
        ICategory root = tree.getRootCategory();
        sb.append("var cnroot = new CatNode(\"").append(attribs(tree, root, extraAttribs)).append("\");\n");
        addChildren(tree, root, "cnroot", open, extraAttribs, sb);
        return sb.toString();
    }

    /**
     * Script that defines cnroot for a selection editor: the root and the children of each open
     * category (ids in openIds), each node built as CatNode(attributes, ticked, item ids) from the
     * list that selectionState keeps under its id ("true" at index 0: the whole category is in the
     * selection; the hand-picked item ids at index 1), with nbItems, the number of the selection's
     * items in it. The focused category, the two flags and the other hierarchy are not used by this listing.
     */
    public static String displayDrillDown(AustinContext ctx, ISelection selection, ICategoryTree tree, String[] openIds, int focusCategoryId,
            boolean localized, Map selectionState, ICategoryTree dstTree, boolean checkable) throws AustinException {
        Set<Integer> items = new HashSet<>(selection.getItemIds());
        StringBuilder sb = new StringBuilder();
        ICategory root = tree.getRootCategory();
        sb.append("var cnroot = ").append(selectionNode(ctx, selection, tree, root, selectionState, items)).append(";\n");
        addSelectionChildren(ctx, selection, tree, root, "cnroot", Arrays.asList(openIds), selectionState, items, sb);
        return sb.toString();
    }

    private static void addSelectionChildren(AustinContext ctx, ISelection selection, ICategoryTree tree, ICategory parent, String var, List<String> open,
            Map state, Set<Integer> items, StringBuilder sb) throws AustinException {
        if (!open.contains(String.valueOf(parent.getId()))) {
            return;
        }
        for (ICategory c : tree.getChildren(parent.getId())) {
            String child = "cn" + c.getId();
            sb.append("var ").append(child).append(" = ").append(var).append(".addChild(").append(selectionNode(ctx, selection, tree, c, state, items)).append(");\n");
            addSelectionChildren(ctx, selection, tree, c, child, open, state, items, sb);
        }
    }

    private static String selectionNode(AustinContext ctx, ISelection selection, ICategoryTree tree, ICategory c, Map state, Set<Integer> items)
            throws AustinException {
        Object kept = state == null ? null : state.get(String.valueOf(c.getId()));
        List l = kept instanceof List ? (List) kept : List.of();
        long count = new CategorySelection(ctx, selection.getCatalog(), tree.getId(), c.getId()).getItemIds().stream().filter(items::contains).count();
        return "(function(n){n.nbItems=" + count + ";return n;})(new CatNode(\"" + attribs(tree, c, "") + "\", \""
                + StringUtils.escapeForJS(l.isEmpty() ? "" : String.valueOf(l.get(0))) + "\", \"" + StringUtils.escapeForJS(l.size() > 1 ? String.valueOf(l.get(1)) : "") + "\"))";
    }

    private static void addChildren(ICategoryTree tree, ICategory parent, String var, List<String> open, Map extraAttribs, StringBuilder sb)
            throws AustinException {
        if (!open.contains(String.valueOf(parent.getId()))) {
            return;
        }
        for (ICategory c : tree.getChildren(parent.getId())) {
            String child = "cn" + c.getId();
            sb.append("var ").append(child).append(" = ").append(var).append(".addChild(new CatNode(\"").append(attribs(tree, c, extraAttribs)).append("\"));\n");
            addChildren(tree, c, child, open, extraAttribs, sb);
        }
    }

    private static String attribs(ICategoryTree tree, ICategory c, Map extraAttribs) throws AustinException {
        Object dst = extraAttribs == null ? null : extraAttribs.get(String.valueOf(c.getId()));
        return attribs(tree, c, dst instanceof List && !((List) dst).isEmpty() ? String.valueOf(((List) dst).get(0)) : "");
    }

    private static String attribs(ICategoryTree tree, ICategory c, String dstIds) throws AustinException {
        String s = "id=" + c.getId() + "&name=" + enc(StringUtils.escapeForHTML(c.getName())) + "&hasChildren=" + !tree.getChildren(c.getId()).isEmpty()
                + "&isLatest=true&isLocalized=false&hasLocalizedName=false&dst_ids=" + enc(dstIds);
        return StringUtils.escapeForJS(s);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
