package com.ibm.ccd.element.interfaces;

import java.util.List;

/** A spec: a named tree of attributes (nodes) with named properties such as its type. */
public interface ISpec extends INamed, IVersioned {
    int getId();
    int getCompanyId();
    String getAttributeValue(String name);
    /** The top-level nodes. */
    List<INode> getNodes();
    /** The node of the id, or of the path, anywhere in the tree; null when there is none. */
    INode getINode(int nodeId);
    INode getINode(String path);
    /** The path of the primary key node, null when none is set. */
    String getPrimaryKeyAttribute();
}
