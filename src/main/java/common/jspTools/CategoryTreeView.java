package common.jspTools;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;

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
        String dstIds = dst instanceof List && !((List) dst).isEmpty() ? String.valueOf(((List) dst).get(0)) : "";
        String s = "id=" + c.getId() + "&name=" + enc(StringUtils.escapeForHTML(c.getName())) + "&hasChildren=" + !tree.getChildren(c.getId()).isEmpty()
                + "&isLatest=true&isLocalized=false&hasLocalizedName=false&dst_ids=" + enc(dstIds);
        return StringUtils.escapeForJS(s);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
