package common.gendb;

/** A row of tque_msd_message_definition: a message type that a company defined. */
public class GenQueMsdMessageDefinition {
    private final int typeId;
    private final int companyId;
    private final String messageType;

    public GenQueMsdMessageDefinition(int typeId, int companyId, String messageType) {
        this.typeId = typeId;
        this.companyId = companyId;
        this.messageType = messageType;
    }

    public int getTypeId() { return typeId; }
    public int getCompanyId() { return companyId; }
    public String getMessageType() { return messageType; }
}
