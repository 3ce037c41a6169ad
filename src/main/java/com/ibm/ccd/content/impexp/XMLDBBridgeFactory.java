package com.ibm.ccd.content.impexp;

import common.context.AustinContext;

/** The reader of a spec file into the database. */
public class XMLDBBridgeFactory {

    /** For a spec XML file. */
    public static XMLDBBridge getBridge(AustinContext ctx, String path) {
        return new XMLDBBridge.Xml(ctx, path);
    }

    /**
     * For an uploaded file of filetype xml (a spec XML file) or xsd (an XML schema, which the
     * spec's name and type and the other options turn into a spec); archivedFilename names the
     * spec file inside a ZIP archive. The top-level namespace is not needed to find the element.
     */
    public static XMLDBBridge getBridge(AustinContext ctx, String path, String filetype, String specName, String specType,
                                        String primaryKeyPath, String maxAncestors, String topLevelNamespace,
                                        String topLevelName, String archivedFilename) {
        XMLDBBridge bridge;
        if ("xml".equals(filetype)) {
            bridge = new XMLDBBridge.Xml(ctx, path);
        } else if ("xsd".equals(filetype)) {
            bridge = new XSDDBBridge(ctx, path, specName, specType, primaryKeyPath, maxAncestors, topLevelName);
        } else {
            throw new IllegalArgumentException("Unknown file type " + filetype);
        }
        bridge.archivedFilename = archivedFilename;
        return bridge;
    }
}
