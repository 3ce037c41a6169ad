package com.ibm.ccd.element.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.element.interfaces.ICacheable;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IVersioned;

import common.context.AustinContext;
import common.enum_.gen.AttributeGroupTypeEnum;

/** An attribute collection: a named set of spec attributes (nodes) of a company. */
public class AttrGroup implements ICacheable, INamed, IVersioned, java.io.Serializable {
    private final int id;
    private final int companyId;
    private final String name;
    private final String description;
    private final List<Integer> nodeIds;

    public AttrGroup(int id, int companyId, String name, String description, List<Integer> nodeIds) {
        this.id = id;
        this.companyId = companyId;
        this.name = name;
        this.description = description;
        this.nodeIds = nodeIds;
    }

    /** The stored collection, null when there is none. */
    static AttrGroup load(AustinContext ctx, int id) throws Exception {
        List<Object[]> r = ctx.getDBContext().query("select agr_company_id, agr_name, agr_description from tctg_agr_attr_group where agr_id = ?", id);
        if (r.isEmpty()) {
            return null;
        }
        List<Integer> nodes = new ArrayList<>();
        for (Object[] n : ctx.getDBContext().query("select agm_node_id from tctg_agm_attr_group_member where agm_group_id = ? order by agm_node_id", id)) {
            nodes.add(((Number) n[0]).intValue());
        }
        return new AttrGroup(id, ((Number) r.get(0)[0]).intValue(), (String) r.get(0)[1], (String) r.get(0)[2], nodes);
    }

    /** Id and name of each collection of the given kind in the user's company, by name; every stored collection is a general one. */
    public static Map<Integer, String> getAllAttrGroupIdNameByType(AustinContext ctx, AttributeGroupTypeEnum type) throws Exception {
        Map<Integer, String> all = new LinkedHashMap<>();
        if (type == AttributeGroupTypeEnum.GENERAL_ENUM) {
            for (Object[] r : ctx.getDBContext().query("select agr_id, agr_name from tctg_agr_attr_group where agr_company_id = ? order by agr_name", ctx.getCompanyId())) {
                all.put(((Number) r[0]).intValue(), (String) r[1]);
            }
        }
        return all;
    }

    /** The names of the collections with the ids, in the same order; "" for an id of no collection. */
    public static java.util.ArrayList<String> getNamesByIds(AustinContext ctx, List<Integer> ids) throws Exception {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (int id : ids) {
            names.add(getNameById(ctx, id));
        }
        return names;
    }

    /** The collection's name, "" when there is none such. */
    public static String getNameById(AustinContext ctx, int id) throws Exception {
        AttrGroup g = AttrGroupCache.getInstance().getAttrGroup(ctx, id);
        return g == null ? "" : g.getName();
    }

    /** Deletes a collection, its members and the inheritance rules that use it; the number of collections deleted. */
    public static int delete(AustinContext ctx, int id) throws Exception {
        ctx.getDBContext().executeUpdate("delete from tctg_inh_inheritance_rule where inh_group_id = ?", id);
        ctx.getDBContext().executeUpdate("delete from tctg_agm_attr_group_member where agm_group_id = ?", id);
        AttrGroupCache.getInstance().remove(id);
        return ctx.getDBContext().executeUpdate("delete from tctg_agr_attr_group where agr_id = ?", id);
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public List<Integer> getNodeIds() { return nodeIds; }
    public int getVersionId() { return 999999999; }
    public Object getCacheKey() { return id; }
}
