package com.ibm.ccd.connectivity.common;

import java.sql.SQLException;

import common.context.AustinContext;
import common.gendb.GenCtgFeeFeedTable;

/** An import feed of the context's company. */
public class Feed {
    /** The document-store folder of the files that feeds fetch or receive. */
    public static final String FEED_FILES_DIR = "/feed_files/";

    /** The document-store folder of one feed's files. */
    public static String getFeedDir(int feedId) {
        return FEED_FILES_DIR + feedId + "/";
    }

    public static void deleteById(AustinContext ctx, int feedId) throws SQLException {
        GenCtgFeeFeedTable.delById(ctx, ctx.getCompanyId(), feedId);
    }
}
