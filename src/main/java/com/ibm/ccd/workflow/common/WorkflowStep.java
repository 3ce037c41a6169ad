/*
 * Holds one workflow step: a fixed name and type, plus a list of attribute-collection ids.
 */
package com.ibm.ccd.workflow.common;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.enum_.gen.WorkflowStepTypeEnum;

public class WorkflowStep implements IWorkflowStep, java.io.Serializable {
    private final String name;
    private final WorkflowStepTypeEnum type;
    private final List<Integer> attrGroupIds = new ArrayList<>();

    public WorkflowStep(String name, WorkflowStepTypeEnum type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public WorkflowStepTypeEnum getStepType() { return type; }
    /**
     * Returns the live list, not a copy; Workflow.load adds ids to a step through it.
     */
    public List<Integer> getAttrGroupIds() { return attrGroupIds; }
}
