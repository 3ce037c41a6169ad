/*
 * Wraps one row of trpt_rpi_report_instance with actions to insert the row, schedule an immediate
 * run and run the report. generate loads the report script by the row's script name and feeds it
 * the params document as input. It captures what the script prints into a new UTF-8 text document.
 * scheduleNow creates the report's job on first use and afterwards only adds schedules to it.
 */
package com.ibm.ccd.report.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.report.interfaces.IReport;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.ExecutableEnum;
import common.enum_.gen.ScheduleTypeEnum;
import common.enum_.gen.ScriptTypeEnum;
import common.error.AustinException;
import common.gendb.GenRptRpiReportInstance;
import common.interpreter.engine.Script;
import common.interpreter.util.ScriptManager;
import common.util.Const;

/** A report of trpt_rpi_report_instance; each run's output goes to /reports/NAME/ in the document store. */
public class Report extends GenRptRpiReportInstance implements IReport {
    private final transient AustinContext ctx;

    /**
     * Copies the row's fields; the context is kept for the later database and document store
     * calls.
     */
    Report(AustinContext ctx, GenRptRpiReportInstance row) {
        super(row.getCompanyId(), row.getId(), row.getScriptName(), row.getName(), row.getDistributionId(), row.getJobId());
        this.ctx = ctx;
    }

    public String getType() {
        return scriptName;
    }

    public String getParamsPath() {
        return "/params/reports/" + name;
    }

    public int getSpecId() {
        return -1;
    }

    public int getDestinationId() {
        return distributionId;
    }

    /**
     * The name of the distribution with this report's distributionId, or "" when no such row
     * exists.
     */
    public String getDestinationName() throws AustinException {
        try {
            List<Object[]> r = ctx.getDBContext().query("select dis_name from tctg_dis_distribution where dis_id = ?", distributionId);
            return r.isEmpty() ? "" : (String) r.get(0)[0];
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void insert() throws AustinException {
        try {
            // The id is replaced by the next sequence value before the insert, so afterwards this
            // object carries the stored id.
            id = ctx.getDBContext().nextId("seq_id");
            ctx.getDBContext().executeUpdate("insert into trpt_rpi_report_instance (rpi_id, rpi_company_id, rpi_script_name, rpi_name, "
                    + "rpi_distribution_id, rpi_job_id) values (?, ?, ?, ?, ?, ?)", id, companyId, scriptName, name, distributionId, jobId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void scheduleNow() throws AustinException {
        Schedule now = new Schedule(ctx, jobId, "Run now", ScheduleTypeEnum.IMMEDIATE_ENUM);
        // A jobId of -1 means no job yet. A report job is created with this immediate schedule,
        // and its new id is written back both here and to the row, so later calls take the else
        // branch.
        if (jobId == -1) {
            Job job = new Job(ctx, ExecutableEnum.REPORT_ENUM, "Report " + name, ctx.getSecurityContext().getUserId(), companyId,
                    String.valueOf(id), 'R');
            job.addSchedule(now);
            job.insertToDb();
            jobId = job.getJobId();
            try {
                ctx.getDBContext().executeUpdate("update trpt_rpi_report_instance set rpi_job_id = ? where rpi_id = ?", jobId, id);
            } catch (SQLException e) {
                throw new AustinException(e);
            }
        } else {
            now.insertToDb();
        }
    }

    public IDoc[] generate(Map args) throws AustinException {
        IDoc scriptDoc = new ScriptManager(ctx).getScriptDoc(ScriptTypeEnum.REPORT_ENUM, scriptName);
        if (scriptDoc == null) {
            throw new AustinException("The report script " + scriptName + " of the report " + name + " is missing.");
        }
        Script script = Script.getScript(ctx, scriptDoc.getContentReader(),
                Boolean.parseBoolean(scriptDoc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM)));
        // Parameters come from /params/reports/NAME; without that document the script reads empty
        // input.
        IDoc params = ctx.getDocStoreMgr().get(getParamsPath(), false);
        Reader in = params == null ? new StringReader("") : params.getContentReader();
        StringWriter text = new StringWriter();
        Map<Object, Object> vars = new HashMap<>();
        if (args != null) {
            vars.putAll(args);
        }
        // These are set after the caller's args, so the four names override args of the same name.
        vars.put("out", new PrintWriter(text, true));
        vars.put("in", new BufferedReader(in));
        vars.put("err", Const.SYSTEM_ERR_PW);
        vars.put("wrn", Const.SYSTEM_ERR_PW);
        try {
            script.run(ctx, "Report " + name, vars);
        } finally {
            // The finally closes the params reader whether or not the script throws.
            try {
                in.close();
            } catch (IOException e) {
                // the report output does not depend on closing the params reader
            }
        }
        // The name is timestamped to the millisecond, so each run normally gets its own document
        // in the report's folder.
        String path = "/reports/" + name + "/" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".txt";
        IDoc doc = ctx.getDocStoreMgr().create(path, true);
        // The bytes are encoded as UTF-8 and the charset attribute says so, so readers decode them
        // the same way.
        doc.setContent(text.toString().getBytes(StandardCharsets.UTF_8));
        doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, "UTF-8");
        return new IDoc[] { doc };
    }
}
