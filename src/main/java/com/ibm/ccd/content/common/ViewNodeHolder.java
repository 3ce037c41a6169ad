package com.ibm.ccd.content.common;

import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;

/** An attribute of a view, held by its spec and node ids until it is read. */
public class ViewNodeHolder implements java.io.Serializable {
    private final int specId;
    private final int nodeId;

    public ViewNodeHolder(int specId, int nodeId) {
        this.specId = specId;
        this.nodeId = nodeId;
    }

    /** The node, null when its spec or the node is gone. */
    public INode getNode(AustinContext ctx) {
        try {
            return SpecLoader.getInstance().getSpec(ctx, specId).getINode(nodeId);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean equals(Object o) {
        return o instanceof ViewNodeHolder h && h.specId == specId && h.nodeId == nodeId;
    }

    public int hashCode() {
        return specId * 31 + nodeId;
    }
}
