/*
 * Five step kinds, the four built-in INITIAL, SUCCESS, FAILURE and FIXIT plus GENERAL, registered
 * in VALUES in that order for lookup by stored name.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of workflow step: the four every workflow has, and the steps its owner adds. */
public class WorkflowStepTypeEnum extends common.enum_.Enum {
    /**
     * Must come before the constants: each constructor appends to it, and a list declared after
     * them would be null at that point.
     */
    private static final List<WorkflowStepTypeEnum> VALUES = new ArrayList<>();

    public static final WorkflowStepTypeEnum INITIAL_ENUM = new WorkflowStepTypeEnum("INITIAL", "Initial");
    public static final WorkflowStepTypeEnum SUCCESS_ENUM = new WorkflowStepTypeEnum("SUCCESS", "Success");
    public static final WorkflowStepTypeEnum FAILURE_ENUM = new WorkflowStepTypeEnum("FAILURE", "Failure");
    public static final WorkflowStepTypeEnum FIXIT_ENUM = new WorkflowStepTypeEnum("FIXIT", "Fixit");
    public static final WorkflowStepTypeEnum GENERAL_ENUM = new WorkflowStepTypeEnum("GENERAL", "General");

    private WorkflowStepTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static WorkflowStepTypeEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
