/*
 * Holds one node row as immutable values set once by the constructor. GenCtgNodNodeTable builds
 * these from query rows, turning a null parent into 0, and writes them back column by column in
 * constructor order.
 */
package common.gendb;

/** A row of tctg_nod_node: one attribute (node) of a spec; parentId 0 for a top-level node. */
public class GenCtgNodNode {
    private final int id;
    private final int companyId;
    private final int specId;
    private final int parentId;
    private final String name;
    private final String path;
    private final String type;
    /**
     * Position among siblings. GenCtgNodNodeTable.getBySpec sorts by it first, then by id.
     */
    private final int order;

    public GenCtgNodNode(int id, int companyId, int specId, int parentId, String name, String path, String type, int order) {
        this.id = id;
        this.companyId = companyId;
        this.specId = specId;
        this.parentId = parentId;
        this.name = name;
        this.path = path;
        this.type = type;
        this.order = order;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public int getSpecId() { return specId; }
    public int getParentId() { return parentId; }
    public String getName() { return name; }
    public String getPath() { return path; }
    public String getType() { return type; }
    public int getOrder() { return order; }
}
