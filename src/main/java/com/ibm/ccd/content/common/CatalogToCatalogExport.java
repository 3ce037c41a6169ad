/*
 * Defines a stored catalog-to-catalog export and the scheduler job that carries it out. insert
 * writes the export row and a job whose parameters are the export's id. run, registered with
 * ExecutableCache, reloads the row from that id and checks the user; copy then checks any approval
 * request and walks the selection's items. For each item, paths decides which destination
 * attribute takes which source value, and an existing destination item with the same primary key
 * is reused when there is one. The optional script edits the pair before the save, and all copies
 * share one transaction that is committed after the last item.
 */
package com.ibm.ccd.content.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.scheduler.common.ExecutableCache;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import common.context.AustinContext;
import common.enum_.gen.CatalogCatalogExportTypeEnum;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.ExecutableEnum;
import common.enum_.gen.RequestStatusEnum;
import common.enum_.gen.ScheduleTypeEnum;
import common.enum_.gen.ScriptTypeEnum;
import common.error.AustinException;
import common.gendb.GenAppReqRequest;
import common.gendb.GenAppReqRequestTable;
import common.gendb.GenCtgCceCtlgCtlgExport;
import common.interpreter.engine.Script;
import common.util.Const;

/**
 * A catalog-to-catalog export: its job copies the items of a selection of the source catalog into
 * the destination catalog (an item whose primary key the destination already holds is updated),
 * taking each destination attribute from the source attribute of the same name or the one the spec
 * map names, then running the chosen script on the pair before the copy is saved.
 */
public class CatalogToCatalogExport {
    /**
     * Column order here matches the positional reads in select: r[0] is the company id, r[1] the
     * id, and so on up to r[14], the input doc path. Adding or moving a column means changing
     * both.
     */
    private static final String SELECT = "select cce_company_id, cce_id, cce_name, cce_type, cce_src_catalog_id, cce_selection_id, "
            + "cce_src_version_id, cce_diff_version_id, cce_dst_catalog_id, cce_spec_map_id, cce_diff_type, cce_job_id, cce_request_id, "
            + "cce_script_path, cce_input_doc_path from tctg_cce_ctlg_ctlg_export ";
    /**
     * Context used by copy and copyInto; insert and run take their own.
     */
    private final AustinContext ctx;
    /**
     * The stored fields; insert fills in the id and the job id before writing the row.
     */
    private final GenCtgCceCtlgCtlgExport row;

    public CatalogToCatalogExport(AustinContext ctx, GenCtgCceCtlgCtlgExport row) {
        this.ctx = ctx;
        this.row = row;
    }

    public static void register() {
        // Jobs of this executable kind are dispatched to run through this registration.
        ExecutableCache.register(ExecutableEnum.CATALOG_CATALOG_EXPORT_ENUM, CatalogToCatalogExport::run);
    }

    /** The kind of script that an export of that kind runs. */
    public static ScriptTypeEnum mapExportTypeToScriptType(CatalogCatalogExportTypeEnum type) {
        // Every export type gets the same script type; the argument is not read.
        return ScriptTypeEnum.CATALOG_CATALOG_EXPORT_ENUM;
    }

    /** The company's export of that name, or null. */
    public static CatalogToCatalogExport getByName(AustinContext ctx, String name) throws AustinException {
        // Only the first matching row is used; the result is null when no row matches.
        return select(ctx, "where cce_company_id = ? and cce_name = ?", ctx.getCompanyId(), name);
    }

