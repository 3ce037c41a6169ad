package com.ibm.ccd.workflow.common;

import java.util.Iterator;

import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.context.AustinContext;
import common.util.StringUtils;

/** Script for the diagram editor of /ccd_workflow/edit_gui.jsp. */
public class WorkflowGuiUtils {
    /** A define_steps() that sets the editor's wfl_steps to the names of the workflow's steps. */
    public static String getInitStepsFunction(AustinContext ctx, IWorkflow wfl) {
        StringBuilder sb = new StringBuilder("function define_steps() {\n    wfl_steps = [");
        if (wfl != null) {
            for (Iterator it = wfl.getSteps().values().iterator(); it.hasNext();) {
                sb.append('"').append(StringUtils.escapeForJS(((IWorkflowStep) it.next()).getName())).append('"').append(it.hasNext() ? ", " : "");
            }
        }
        return sb.append("];\n}\n").toString();
    }
}
