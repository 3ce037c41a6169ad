package com.ibm.ccd.perf.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.context.AustinContext;

/**
 * The profiling points of one request: begin and end of each named point. dump() stores the
 * finished points as profile rows (tpfm_ppr_profile).
 */
public class PerfLog {
    private final AustinContext ctx;
    private final Map<String, Long> started = new HashMap<>();
    private final List<Object[]> done = new ArrayList<>();

    public PerfLog(AustinContext ctx) {
        this.ctx = ctx;
    }

    public synchronized void reset() {
        started.clear();
        done.clear();
    }

    public synchronized void begin(String name) {
        started.put(name, System.currentTimeMillis());
    }

    public synchronized void end(String name) {
        Long start = started.remove(name);
        if (start != null) {
            done.add(new Object[]{name, new java.sql.Timestamp(start), System.currentTimeMillis() - start});
        }
    }

    /** One pass of a point that may run many times in a request; each pass is recorded. */
    public void beginIteration(String name) {
        begin(name);
    }

    public void endIteration(String name) {
        end(name);
    }

    /** Writes the finished points in the caller's transaction and forgets them. */
    public synchronized void dump() throws java.sql.SQLException {
        for (Object[] p : done) {
            ctx.getDBContext().executeUpdate("insert into tpfm_ppr_profile (ppr_name, ppr_company_id, ppr_start, ppr_millis) values (?, ?, ?, ?)",
                    p[0], ctx.getCompanyId(), p[1], p[2]);
        }
        done.clear();
    }
}
