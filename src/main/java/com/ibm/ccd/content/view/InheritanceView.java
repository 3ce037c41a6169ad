package com.ibm.ccd.content.view;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.context.AustinContext;
import common.error.AustinException;
import common.util.StringUtils;

/** Shows the targets of inheritance rules. */
public class InheritanceView {

    /**
     * The targets of a rule at a version as HTML: the attribute names whose values it passes on
     * (catalog attributes to the items, hierarchy attributes to the categories), then each target
     * hierarchy with the paths of its target categories under it (none: the whole hierarchy).
     * showIds adds the ids of the hierarchies and categories.
     */
    public static String getHierarchicalViewForRuleVersion(AustinContext ctx, int ruleId, int versionId, boolean showIds,
            List catalogAttributes, List hierarchyAttributes) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (!catalogAttributes.isEmpty()) {
            sb.append("Item values of ").append(names(catalogAttributes)).append("<br>");
        }
        if (!hierarchyAttributes.isEmpty()) {
            sb.append("Category values of ").append(names(hierarchyAttributes)).append("<br>");
        }
        Map<Integer, StringBuilder> trees = new LinkedHashMap<>();
        for (Object[] t : ctx.getDBContext().query("select irt_category_tree_id, irt_category_id from tctg_irt_inheritance_rule_target"
                + " where irt_rule_id = ? and irt_company_id = ? and irt_version_id <= ? and irt_next_version_id >= ?"
                + " order by irt_category_tree_id, irt_category_id", ruleId, ctx.getCompanyId(), versionId, versionId)) {
            int treeId = ((Number) t[0]).intValue();
            int categoryId = ((Number) t[1]).intValue();
            StringBuilder paths = trees.computeIfAbsent(treeId, k -> new StringBuilder());
            if (categoryId > 0) {
                paths.append("<li>").append(StringUtils.escapeForHTML(categoryPath(ctx, treeId, categoryId, versionId)))
                        .append(showIds ? " (" + categoryId + ")" : "").append("</li>");
            }
        }
        sb.append("<ul>");
        for (Map.Entry<Integer, StringBuilder> e : trees.entrySet()) {
            String name = ctx.getCatalogMgr().getCategoryTreeNameById(e.getKey());
            sb.append("<li>").append(StringUtils.escapeForHTML(name == null ? "#" + e.getKey() : name)).append(showIds ? " (" + e.getKey() + ")" : "");
            if (e.getValue().length() > 0) {
                sb.append("<ul>").append(e.getValue()).append("</ul>");
            }
            sb.append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    private static String names(List names) {
        StringBuilder sb = new StringBuilder();
        for (Object n : names) {
            sb.append(sb.length() == 0 ? "" : ", ").append(StringUtils.escapeForHTML(String.valueOf(n)));
        }
        return sb.toString();
    }

    /** The category's path of names in its hierarchy at the version; its id when it is not there. */
    private static String categoryPath(AustinContext ctx, int treeId, int categoryId, int versionId) {
        try {
            return ctx.getCatalogMgr().getCategoryTreeByIdVersion(treeId, versionId).getCategory(categoryId).getFullPath("/", false);
        } catch (AustinException e) {
            return "#" + categoryId;
        }
    }
}
