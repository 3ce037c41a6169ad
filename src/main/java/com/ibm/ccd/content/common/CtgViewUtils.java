package com.ibm.ccd.content.common;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.element.interfaces.INode;

/** Helpers of catalog views. */
public class CtgViewUtils {

    /** The attributes that the nodes stand for: a grouping node gives the attributes under it. */
    public static ArrayList splitNodes(List nodes) {
        ArrayList out = new ArrayList();
        for (Object o : nodes) {
            INode node = (INode) o;
            if (node.getChildren() == null || node.getChildren().isEmpty()) {
                out.add(node);
            } else {
                out.addAll(splitNodes(node.getChildren()));
            }
        }
        return out;
    }
}
