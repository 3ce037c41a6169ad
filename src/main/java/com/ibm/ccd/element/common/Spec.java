/*
 * Reads a stored spec with its properties and node tree, lets callers change it, and writes it
 * back as an insert, a delete or a replacement. load reads the spec row, its properties and its
 * node rows, then links each node to its parent. toDB walks the same tree through insertNodes and
 * then evicts the spec from SpecLoader's cache so that the next read sees what was written.
 * Lookups by id or path search the whole tree.
 */
package com.ibm.ccd.element.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.element.interfaces.ICacheable;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;
import common.gendb.GenCtgNodNode;
import common.gendb.GenCtgNodNodeTable;
import common.gendb.GenCtgSpcSpecification;
import common.gendb.GenCtgSpcSpecificationTable;

/** A spec as it is stored: its row, its named properties and its tree of nodes. */
public class Spec implements IMutableSpec, ICacheable, java.io.Serializable {
    private final transient AustinContext ctx;
    private int id;
    private final int companyId;
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<INode> nodes = new ArrayList<>();

    /** A new spec, not yet stored (id 0 until toDB(0)). */
    public Spec(AustinContext ctx, int companyId, String name, String type) {
        this.ctx = ctx;
        this.companyId = companyId;
        this.name = name;
        attributes.put(common.enum_.gen.SpecAttributeEnum.TYPE_ENUM.db, type);
    }

    /** Reads a stored spec; null when there is none with the id. */
    static Spec load(AustinContext ctx, int id) throws Exception {
        GenCtgSpcSpecification row = GenCtgSpcSpecificationTable.getById(ctx, id);
        if (row == null) {
            return null;
        }
        // The constructor stores a null type, and the map is cleared next, so only the stored
        // properties remain.
        Spec spec = new Spec(ctx, row.getCompanyId(), row.getName(), null);
        spec.id = id;
        spec.attributes.clear();
        for (String[] a : GenCtgSpcSpecificationTable.getAttributes(ctx, id)) {
            spec.attributes.put(a[0], a[1]);
        }
        // Every node is built before any is linked, so a parent is found whatever order the rows
        // come in. A row whose parent id has no node here becomes a top-level node.
        Map<Integer, Node> byId = new HashMap<>();
        GenCtgNodNode[] rows = GenCtgNodNodeTable.getBySpec(ctx, id);
        for (GenCtgNodNode r : rows) {
            Node n = new Node(r.getId(), r.getName(), r.getPath(), r.getType());
            for (String[] a : GenCtgNodNodeTable.getAttributes(ctx, r.getId())) {
                n.attributes.put(a[0], a[1]);
            }
            byId.put(r.getId(), n);
        }
        for (GenCtgNodNode r : rows) {
            Node parent = byId.get(r.getParentId());
            (parent == null ? spec.nodes : parent.children).add(byId.get(r.getId()));
        }
        return spec;
    }

