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
    private boolean noDump;

    public PerfLog(AustinContext ctx) {
        this.ctx = ctx;
    }

    public synchronized void reset() {
        started.clear();
        done.clear();
        noDump = false;
    }

    /** This request's points are not stored (the pages that show profiles call it). */
    public synchronized void doNotDump() {
        noDump = true;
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

    /**
     * Writes the finished points in the caller's transaction and forgets them: one profile, whose
     * points carry their depth, the number of other points that enclose them (0 for the root).
     */
    public synchronized void dump() throws java.sql.SQLException {
        if (!noDump && !done.isEmpty()) {
            int profileId = ctx.getDBContext().nextId("seq_id");
            // by start, then longest first, then last ended first: an enclosing point ends after the points inside it
            List<Object[]> ended = new ArrayList<>(done);
            done.sort(java.util.Comparator.comparing((Object[] a) -> (java.sql.Timestamp) a[1])
                    .thenComparing((Object[] a) -> -(Long) a[2]).thenComparing((Object[] a) -> -ended.indexOf(a)));
            for (int i = 0; i < done.size(); i++) {
                Object[] p = done.get(i);
                long start = ((java.sql.Timestamp) p[1]).getTime();
                int depth = 0;
                for (int j = 0; j < i; j++) {
                    Object[] q = done.get(j);
                    depth += ((java.sql.Timestamp) q[1]).getTime() + (Long) q[2] >= start + (Long) p[2] ? 1 : 0;
                }
                ctx.getDBContext().executeUpdate("insert into tpfm_ppr_profile (ppr_name, ppr_company_id, ppr_start, ppr_millis, ppr_profile_id, ppr_user_id, ppr_depth)"
                        + " values (?, ?, ?, ?, ?, ?, ?)", p[0], ctx.getCompanyId(), p[1], p[2], profileId, ctx.getSecurityContext().getUserId(), depth);
            }
        }
        done.clear();
    }
}
