package com.ibm.ccd.content.impexp.xml_schema.impl.ccd;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import common.util.XMLUtils;

/**
 * A spec as an XML schema: an element per attribute, a grouping (or sub-spec) as a complex type
 * holding its children, a value attribute with the XML schema type of its value type.
 */
public class CreateXMLSchema {
    public static final String XS = "http://www.w3.org/2001/XMLSchema";

    /** The value types as XML schema types, both ways. */
    public static final Map<String, String> XS_TYPES = Map.of("STRING", "xs:string", "NUMBER", "xs:decimal",
            "INTEGER", "xs:integer", "DATE", "xs:dateTime", "FLAG", "xs:boolean");

    /** topLevel: the attributes go into one top-level element named after the spec; else each top-level attribute is one. */
    public static String createXMLSchema(ISpec spec, boolean topLevel) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element schema = doc.createElementNS(XS, "xs:schema");
        doc.appendChild(schema);
        if (topLevel) {
            Element root = element(doc, schema, spec.getName());
            addElements(doc, sequence(doc, root), spec.getNodes());
        } else {
            addElements(doc, schema, spec.getNodes());
        }
        StringWriter w = new StringWriter();
        XMLUtils.write(doc, w);
        return w.toString();
    }

    private static void addElements(Document doc, Element parent, List<INode> nodes) {
        for (INode n : nodes) {
            Element e = element(doc, parent, n.getName());
            if (n.getChildren().isEmpty() && XS_TYPES.containsKey(n.getType())) {
                e.setAttribute("type", XS_TYPES.get(n.getType()));
            } else {
                addElements(doc, sequence(doc, e), n.getChildren());
            }
        }
    }

    /** An element whose name is the given one with each character that XML names do not take as "_". */
    private static Element element(Document doc, Element parent, String name) {
        Element e = doc.createElementNS(XS, "xs:element");
        String xmlName = name.replaceAll("[^\\p{L}\\p{N}_.-]", "_");
        e.setAttribute("name", Character.isLetter(xmlName.charAt(0)) || xmlName.charAt(0) == '_' ? xmlName : "_" + xmlName);
        parent.appendChild(e);
        return e;
    }

    private static Element sequence(Document doc, Element element) {
        Element type = doc.createElementNS(XS, "xs:complexType");
        element.appendChild(type);
        Element seq = doc.createElementNS(XS, "xs:sequence");
        type.appendChild(seq);
        return seq;
    }
}
