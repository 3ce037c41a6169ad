package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.interfaces.IWorkflow;

import common.context.AustinContext;

/** The workflows of the context's company. */
public class WorkflowMgr {
    private final AustinContext ctx;

    public WorkflowMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** The workflow of this id; null when the company has none with it. */
    public IWorkflow getWorkflowById(int id) throws Exception {
        return Workflow.load(ctx, id);
    }
}
