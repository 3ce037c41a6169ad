/*
 * Holds one spec node's id, name, path and stored type name, with an ordered map of its properties
 * and a list of its child nodes. Spec fills the package-visible map and list directly when it
 * reads a tree from the database or builds one.
 */
package com.ibm.ccd.element.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.element.interfaces.INode;

/** An attribute of a spec, with its properties and, for a grouping, its children. */
public class Node implements INode, java.io.Serializable {
    private int id;
    private final String name;
    private final String path;
    private final String type;
    final Map<String, String> attributes = new LinkedHashMap<>();
    final List<INode> children = new ArrayList<>();

    Node(int id, String name, String path, String type) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public int getId() { return id; }
    /**
     * Package-visible so that Spec can give a node its stored id at the moment it writes the tree.
     */
    void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public String getPath() { return path; }
    public String getType() { return type; }
    public common.enum_.gen.BasicTypeEnum getAttrType() { return common.enum_.gen.BasicTypeEnum.getEnumFromDbName(type); }
    public String getAttributeValue(String name) { return attributes.get(name); }
    public Map<String, String> getAttributes() { return attributes; }
    public List<INode> getChildren() { return children; }
}
