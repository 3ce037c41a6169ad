/*
 * Imports a spec file into the database. toDB parses the file, or one entry of a ZIP archive, and
 * lets the subclass's read build an unsaved Spec from the root element. It then checks the name
 * and type and inserts the spec or overwrites the company's spec of the same name.
 * archivedFilename is set by XMLDBBridgeFactory after construction, so it must be in place before
 * toDB runs.
 */
package com.ibm.ccd.content.impexp;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.ibm.ccd.element.common.Spec;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.gendb.GenCtgSpcSpecification;
import common.gendb.GenCtgSpcSpecificationTable;

/** Reads a spec file into the database: a spec of the same name in the company is replaced, keeping its id. */
public abstract class XMLDBBridge {
    protected final AustinContext ctx;
    protected final String path;
    /** When set, the file is a ZIP archive and the spec file is its entry of this name. */
    String archivedFilename;

    protected XMLDBBridge(AustinContext ctx, String path) {
        this.ctx = ctx;
        this.path = path;
    }

    /** The spec that the file describes, not yet stored. */
    protected abstract Spec read(Element root) throws Exception;

    /** Stores the spec; its id. */
    public int toDB() throws Exception {
        Element root = parse();
        Spec spec = read(root);
        // A blank name is rejected before the database is touched.
        if (spec.getName() == null || spec.getName().trim().isEmpty()) {
            throw new IllegalArgumentException("The spec has no name");
        }
        // The type attribute must map to a SpecTypeEnum by its db name, or the import stops here.
        if (SpecTypeEnum.getEnumFromDbName(spec.getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db)) == null) {
            throw new IllegalArgumentException("Unknown spec type " + spec.getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db));
        }
        // A spec of the same name in the current company gives its id to the new one, which is
        // then written with mode 2 to replace that row; without a match it is written with mode 0.
        GenCtgSpcSpecification old = GenCtgSpcSpecificationTable.getByName(ctx, ctx.getCompanyId(), spec.getName());
        if (old == null) {
            spec.toDB(0);
        } else {
            spec.setId(old.getId());
            spec.toDB(2);
        }
        return spec.getId();
    }

    private Element parse() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // XSDDBBridge matches schema elements by namespace URI and local name, which a parser
        // without namespace awareness leaves unset.
        f.setNamespaceAware(true);
        // These settings keep the parser from fetching external entities, external DTDs or
        // XIncludes, for a plain file and an archive entry alike.
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        f.setXIncludeAware(false);
        // A null or blank entry name means the path is the spec file itself.
        if (archivedFilename == null || archivedFilename.trim().isEmpty()) {
            return f.newDocumentBuilder().parse(new File(path)).getDocumentElement();
        }
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry(archivedFilename.trim());
            if (entry == null) {
                throw new IllegalArgumentException("The archive has no file " + archivedFilename);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return f.newDocumentBuilder().parse(in).getDocumentElement();
            }
        }
    }

    /** The spec XML of SpecBridge. */
    static class Xml extends XMLDBBridge {
        Xml(AustinContext ctx, String path) {
            super(ctx, path);
        }

        protected Spec read(Element root) {
            if (!"spec".equals(root.getTagName())) {
                throw new IllegalArgumentException("Not a spec file: the root element is <" + root.getTagName() + ">");
            }
            Spec spec = new Spec(ctx, ctx.getCompanyId(), root.getAttribute("name"), null);
            readChildren(spec, null, root);
            return spec;
        }

        /**
         * Walks element children in document order. A property sets a value on the spec when
         * parent is null, or on parent otherwise. A node is added under parent and then read with
         * itself as the new parent. Text and other tags are skipped.
         */
        private void readChildren(Spec spec, INode parent, Element e) {
            for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element)) {
                    continue;
                }
                Element ce = (Element) c;
                if ("property".equals(ce.getTagName())) {
                    if (parent == null) {
                        spec.setAttributeValue(ce.getAttribute("name"), ce.getAttribute("value"));
                    } else {
                        spec.setNodeAttributeValue(parent, ce.getAttribute("name"), ce.getAttribute("value"));
                    }
                } else if ("node".equals(ce.getTagName())) {
                    readChildren(spec, spec.addNode(parent, ce.getAttribute("name"), ce.getAttribute("type")), ce);
                }
            }
        }
    }
}
