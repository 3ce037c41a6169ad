/*
 * Builds one row of form controls per chosen attribute and registers those controls with the
 * page's form. nodes and rows are parallel lists, and row i belongs to node i. getDataSource
 * renders the rows as table cells, and getCheckedAttributes turns the checked rows back into
 * search criteria. The hidden input sends the row ids to the next request, where search_attributes
 * rebuilds the same rows.
 */
package com.ibm.ccd.element.view;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import common.austinBeans.SearchParametersBean;
import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.SearchPredicateEnum;
import common.locale.ResourceList;
import common.screen.AggregateSearchParameters;
import common.util.StringUtils;
import common.view.HTMLWidget;
import common.web.webobjects.Form;
import common.web.webobjects.controls.CheckboxInputCtrl;
import common.web.webobjects.controls.InputCtrl;
import common.web.webobjects.controls.SelectInputCtrl;
import common.web.webobjects.controls.TextInputCtrl;
import common.web.webobjects.validators.ConditionalValidator;
import common.web.webobjects.validators.TypeValidator;

/**
 * The criteria table of a search of entries by their attributes: a row per attribute with an include
 * box, a negation box, a predicate and a value. The rows are the attributes that the page's forms post
 * (search_attributes) plus the one just added (add_attr_val); on a first visit, those of the loaded
 * search parameters, or else the primary key.
 */
public abstract class AbstractEntrySearchView {
    private final Form form;
    private final List<INode> nodes = new ArrayList<>();
    private final List<InputCtrl[]> rows = new ArrayList<>();

    protected AbstractEntrySearchView(AustinContext ctx, ISpec spec, Form form, HttpServletRequest request, SearchParametersBean spb) {
        this.form = form;
        String posted = request.getParameter("search_attributes");
        // Keeps first-seen order and drops duplicates. -1 marks a missing or unreadable id and is
        // removed once every source is in. Example: search_attributes "12,x,12" and add_attr_val
        // "7" give 12, -1, 7, which leaves 12 and 7.
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : StringUtils.checkString(posted, "").split(",")) {
            ids.add(StringUtils.checkInt(id, -1));
        }
        // Only when no list was posted do the loaded criteria add their first node ids; a
        // criterion without any node id counts as -1.
        if (posted == null) {
            spb.getSearchParameters().forEach(c -> ids.add(c.getNodeIds().length == 0 ? -1 : c.getNodeIds()[0]));
        }
        ids.add(StringUtils.checkInt(request.getParameter("add_attr_val"), -1));
        ids.remove(-1);
        // A primary key row is added only on a first visit that yielded no ids, and only when the
        // spec's key path names a node.
        if (ids.isEmpty() && posted == null && spec.getPrimaryKeyAttribute() != null && spec.getINode(spec.getPrimaryKeyAttribute()) != null) {
            ids.add(spec.getINode(spec.getPrimaryKeyAttribute()).getId());
        }
        for (int id : ids) {
            INode node = spec.getINode(id);
            // Ids of unknown nodes, groupings and sub-specs produce no row.
            if (node == null || node.getAttrType() == BasicTypeEnum.GROUPING_ENUM || node.getAttrType() == BasicTypeEnum.SUB_SPEC_ENUM) {
                continue;
            }
            // Loaded criteria prefill the controls only on a first visit. After a post, c is null,
            // so the controls get unchecked boxes and an empty predicate and value.
            AggregateSearchParameters c = posted != null ? null
                    : spb.getSearchParameters().stream().filter(p -> p.getNodeIds().length > 0 && p.getNodeIds()[0] == id).findFirst().orElse(null);
            BasicTypeEnum type = typeOf(node);
            CheckboxInputCtrl include = new CheckboxInputCtrl(ctx, "sa_inc_" + id, c != null);
            CheckboxInputCtrl negate = new CheckboxInputCtrl(ctx, "sa_not_" + id, c != null && c.isNegated());
            SelectInputCtrl predicate = HTMLWidget.getPredicateWidgetForType(ctx, type, "sa_pred_" + id, c == null ? "" : c.getPredicate().db, true);
            TextInputCtrl value = new TextInputCtrl(ctx, "sa_val_" + id, c == null ? "" : c.getValue(), 30);
            // Ties the value's type check to the row's include box through the conditional
            // validator, and the message names the attribute's path.
            value.addValidator(new ConditionalValidator(include, new TypeValidator(value, type,
                    node.getPath() + ": " + ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_VALUE_MUST_BE_NUMBER).toString())));
            // getDataSource and getCheckedAttributes rely on this order: 0 include, 1 negate, 2
            // predicate, 3 value.
            InputCtrl[] row = {include, negate, predicate, value};
            form.registerCtrls(row);
            nodes.add(node);
            rows.add(row);
        }
    }

    private static BasicTypeEnum typeOf(INode node) {
        // An attribute whose type name maps to no enum is treated as a string.
        return node.getAttrType() == null ? BasicTypeEnum.STRING_ENUM : node.getAttrType();
    }

    public Form getForm() {
        return form;
    }

    /** The table's rows: include box, attribute path, negation box, predicate, value. */
    public List<String[]> getDataSource() {
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            InputCtrl[] r = rows.get(i);
            // The path is HTML-escaped here, while each control renders itself.
            out.add(new String[] {r[0].toString(), StringUtils.escapeForHTML(nodes.get(i).getPath()), r[1].toString(), r[2].toString(), r[3].toString()});
        }
        return out;
    }

    /** The criteria of the rows whose include box is checked. */
    public List<AggregateSearchParameters> getCheckedAttributes() {
        List<AggregateSearchParameters> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            InputCtrl[] r = rows.get(i);
            if (((CheckboxInputCtrl) r[0]).isChecked()) {
                // A predicate value that maps to no enum falls back to equals.
                SearchPredicateEnum p = SearchPredicateEnum.getEnumFromStrValue(null, r[2].getValue());
                AggregateSearchParameters c = new AggregateSearchParameters(p == null ? SearchPredicateEnum.EQUALS_ENUM : p,
                        new int[] {nodes.get(i).getId()}, typeOf(nodes.get(i)), StringUtils.checkString(r[3].getValue(), ""));
                c.setNegated(((CheckboxInputCtrl) r[1]).isChecked());
                out.add(c);
            }
        }
        return out;
    }

    /** A hidden input that posts the rows' attribute ids (joined by ",") under the name. */
    public String getPreselectedAttribsHiddenForm(AustinContext ctx, String name) {
        StringBuilder ids = new StringBuilder();
        for (INode n : nodes) {
            // Example: rows for nodes 12 and 7 give the value 12,7.
            ids.append(ids.length() == 0 ? "" : ",").append(n.getId());
        }
        return "<input type=hidden name=\"" + StringUtils.escapeForHTML(name) + "\" value=\"" + ids + "\">";
    }

    /** Puts the checked criteria into the search parameters. */
    public void populateSearchParameters(SearchParametersBean spb) {
        // Replaces the bean's criteria, so unchecked rows drop out.
        spb.setSearchParameters(getCheckedAttributes());
    }
}
