/*
 * Reads, builds and deletes report rows. Every read goes through select, which puts the context's
 * company id first among the parameters of SELECT. Each lookup, and the lookup before a delete, is
 * therefore limited to that company's reports. Each row read becomes a Report bound to the same
 * context.
 */
package com.ibm.ccd.report.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.ccd.report.interfaces.IReport;

import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenRptRpiReportInstance;

/** The reports of the context's company. */
public class ReportMgr {
    /**
     * Ends in a space so the callers' where fragments can be appended directly.
     */
    private static final String SELECT = "select rpi_company_id, rpi_id, rpi_script_name, rpi_name, rpi_distribution_id, rpi_job_id "
            + "from trpt_rpi_report_instance where rpi_company_id = ? ";
    private final AustinContext ctx;

    public ReportMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    public IReport[] getAllReports() throws AustinException {
        return select("order by rpi_name").toArray(new IReport[0]);
    }

    /** The report, or null when the company has none of that id. */
    public IReport getReportById(int id) throws AustinException {
        List<IReport> l = select("and rpi_id = ?", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The report, or null when the company has none of that name. */
    public IReport getReportByName(String name) throws AustinException {
        List<IReport> l = select("and rpi_name = ?", name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The report of a row, to store with insert. */
    public IReport buildReport(GenRptRpiReportInstance row) {
        return new Report(ctx, row);
    }

    /** Deletes the report with its job and the job's schedules. */
    public void delReportById(int id) throws AustinException {
        // The lookup within the company comes first, so an id of another company raises an
        // exception before anything is deleted.
        IReport report = getReportById(id);
        if (report == null) {
            throw new AustinException("No report " + id);
        }
        try {
            ctx.getDBContext().executeUpdate("delete from trpt_rpi_report_instance where rpi_id = ?", id);
            ctx.getDBContext().executeUpdate("delete from tsch_scj_job where scj_job_id = ?", report.getJobId());
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private List<IReport> select(String where, Object... params) throws AustinException {
        // Builds the full parameter list, company id at index 0 and then the caller's params,
        // matching the placeholders of SELECT followed by the fragment.
        Object[] all = new Object[params.length + 1];
        all[0] = ctx.getCompanyId();
        System.arraycopy(params, 0, all, 1, params.length);
        List<IReport> l = new ArrayList<>();
        try {
            for (Object[] r : ctx.getDBContext().query(SELECT + where, all)) {
                // The column order matches the row constructor: company, id, script name, name,
                // distribution id, job id.
                l.add(new Report(ctx, new GenRptRpiReportInstance(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2],
                        (String) r[3], ((Number) r[4]).intValue(), ((Number) r[5]).intValue())));
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
        return l;
    }
}