    public int getId() { return id; }
    /** Makes a new spec stand for the stored one of this id, which toDB(2) replaces. */
    public void setId(int id) { this.id = id; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public int getVersionId() { return 999999999; }
    /**
     * The key is the same Integer id that SpecLoader.getSpec caches under, so remove(id) in toDB
     * finds it.
     */
    public Object getCacheKey() { return id; }
    public String getAttributeValue(String name) { return attributes.get(name); }
    public Map<String, String> getAttributes() { return attributes; }
    public List<INode> getNodes() { return nodes; }

    public INode getINode(int nodeId) {
        return find(nodes, n -> n.getId() == nodeId);
    }

    public INode getINode(String path) {
        return find(nodes, n -> n.getPath().equals(path));
    }

    /**
     * Searches depth-first, checking a parent before its children and keeping list order, and
     * returns the first match. A duplicate id or path therefore resolves to the earliest node.
     */
    private static INode find(List<INode> list, java.util.function.Predicate<INode> test) {
        for (INode n : list) {
            INode found = test.test(n) ? n : find(n.getChildren(), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getPrimaryKeyAttribute() {
        return attributes.get(common.enum_.gen.SpecAttributeEnum.PRIMARY_KEY_PATH_ENUM.db);
    }

    public void setAttributeValue(String name, String value) {
        attributes.put(name, value);
    }

    /** Adds a node under the parent (null for the top level); its path is the spec's name and the names above it. */
    public INode addNode(INode parent, String name, String type) {
        // Example: in spec Product, a top-level Size gets the path Product/Size, and a child Width
        // under it gets Product/Size/Width. The id stays 0 until toDB.
        Node n = new Node(0, name, (parent == null ? this.name : parent.getPath()) + "/" + name, type);
        (parent == null ? nodes : parent.getChildren()).add(n);
        return n;
    }

    /**
     * The cast works because the nodes of load and addNode are all of this class.
     */
    public void setNodeAttributeValue(INode node, String name, String value) {
        ((Node) node).attributes.put(name, value);
    }

    public int toDB(int mode) throws Exception {
        int written;
        // Removes collection memberships of the spec's nodes first, then the nodes, then the spec
        // row. The result is the count of spec rows deleted.
        if (mode == 1) {
            ctx.getDBContext().executeUpdate("delete from tctg_agm_attr_group_member where agm_node_id in (select nod_id from tctg_nod_node where nod_spec_id = ?)", id);
            GenCtgNodNodeTable.delBySpec(ctx, id);
            written = GenCtgSpcSpecificationTable.delById(ctx, id);
        } else {
            // a replaced spec keeps the ids of the nodes whose path stays, so that values, collections and rules still find them
            Map<String, Integer> kept = new HashMap<>();
            // Reads the stored path-to-id pairs before deleting the rows, so rewritten nodes with
            // a known path get their old ids back. Any mode other than 1 or 2 inserts under a new
            // sequence id.
            if (mode == 2) {
                for (GenCtgNodNode old : GenCtgNodNodeTable.getBySpec(ctx, id)) {
                    kept.put(old.getPath(), old.getId());
                }
                GenCtgNodNodeTable.delBySpec(ctx, id);
                GenCtgSpcSpecificationTable.delById(ctx, id);
            } else {
                id = GenCtgSpcSpecificationTable.getSequence(ctx);
            }
            written = GenCtgSpcSpecificationTable.insert(ctx, new GenCtgSpcSpecification(id, companyId, name));
            for (Map.Entry<String, String> a : attributes.entrySet()) {
                if (a.getValue() != null) {
                    GenCtgSpcSpecificationTable.insertAttribute(ctx, id, a.getKey(), a.getValue());
                }
            }
            insertNodes(nodes, 0, kept);
        }
        // Runs after every mode, so the next getSpec reads the rows just written.
        SpecLoader.getInstance().remove(id);
        return written;
    }

    private void insertNodes(List<INode> list, int parentId, Map<String, Integer> kept) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            Node n = (Node) list.get(i);
            // Example: a stored Product/Size with id 42 that is still in the tree is written again
            // as 42; a new Product/Color gets the next sequence value.
            n.setId(kept.containsKey(n.getPath()) ? kept.get(n.getPath()) : GenCtgNodNodeTable.getSequence(ctx));
            // The node's position i among its siblings is stored as its order, and top-level nodes
            // take parent id 0.
            GenCtgNodNodeTable.insert(ctx, new GenCtgNodNode(n.getId(), companyId, id, parentId, n.getName(), n.getPath(), n.getType(), i));
            for (Map.Entry<String, String> a : n.attributes.entrySet()) {
                GenCtgNodNodeTable.insertAttribute(ctx, n.getId(), a.getKey(), a.getValue());
            }
            // Recursing after the insert lets the children carry the parent's id just assigned.
            insertNodes(n.children, n.getId(), kept);
        }
    }
}
