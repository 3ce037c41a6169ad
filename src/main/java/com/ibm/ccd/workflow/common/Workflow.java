/*
 * Loads a company's workflow from the database: its diagram string, the steps stored for it and
 * the attribute-collection ids of each step, all laid over the four default steps. load fills the
 * step map in a fixed order. The defaults come first, then the stored steps in name order, then
 * each group id, which is attached to its step by name. getUnionOfAllNodes then turns those ids
 * into nodes through the attribute-group cache, which needs the context kept by load.
 */
package com.ibm.ccd.workflow.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupCache;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.context.AustinContext;
import common.enum_.gen.WorkflowStepTypeEnum;

/** A stored workflow: the default steps, the steps stored for it and its diagram. */
public class Workflow implements IWorkflow, java.io.Serializable {
    /**
     * Transient, so the context is not written when a workflow is serialized; getUnionOfAllNodes
     * reads the cache and database through it.
     */
    private final transient AustinContext ctx;
    private final int id;
    /**
     * Every workflow starts with the four default steps; load then adds stored steps to this map
     * or replaces them.
     */
    private final Map<String, IWorkflowStep> steps = getDefaultSteps();
    private String gui;

    private Workflow(AustinContext ctx, int id, String gui) {
        this.ctx = ctx;
        this.id = id;
        this.gui = gui;
    }

    /** The steps every workflow has, by name: Initial, Success, Failure and Fixit. */
    public static Map<String, IWorkflowStep> getDefaultSteps() {
        Map<String, IWorkflowStep> steps = new LinkedHashMap<>();
        // The array fixes the map's iteration order: Initial, Success, Failure, Fixit.
        for (WorkflowStepTypeEnum type : new WorkflowStepTypeEnum[] { WorkflowStepTypeEnum.INITIAL_ENUM, WorkflowStepTypeEnum.SUCCESS_ENUM,
                WorkflowStepTypeEnum.FAILURE_ENUM, WorkflowStepTypeEnum.FIXIT_ENUM }) {
            steps.put(type.toString(null), new WorkflowStep(type.toString(null), type));
        }
        return steps;
    }

    /** The company's workflow of this id with its stored steps; null when there is none. */
    static Workflow load(AustinContext ctx, int id) throws Exception {
        // The company id is part of the filter, so an id that belongs to another company yields
        // null just like an unknown id.
        List<Object[]> r = ctx.getDBContext().query("select wfl_gui from twfl_wfl_workflow where wfl_id = ? and wfl_company_id = ?", id, ctx.getCompanyId());
        if (r.isEmpty()) {
            return null;
        }
        Workflow wfl = new Workflow(ctx, id, (String) r.get(0)[0]);
        // A stored step whose name equals a default's key replaces that value but keeps the
        // default's place in the LinkedHashMap; other stored steps follow in name order.
        for (Object[] s : ctx.getDBContext().query("select wst_name, wst_type from twfl_wst_step where wst_workflow_id = ? order by wst_name", id)) {
            wfl.steps.put((String) s[0], new WorkflowStep((String) s[0], WorkflowStepTypeEnum.getEnumFromDbName((String) s[1])));
        }
        for (Object[] g : ctx.getDBContext().query("select wsa_step_name, wsa_group_id from twfl_wsa_step_attr_group where wsa_workflow_id = ? order by wsa_group_id", id)) {
            // Group rows whose step name is not in the map are skipped.
            IWorkflowStep step = wfl.steps.get((String) g[0]);
            if (step != null) {
                step.getAttrGroupIds().add(((Number) g[1]).intValue());
            }
        }
        return wfl;
    }

    public int getId() { return id; }
    public Map getSteps() { return steps; }
    public String getGUIString() { return gui; }
    public void setGUIString(String gui) { this.gui = gui; }

    public ArrayList getUnionOfAllNodes() throws Exception {
        // A linked set keeps each node id once, in first-seen order; groups holding nodes [5, 7]
        // and [7, 9] give 5, 7, 9.
        Set<Integer> ids = new LinkedHashSet<>();
        for (IWorkflowStep step : steps.values()) {
            for (int groupId : step.getAttrGroupIds()) {
                AttrGroup group = AttrGroupCache.getInstance().getAttrGroup(ctx, groupId);
                if (group != null) {
                    ids.addAll(group.getNodeIds());
                }
            }
        }
        ArrayList<INode> nodes = new ArrayList<>();
        for (int nodeId : ids) {
            List<Object[]> r = ctx.getDBContext().query("select nod_spec_id from tctg_nod_node where nod_id = ? and nod_next_version_id = 999999999", nodeId);
            // A node with no matching row is skipped; otherwise its spec is loaded and the spec's
            // node tree is searched for the id.
            INode node = r.isEmpty() ? null : find(SpecLoader.getInstance().getSpec(ctx, ((Number) r.get(0)[0]).intValue()).getNodes(), nodeId);
            if (node != null) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Searches depth-first, testing each node before its children, and returns the first match or
     * null when the id is absent.
     */
    private static INode find(List<INode> nodes, int id) {
        for (INode n : nodes) {
            INode found = n.getId() == id ? n : find(n.getChildren(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