    private static CatalogToCatalogExport select(AustinContext ctx, String where, Object... params) throws AustinException {
        try {
            // where is appended to the shared SELECT, so it must start with a where clause whose
            // placeholders match params in order.
            List<Object[]> rows = ctx.getDBContext().query(SELECT + where, params);
            if (rows.isEmpty()) {
                return null;
            }
            // Further matching rows are ignored.
            Object[] r = rows.get(0);
            return new CatalogToCatalogExport(ctx, new GenCtgCceCtlgCtlgExport(i(r[0]), i(r[1]), (String) r[2], (String) r[3], i(r[4]), i(r[5]),
                    i(r[6]), i(r[7]), i(r[8]), i(r[9]), (String) r[10], i(r[11]), i(r[12]), (String) r[13], (String) r[14]));
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private static int i(Object o) {
        // Number covers whichever numeric class the driver returns; the value is narrowed to int.
        return ((Number) o).intValue();
    }

    /**
     * Stores the export with its job; the job is scheduled to run now unless an approval request
     * waits, for it runs only once the request is approved.
     */
    public void insert(AustinContext ctx) throws AustinException {
        // Source and destination are compared by catalog id only; the source version plays no
        // part.
        if (row.getSrcCatalogId() == row.getDstCatalogId()) {
            throw new AustinException("A catalog cannot be exported into itself.");
        }
        try {
            // The id is taken before the job is built because the job's parameter string is this
            // id, which run parses back.
            row.setId(ctx.getDBContext().nextId("seq_id"));
            Job job = new Job(ctx, ExecutableEnum.CATALOG_CATALOG_EXPORT_ENUM, "Catalog to catalog export " + row.getName(),
                    ctx.getSecurityContext().getUserId(), row.getCompanyId(), String.valueOf(row.getId()), 'R');
            // With a request attached, no schedule is added, so the job is stored but not started
            // here; copy also refuses to run until the request is approved.
            if (row.getRequestId() <= 0) {
                job.addSchedule(new Schedule(ctx, -1, "Run now", ScheduleTypeEnum.IMMEDIATE_ENUM));
            }
            // The job is written first so its generated id can be stored in the export row.
            job.insertToDb();
            row.setJobId(job.getJobId());
            ctx.getDBContext().executeUpdate("insert into tctg_cce_ctlg_ctlg_export (cce_company_id, cce_id, cce_name, cce_type, cce_src_catalog_id, "
                    + "cce_selection_id, cce_src_version_id, cce_diff_version_id, cce_dst_catalog_id, cce_spec_map_id, cce_diff_type, cce_job_id, "
                    + "cce_request_id, cce_script_path, cce_input_doc_path) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    row.getCompanyId(), row.getId(), row.getName(), row.getType(), row.getSrcCatalogId(), row.getSelectionId(),
                    row.getSrcVersionId(), row.getDiffVersionId(), row.getDstCatalogId(), row.getSpecMapId(), row.getDiffType(),
                    row.getJobId(), row.getRequestId(), row.getScriptPath(), row.getInputDocPath());
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The job: its parameters are the export's id; it runs as the user who scheduled it. */
    static String run(AustinContext ctx, Job job) throws Exception {
        // The job runs under the scheduling user's identity; a user who no longer validates stops
        // it before any data is read.
        ctx.getSecurityContext().validate(job.getUserId());
        if (!ctx.getSecurityContext().isValid()) {
            throw new AustinException("The user " + job.getUserId() + " who scheduled the job cannot log in");
        }
        // The job parameters are the export id as text, as insert wrote it; a non-numeric value
        // makes parseInt throw.
        CatalogToCatalogExport export = select(ctx, "where cce_id = ?", Integer.parseInt(job.getParams()));
        if (export == null) {
            throw new AustinException("The export " + job.getParams() + " of the job is gone.");
        }
        return export.copy();
    }

    private String copy() throws Exception {
        // A request id of zero or less means no approval is needed; otherwise the request must
        // exist and its status must equal the approved status's db value.
        if (row.getRequestId() > 0) {
            GenAppReqRequest request = GenAppReqRequestTable.getById(ctx, row.getCompanyId(), row.getRequestId());
            if (request == null || !RequestStatusEnum.APPROVED_ENUM.db.equals(request.getStatus())) {
                throw new AustinException("The export " + row.getName() + " waits for its approval.");
            }
        }
        // The source is read at the export's source version, and the destination in its current
        // state.
        ICatalog source = ctx.getCatalogMgr().getCatalogByIdVersion(row.getSrcCatalogId(), row.getSrcVersionId());
        ICatalog destination = ctx.getCatalogMgr().getCatalogById(row.getDstCatalogId());
        Map<String, String> paths = paths(source.getSpec(), destination.getSpec());
        Script script = null;
        // A null or empty script path means no script; if the doc store returns null for the path,
        // script also stays null.
        IDoc scriptDoc = row.getScriptPath() == null || row.getScriptPath().isEmpty() ? null : ctx.getDocStoreMgr().get(row.getScriptPath(), false);
        if (scriptDoc != null) {
            // The JSP-like attribute decides how the script text is parsed; a missing attribute
            // parses as false.
            script = Script.getScript(ctx, scriptDoc.getContentReader(), Boolean.parseBoolean(scriptDoc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM)));
        }
        // One transaction covers every item, and commit comes only after the loop, so a throw
        // partway leaves nothing committed by this method.
        ctx.getDBContext().useTransaction();
        int copied = 0;
        for (int itemId : ctx.getCatalogMgr().getSelection(ctx, source, row.getSelectionId()).getItemIds()) {
            IItem from = source.getItemById(itemId);
            // A fresh destination item receives the mapped values first, so its primary key can be
            // computed from them and used to find an existing item.
            IItem to = destination.newItem();
            paths.forEach((dst, src) -> to.setValue(dst, from.getValue(src)));
            // Looks for a current destination item with that primary key; the first match is the
            // one that gets updated.
            String[][] same = ctx.getDBContext().executeQuery("select itm_id from tctg_itm_item where itm_container_id = ? and itm_primary_key = ? and "
                    + Entry.atVersion("itm", Entry.CURRENT), destination.getId(), ((Entry) to).getPrimaryKey());
            // When a match exists, the values gathered on the fresh item are copied onto it. When
            // none does, target is the fresh item itself and the next line sets the same values
            // again.
            IItem target = same.length == 0 ? to : destination.getItemById(Integer.parseInt(same[0][0]));
            paths.keySet().forEach(dst -> target.setValue(dst, to.getValue(dst)));
            // The script, if any, sees the source and the chosen target before the save, so its
            // changes are saved too.
            copyInto(script, from, target);
            copied++;
        }
        ctx.getDBContext().commit();
        // For example, 4 items copied into a catalog named Shoes gives "4 item(s) copied into
        // Shoes".
        return copied + " item(s) copied into " + destination.getName();
    }

    private void copyInto(Script script, IItem from, IItem to) throws AustinException {
        if (script != null) {
            // The script sees four variables: source, target, out (a print writer into a
            // StringWriter that nothing reads) and err.
            Map<Object, Object> vars = new HashMap<>();
            vars.put("source", from);
            vars.put("target", to);
            vars.put("out", new PrintWriter(new StringWriter(), true));
            vars.put("err", Const.SYSTEM_ERR_PW);
            script.run(ctx, "Export " + row.getName(), vars);
        }
        // The save happens whether or not a script ran.
        to.save();
    }

    /** Each destination attribute's path with the source attribute's path that fills it. */
    private Map<String, String> paths(ISpec src, ISpec dst) throws SQLException, AustinException {
        // LinkedHashMap keeps the order of the spec map rows or of the destination leaves, which
        // is the order copy sets values in.
        Map<String, String> paths = new LinkedHashMap<>();
        // With a spec map, only its entries are used; node ids are resolved in each spec, and any
        // that no longer resolves fails the whole export.
        if (row.getSpecMapId() > 0) {
            for (String[] r : ctx.getDBContext().executeQuery("select sme_src_node_id, sme_dst_node_id from tctg_sme_spec_map_entry where sme_map_id = ?",
                    row.getSpecMapId())) {
                INode s = src.getINode(Integer.parseInt(r[0]));
                INode d = dst.getINode(Integer.parseInt(r[1]));
                if (s == null || d == null) {
                    throw new AustinException("The spec map of the export names an attribute that its specs no longer have.");
                }
                paths.put(d.getPath(), s.getPath());
            }
            return paths;
        }
        // Without a map, each destination leaf is matched by its path below the spec name. A leaf
        // Dst/Price/Amount looks for Src/Price/Amount in a source spec named Src, and leaves with
        // no match are left out.
        for (INode d : Entry.leaves(dst)) {
            String name = d.getPath().substring(d.getPath().indexOf('/') + 1);
            INode s = src.getINode(src.getName() + "/" + name);
            if (s != null) {
                paths.put(d.getPath(), s.getPath());
            }
        }
        return paths;
    }
}
