/*
 * Builds one SQL query over tctg_itm_item from the parsed rule. Each criterion adds a clause
 * joined by AND, and each clause holds two EXISTS tests: one on the item's own attribute rows and
 * one on the attribute rows of the categories the item is mapped to. Every table is filtered with
 * Entry.atVersion at the catalog's version. Parameters go into params in the same order as their
 * placeholders are appended, which the query depends on, and CategorySelection.ids runs it.
 */
package com.ibm.ccd.content.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IDynamicSelection;

import common.context.AustinContext;
import common.enum_.gen.SearchPredicateEnum;
import common.error.AustinException;
import common.screen.AggregateSearchParameters;
import common.screen.Search;

/**
 * The catalog's items, at its version, that match every criterion of a search rule: an item matches
 * a criterion when one of the criterion's attributes holds a matching value, in the item's own
 * values or in those of one of its categories; a negated criterion matches when none does.
 */
public class DynamicSelection implements IDynamicSelection {
    private final AustinContext ctx;
    private final ICatalog catalog;
    private final String name;
    private final String rule;

    public DynamicSelection(AustinContext ctx, ICatalog catalog, String name, String rule) {
        this.ctx = ctx;
        this.catalog = catalog;
        this.name = name;
        this.rule = rule;
    }

    public ICatalog getCatalog() { return catalog; }
    public String getName() { return name; }
    public String getRule() { return rule; }

    public List<Integer> getItemIds() throws AustinException {
        int v = catalog.getVersionId();
        StringBuilder sql = new StringBuilder("select i.itm_id from tctg_itm_item i where i.itm_container_id = ? and " + Entry.atVersion("i.itm", v));
        List<Object> params = new ArrayList<>();
        // The first parameter, matching the container id placeholder of the base query.
        params.add(catalog.getId());
        for (AggregateSearchParameters c : Search.parseRule(rule)) {
            int[] ids = c.getNodeIds();
            // A criterion without attribute ids matches no item when plain ("1 = 0") and every
            // item when negated, since it then adds nothing.
            if (ids.length == 0) {
                sql.append(c.isNegated() ? "" : " and 1 = 0");
                continue;
            }
            // For example, three ids give " in (?,?,?) and "; the check above keeps the repeat
            // count at zero or more.
            String in = " in (" + "?,".repeat(ids.length - 1) + "?) and ";
            sql.append(c.isNegated() ? " and not (" : " and (")
                    .append("exists (select 1 from tctg_ita_item_attributes a where a.ita_item_id = i.itm_id and a.ita_catalog_id = i.itm_container_id and ")
                    .append(Entry.atVersion("a.ita", v)).append(" and a.ita_node_id").append(in);
            // The ids follow the in-list text, and condition then adds the value, which keeps
            // parameters aligned with placeholders.
            addIds(params, ids);
            sql.append(condition("a.ita_value", c, params)).append(")");
            // The category test joins the item's mappings to the category attribute rows by tree
            // and category, with both tables filtered by version.
            sql.append(" or exists (select 1 from tctg_icm_item_category_map m join tctg_cta_category_attributes t on t.cta_tree_id = m.icm_category_tree_id"
                    + " and t.cta_category_id = m.icm_category_id where m.icm_item_id = i.itm_id and m.icm_catalog_id = i.itm_container_id and ")
                    .append(Entry.atVersion("m.icm", v)).append(" and ").append(Entry.atVersion("t.cta", v)).append(" and t.cta_node_id").append(in);
            // A second copy of the ids for the second in-list.
            addIds(params, ids);
            // The final "))" closes this EXISTS and the criterion's "(" or "not (".
            sql.append(condition("t.cta_value", c, params)).append("))");
        }
        return CategorySelection.ids(ctx, sql + " order by i.itm_primary_key, i.itm_id", params.toArray());
    }

    private static void addIds(List<Object> params, int[] ids) {
        for (int id : ids) {
            params.add(id);
        }
    }

    /** The SQL test of a value column against the criterion; numbers compare as numbers, text without regard to case where it searches within. */
    private static String condition(String column, AggregateSearchParameters c, List<Object> params) {
        SearchPredicateEnum p = c.getPredicate();
        // Both the column and the value are lowered; for example, CONTAINS "50%_off" becomes the
        // parameter "%50\%\_off%", so % and _ match literally.
        if (p == SearchPredicateEnum.CONTAINS_ENUM || p == SearchPredicateEnum.STARTS_WITH_ENUM) {
            // Backslashes are doubled first, so the escapes added after them are not doubled
            // again.
            String like = c.getValue().toLowerCase(Locale.ROOT).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            params.add((p == SearchPredicateEnum.CONTAINS_ENUM ? "%" : "") + like + "%");
            return "lower(" + column + ") like ? escape '\\'";
        }
        // Any predicate other than less-than or greater-than compares for equality.
        String op = p == SearchPredicateEnum.LESS_THAN_ENUM ? " < ?" : p == SearchPredicateEnum.GREATER_THAN_ENUM ? " > ?" : " = ?";
        if (Search.isNumeric(c.getType())) {
            // The value is trimmed and parsed as a BigDecimal, and the cast makes "10" greater
            // than "9" as a number; text that is not a number throws NumberFormatException here.
            params.add(new BigDecimal(c.getValue().trim()));
            return "cast(" + column + " as decimal(38, 10))" + op;
        }
        // Other types compare the stored text exactly, with its case.
        params.add(c.getValue());
        return column + op;
    }
}
