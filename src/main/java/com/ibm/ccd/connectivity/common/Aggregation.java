package com.ibm.ccd.connectivity.common;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.content.common.Entry;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.INode;

import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/** The load step of an import feed: a fetched file goes through the feed's file spec into the feed's catalog. */
public class Aggregation {

    /**
     * Loads a fetched file of the feed that job jobId fetches into the feed's catalog. Each line of the
     * file is a record, its values separated by commas in the order of the file spec's attributes; each
     * value goes to the catalog spec's attribute of the same name. A record updates the catalog's item
     * with the same primary key, or adds an item. Records that the catalog spec refuses are reported and
     * left out. Gives the HTML of the outcome. The parameters document is not read.
     */
    public static String loadProcess(AustinContext ctx, int jobId, String docStorePath, String paramsDocPath) throws Exception {
        String[] feed = feedOfJob(ctx, jobId);
        if (Integer.parseInt(feed[2]) <= 0) {
            throw new AustinException("The feed " + feed[0] + " names no catalog to load into.");
        }
        ICatalog catalog = ctx.getCatalogMgr().getCatalogById(Integer.parseInt(feed[2]));
        Map<String, String> catalogPaths = new HashMap<>();
        for (INode n : Entry.leaves(catalog.getSpec())) {
            catalogPaths.put(n.getName(), n.getPath());
        }
        List<String> columns = new ArrayList<>();
        for (INode n : Entry.leaves(ctx.getCatalogMgr().getSpecById(Integer.parseInt(feed[1])))) {
            columns.add(catalogPaths.get(n.getName()));
        }
        int loaded = 0;
        int lineNo = 0;
        StringBuilder errors = new StringBuilder();
        try (Reader r = ctx.getDocStoreMgr().get(docStorePath).getContentReader(); BufferedReader in = new BufferedReader(r)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lineNo++;
                if (line.isBlank()) {
                    continue;
                }
                String[] values = line.split(",", -1);
                IItem item = catalog.newItem();
                setValues(item, columns, values);
                String[][] same = ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_container_id = ? and itm_primary_key = ? "
                        + "and itm_next_version_id = " + Entry.CURRENT, catalog.getId(), ((Entry) item).getPrimaryKey());
                if (same.length > 0) {
                    item = catalog.getItemById(Integer.parseInt(same[0][0]));
                    setValues(item, columns, values);
                }
                try {
                    item.save();
                    loaded++;
                } catch (AustinException e) {
                    errors.append("<br>").append(lineNo).append(": ").append(StringUtils.escapeForHTML(e.getMessage()));
                }
            }
        }
        String result = UtilBean.showResult(ctx, loaded + " items loaded into catalog " + StringUtils.escapeForHTML(catalog.getName()) + ".");
        return errors.length() == 0 ? result : result + UtilBean.showError(ctx, "Records refused (line: reason):" + errors);
    }

    private static void setValues(IItem item, List<String> columns, String[] values) {
        for (int i = 0; i < values.length && i < columns.size(); i++) {
            if (columns.get(i) != null) {
                item.setValue(columns.get(i), values[i].trim());
            }
        }
    }

    /** Holds a load until the approval request requestId is decided; gives the HTML of the outcome. */
    public static String delayLoadForApproval(AustinContext ctx, int jobId, String docStorePath, String paramsDocPath, int requestId) throws Exception {
        feedOfJob(ctx, jobId);
        ctx.getDBContext().executeUpdate("insert into tctg_fld_feed_load (fld_request_id, fld_company_id, fld_job_id, fld_doc_path, fld_params_doc_path) "
                + "values (?, ?, ?, ?, ?)", requestId, ctx.getCompanyId(), jobId, docStorePath, paramsDocPath);
        return UtilBean.showResult(ctx, "The load of " + StringUtils.escapeForHTML(docStorePath) + " waits for the approval of request " + requestId + ".");
    }

    /** The name, file spec id and catalog id of the company's feed that job jobId fetches. */
    private static String[] feedOfJob(AustinContext ctx, int jobId) throws Exception {
        String[][] r = ctx.getDBContext().executeQuery("select fee_name, fee_file_spec_id, fee_catalog_id from tctg_fee_feed where fee_company_id = ? "
                + "and fee_job_id = ?", ctx.getCompanyId(), jobId);
        if (r.length == 0) {
            throw new AustinException(ctx.getMessage(ResourceList.AGGREGATION_ERROR_NONEXISTANT_FEED).toString());
        }
        return r[0];
    }
}
