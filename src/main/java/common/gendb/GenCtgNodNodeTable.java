/*
 * Reads and writes spec nodes and their name-value properties. Finders build their SQL from
 * COLUMNS and pass the results through rows, which maps each row to a GenCtgNodNode.
 * getByIdVersion picks one version of a node, while getBySpec lists the current ones. A new id
 * comes from getSequence, and the caller sets it on the row before insert. delBySpec removes
 * properties before nodes.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tctg_nod_node and of the nodes' properties, tctg_nat_node_attribute. */
public class GenCtgNodNodeTable {
    /**
     * Shared by the selects and the insert, so its order must match the constructor and the
     * indexes in rows.
     */
    private static final String COLUMNS = "nod_id, nod_company_id, nod_spec_id, nod_parent_id, nod_name, nod_path, nod_type, nod_order";

    public static int getSequence(AustinContext ctx) throws SQLException {
        // Uses the same seq_id sequence name as the spec, queue and log entry tables.
        return ctx.getDBContext().nextId("seq_id");
    }

    /** The node as it was in a version: the row whose versions span [versionId, nextVersionId]. */
    public static GenCtgNodNode getByIdVersion(AustinContext ctx, int companyId, int id, int versionId, int nextVersionId) throws SQLException {
        // If several version rows qualify, the first one the database returns is taken, since the
        // query has no order by.
        GenCtgNodNode[] r = rows(ctx.getDBContext().query("select " + COLUMNS + " from tctg_nod_node where nod_company_id = ? and nod_id = ?"
                + " and nod_version_id <= ? and nod_next_version_id >= ?", companyId, id, versionId, nextVersionId));
        return r.length == 0 ? null : r[0];
    }

    /** A spec's current nodes, siblings in their order. */
    public static GenCtgNodNode[] getBySpec(AustinContext ctx, int specId) throws SQLException {
        // Ties in nod_order fall back to nod_id, so siblings keep a stable order. Unlike
        // getByIdVersion, no company filter is applied.
        return rows(ctx.getDBContext().query("select " + COLUMNS + " from tctg_nod_node where nod_spec_id = ?"
                + " and nod_next_version_id = 999999999 order by nod_order, nod_id", specId));
    }

    public static int insert(AustinContext ctx, GenCtgNodNode row) throws SQLException {
        // Returns the count that executeUpdate reports. Only the eight COLUMNS are set by this
        // statement, in the order the placeholders expect.
        return ctx.getDBContext().executeUpdate("insert into tctg_nod_node (" + COLUMNS + ") values (?, ?, ?, ?, ?, ?, ?, ?)",
                row.getId(), row.getCompanyId(), row.getSpecId(), row.getParentId(), row.getName(), row.getPath(), row.getType(), row.getOrder());
    }

    public static int delBySpec(AustinContext ctx, int specId) throws SQLException {
        // Properties go first because their subquery finds the nodes through tctg_nod_node;
        // deleting the nodes first would leave the properties behind. Every version row of the
        // spec's nodes is matched.
        ctx.getDBContext().executeUpdate("delete from tctg_nat_node_attribute where nat_node_id in (select nod_id from tctg_nod_node where nod_spec_id = ?)", specId);
        // Returns only the node row count, not the number of properties deleted.
        return ctx.getDBContext().executeUpdate("delete from tctg_nod_node where nod_spec_id = ?", specId);
    }

    /** A node's properties as name, value pairs. */
    public static String[][] getAttributes(AustinContext ctx, int nodeId) throws SQLException {
        // The pairs come back sorted by property name.
        return ctx.getDBContext().executeQuery("select nat_name, nat_value from tctg_nat_node_attribute where nat_node_id = ? order by nat_name", nodeId);
    }

    public static void insertAttribute(AustinContext ctx, int nodeId, String name, String value) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tctg_nat_node_attribute (nat_node_id, nat_name, nat_value) values (?, ?, ?)", nodeId, name, value);
    }

    private static GenCtgNodNode[] rows(List<Object[]> rows) {
        GenCtgNodNode[] r = new GenCtgNodNode[rows.size()];
        for (int i = 0; i < r.length; i++) {
            Object[] o = rows.get(i);
            // A null parent becomes 0, the top-level marker. A null in any other numeric column
            // throws NullPointerException.
            r[i] = new GenCtgNodNode(((Number) o[0]).intValue(), ((Number) o[1]).intValue(), ((Number) o[2]).intValue(),
                    o[3] == null ? 0 : ((Number) o[3]).intValue(), (String) o[4], (String) o[5], (String) o[6], ((Number) o[7]).intValue());
        }
        return r;
    }
}
