package com.ibm.ccd.workflow.interfaces;

import java.util.List;

import common.enum_.gen.WorkflowStepTypeEnum;

/** A step of a workflow: its name, its kind and the attribute collections it shows. */
public interface IWorkflowStep {
    String getName();
    WorkflowStepTypeEnum getStepType();
    List<Integer> getAttrGroupIds();
}
