package com.ibm.ccd.connectivity.staging;

import java.sql.SQLException;

import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenDocStaStagingArea;
import common.gendb.GenDocStaStagingAreaTable;

/** A staging area: a named folder of the document store where files for imports wait. */
public class StagingArea {
    /** The document-store folder that holds every staging area. */
    public static final String BASE_DIR = "/staging_areas/";

    private final AustinContext ctx;
    private final String name;

    public StagingArea(AustinContext ctx, String name) {
        this.ctx = ctx;
        this.name = name;
    }

    /** The area's folder in the document store. */
    public String getDocStorePath() {
        return BASE_DIR + name + "/";
    }

    /** Stores the area for the company; its name must be given and not taken by another of its areas. */
    public void commit() throws AustinException, SQLException {
        if (name == null || name.trim().isEmpty()) {
            throw new AustinException("A staging area needs a name.");
        }
        for (GenDocStaStagingArea sa : GenDocStaStagingAreaTable.getByCmpId(ctx, ctx.getCompanyId())) {
            if (sa.getName().equals(name)) {
                throw new AustinException("A staging area named " + name + " already exists.");
            }
        }
        GenDocStaStagingAreaTable.insert(ctx, new GenDocStaStagingArea(ctx.getCompanyId(), name));
    }
}
