/*
 * Three request states that register in VALUES as they are built, in the order new, approved,
 * rejected; getEnumFromDbName finds one by its stored name.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** Where an approval request stands; a new one (num 0) is still waiting for its approver. */
public class RequestStatusEnum extends common.enum_.Enum {
    /**
     * Must precede the constants, which add themselves to it while the class initialises.
     */
    private static final List<RequestStatusEnum> VALUES = new ArrayList<>();

    public static final RequestStatusEnum NEW_ENUM = new RequestStatusEnum("NEW", "New");
    public static final RequestStatusEnum APPROVED_ENUM = new RequestStatusEnum("APPROVED", "Approved");
    public static final RequestStatusEnum REJECTED_ENUM = new RequestStatusEnum("REJECTED", "Rejected");

    private RequestStatusEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static RequestStatusEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
