/*
 * Writes a spec into a new DOM document. toXML makes the root element, addProperties writes the
 * spec's own attribute map, and addNodes walks the node tree depth-first, writing each node's
 * properties and then its children. The spec and its nodes are cast to Spec and Node to reach
 * those maps, so they must be instances of these classes.
 */
package com.ibm.ccd.content.impexp;

import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.ccd.element.common.Node;
import com.ibm.ccd.element.common.Spec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;

/**
 * A spec as XML: {@code <spec name=..>} with a {@code <property name= value=/>} per named property
 * and a {@code <node name= type=>} per attribute, holding its own properties and child nodes.
 */
public class SpecBridge {
    private final ISpec spec;

    public SpecBridge(AustinContext ctx, ISpec spec) {
        this.spec = spec;
    }

    public Document toXML() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("spec");
        root.setAttribute("name", spec.getName());
        doc.appendChild(root);
        addProperties(doc, root, ((Spec) spec).getAttributes());
        addNodes(doc, root, spec.getNodes());
        return doc;
    }

    private static void addProperties(Document doc, Element parent, Map<String, String> properties) {
        for (Map.Entry<String, String> p : properties.entrySet()) {
            Element e = doc.createElement("property");
            e.setAttribute("name", p.getKey());
            // Property elements follow the map's iteration order.
            e.setAttribute("value", p.getValue());
            parent.appendChild(e);
        }
    }

    private static void addNodes(Document doc, Element parent, List<INode> nodes) {
        for (INode n : nodes) {
            Element e = doc.createElement("node");
            e.setAttribute("name", n.getName());
            e.setAttribute("type", n.getType());
            parent.appendChild(e);
            // Properties are appended before the recursion, so inside a node element its property
            // elements come before its child node elements.
            addProperties(doc, e, ((Node) n).getAttributes());
            addNodes(doc, e, n.getChildren());
        }
    }
}
