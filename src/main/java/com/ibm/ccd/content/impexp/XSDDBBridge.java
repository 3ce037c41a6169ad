/*
 * Turns an XML schema into an unsaved Spec for XMLDBBridge.toDB. read checks the root and picks
 * the top-level element. addNode and addChildren then recurse through complex types, whether
 * inline or named, and through ref elements, adding grouping nodes for complex elements and typed
 * leaves for simple ones. The schema field is set in read and used by complexType and topLevel, so
 * those work only during read. One ancestors list of open element names limits how deep a
 * recursive type is followed.
 */
package com.ibm.ccd.content.impexp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.ibm.ccd.content.impexp.xml_schema.impl.ccd.CreateXMLSchema;
import com.ibm.ccd.element.common.Spec;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecFileTypeEnum;
import common.util.StringUtils;

/**
 * An XML schema read as a spec: the children of one top-level element become its attributes, an
 * element of complex type a grouping of its own children, a simple one an attribute of the value
 * type its XML schema type names (a string when none).
 */
class XSDDBBridge extends XMLDBBridge {
    private final String specName;
    private final String specType;
    private final String primaryKeyPath;
    private final int maxAncestors;
    private final String topLevelName;
    private Element schema;

    XSDDBBridge(AustinContext ctx, String path, String specName, String specType, String primaryKeyPath, String maxAncestors, String topLevelName) {
        super(ctx, path);
        // Null options become empty strings, which read takes as not given.
        this.specName = specName == null ? "" : specName.trim();
        this.specType = specType;
        this.primaryKeyPath = primaryKeyPath == null ? "" : primaryKeyPath.trim();
        this.maxAncestors = StringUtils.checkInt(maxAncestors, 1);
        this.topLevelName = topLevelName == null ? "" : topLevelName.trim();
    }

    protected Spec read(Element root) {
        if (!CreateXMLSchema.XS.equals(root.getNamespaceURI()) || !"schema".equals(root.getLocalName())) {
            throw new IllegalArgumentException("Not an XML schema: the root element is <" + root.getTagName() + ">");
        }
        if (specName.isEmpty()) {
            throw new IllegalArgumentException("An XML schema needs the name of the spec");
        }
        schema = root;
        Element top = null;
        for (Element e : children(root, "element")) {
            // With no topLevelName the first top-level element is taken, otherwise the first with
            // that name; the null check keeps the first match when names repeat.
            if (top == null && (topLevelName.isEmpty() || topLevelName.equals(e.getAttribute("name")))) {
                top = e;
            }
        }
        if (top == null) {
            throw new IllegalArgumentException("The schema has no top-level element " + topLevelName);
        }
        Spec spec = new Spec(ctx, ctx.getCompanyId(), specName, "none".equals(specType) ? null : specType);
        spec.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db, SpecFileTypeEnum.XSD_ENUM.db);
        // A complex top element is not a node itself: its children become the top-level
        // attributes, with its name already counted in ancestors. A simple one becomes the single
        // attribute.
        Element type = complexType(top);
        if (type == null) {
            addNode(spec, null, top, new ArrayList<>());
        } else {
            addChildren(spec, null, type, new ArrayList<>(List.of(top.getAttribute("name"))));
        }
        if (!primaryKeyPath.isEmpty()) {
            // With specName Spec, both "id" and "Spec/id" become "Spec/id", the form hasPath
            // compares with each node's path.
            String full = primaryKeyPath.startsWith(specName + "/") ? primaryKeyPath : specName + "/" + primaryKeyPath;
            if (!hasPath(spec.getNodes(), full)) {
                throw new IllegalArgumentException("The primary key path " + primaryKeyPath + " is not an attribute of the spec");
            }
            spec.setAttributeValue(SpecAttributeEnum.PRIMARY_KEY_PATH_ENUM.db, full);
        }
        return spec;
    }

    /** The elements in the type's sequences, choices and alls become nodes under parent. */
    private void addChildren(Spec spec, INode parent, Element container, List<String> ancestors) {
        for (Element c : children(container, null)) {
            if ("element".equals(c.getLocalName())) {
                // A ref element is replaced by the top-level element it names, prefix dropped, so
                // name and type come from there.
                addNode(spec, parent, c.hasAttribute("ref") ? topLevel(c.getAttribute("ref")) : c, ancestors);
            } else if (List.of("sequence", "choice", "all", "complexContent", "extension").contains(c.getLocalName())) {
                addChildren(spec, parent, c, ancestors);
            }
        }
    }

    /** An element whose name its ancestors already hold more than maxAncestors times is left out, which ends recursive types. */
    private void addNode(Spec spec, INode parent, Element e, List<String> ancestors) {
        String name = e.getAttribute("name");
        // Example with maxAncestors 1 and element a of a type holding a: the top a pushes [a]. The
        // nested a counts 1, is added and pushes [a, a]. The next one counts 2 and is dropped.
        if (Collections.frequency(ancestors, name) > maxAncestors) {
            return;
        }
        Element type = complexType(e);
        if (type == null) {
            // Everything up to the first colon becomes xs:, so "xsd:decimal" becomes "xs:decimal"
            // and maps to NUMBER. An unprefixed or unmapped type keeps the string type.
            String xsType = e.getAttribute("type").replaceFirst("^[^:]*:", "xs:");
            String basic = BasicTypeEnum.STRING_ENUM.db;
            // Reverse lookup of XS_TYPES; its values are distinct, so at most one key matches.
            for (Map.Entry<String, String> t : CreateXMLSchema.XS_TYPES.entrySet()) {
                basic = t.getValue().equals(xsType) ? t.getKey() : basic;
            }
            spec.addNode(parent, name, basic);
            return;
        }
        // Pushed only for complex elements and popped after the subtree, so siblings share the
        // list without seeing each other.
        ancestors.add(name);
        addChildren(spec, spec.addNode(parent, name, BasicTypeEnum.GROUPING_ENUM.db), type, ancestors);
        ancestors.remove(ancestors.size() - 1);
    }

    /** The element's complex type, inline or named in the schema; null for a simple one. */
    private Element complexType(Element e) {
        List<Element> inline = children(e, "complexType");
        if (!inline.isEmpty()) {
            return inline.get(0);
        }
        // Named types match on local name among the schema's top-level complexTypes; a simple
        // named type finds none and gives null.
        String typeName = e.getAttribute("type").replaceFirst("^.*:", "");
        for (Element t : children(schema, "complexType")) {
            if (t.getAttribute("name").equals(typeName)) {
                return t;
            }
        }
        return null;
    }

    private Element topLevel(String ref) {
        for (Element t : children(schema, "element")) {
            if (t.getAttribute("name").equals(ref.replaceFirst("^.*:", ""))) {
                return t;
            }
        }
        throw new IllegalArgumentException("The schema has no element " + ref);
    }

    private static List<Element> children(Element e, String localName) {
        List<Element> list = new ArrayList<>();
        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && CreateXMLSchema.XS.equals(c.getNamespaceURI()) && (localName == null || localName.equals(c.getLocalName()))) {
                list.add((Element) c);
            }
        }
        return list;
    }

    private static boolean hasPath(List<INode> nodes, String path) {
        for (INode n : nodes) {
            if (n.getPath().equals(path) || hasPath(n.getChildren(), path)) {
                return true;
            }
        }
        return false;
    }
}
