/*
 * One attribute value of a message type, keyed by type id, company id and attribute name.
 */
package common.gendb;

/** A row of tque_mtd_queue_msg_type_detail: one named attribute (a CSV value) of a message type. */
public class GenQueMtdQueueMsgTypeDetail {
    private final int typeId;
    private final int companyId;
    private final String attrName;
    /**
     * The only mutable field, set through setValue; the three key fields are final.
     */
    private String value;

    public GenQueMtdQueueMsgTypeDetail(int typeId, int companyId, String attrName, String value) {
        this.typeId = typeId;
        this.companyId = companyId;
        this.attrName = attrName;
        this.value = value;
    }

    public int getTypeId() { return typeId; }
    public int getCompanyId() { return companyId; }
    public String getAttrName() { return attrName; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
