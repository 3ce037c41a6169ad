package com.ibm.ccd.content.impexp;

import common.context.AustinContext;

/** The reader of a spec file into the database. */
public class XMLDBBridgeFactory {

    /** For a spec XML file. */
    public static XMLDBBridge getBridge(AustinContext ctx, String path) {
        return new XMLDBBridge.Xml(ctx, path);
    }
}
