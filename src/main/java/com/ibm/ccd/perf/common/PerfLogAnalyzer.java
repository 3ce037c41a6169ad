package com.ibm.ccd.perf.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import common.context.AustinContext;
import common.enum_.gen.PerfLogEnum;
import common.error.AustinException;

/**
 * Statistics of the stored timings (tpfm_ppr_profile) of one profiling point. A null or empty
 * name or company code takes every point or company; from, to and userName (each may be null)
 * narrow the timings to a period and a user.
 */
public class PerfLogAnalyzer {

    /** Count, min, max and average ms of the matching timings, as strings; null when there are none. */
    public static HashMap getStatistics(AustinContext ctx, String name, String companyCode, Date from, Date to, String userName)
            throws AustinException {
        List<Object> params = new ArrayList<>();
        String where = where(name, companyCode, from, to, userName, -1, params);
        Object[] r = query(ctx, "select count(*), min(p.ppr_millis), max(p.ppr_millis), avg(p.ppr_millis)" + where, params).get(0);
        if (((Number) r[0]).intValue() == 0) {
            return null;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put(PerfLogEnum.COUNT_ENUM.db, "" + r[0]);
        stats.put(PerfLogEnum.MIN_ELAPSED_TIME_ENUM.db, "" + r[1]);
        stats.put(PerfLogEnum.MAX_ELAPSED_TIME_ENUM.db, "" + r[2]);
        stats.put(PerfLogEnum.AVG_ELAPSED_TIME_ENUM.db, "" + ((Number) r[3]).longValue());
        return stats;
    }

    /**
     * How many matching timings fall into each of the intervals equal parts of [min, max) ms;
     * depth -1 takes points at any depth. Null when no timing matches at all.
     */
    public static int[] getFrequencies(AustinContext ctx, String name, String companyCode, Date from, Date to, String userName,
                                       int min, int max, int intervals, int depth) throws AustinException {
        List<Object> params = new ArrayList<>();
        String where = where(name, companyCode, from, to, userName, depth, params);
        List<Object[]> rows = query(ctx, "select p.ppr_millis" + where, params);
        if (rows.isEmpty() || intervals <= 0) {
            return null;
        }
        int[] freq = new int[intervals];
        double width = (max - min) / (double) intervals;
        for (Object[] r : rows) {
            long ms = ((Number) r[0]).longValue();
            if (ms >= min && ms < max) {
                freq[Math.min(intervals - 1, (int) ((ms - min) / width))]++;
            }
        }
        return freq;
    }

    private static String where(String name, String companyCode, Date from, Date to, String userName, int depth, List<Object> params) {
        StringBuilder sb = new StringBuilder(" from tpfm_ppr_profile p left join tsec_cmp_company c on c.cmp_company_id = p.ppr_company_id"
                + " left join tsec_scu_user u on u.scu_user_id = p.ppr_user_id where 1 = 1");
        if (name != null && name.length() > 0) {
            sb.append(" and p.ppr_name = ?");
            params.add(name);
        }
        if (companyCode != null && companyCode.length() > 0) {
            sb.append(" and c.cmp_company_code = ?");
            params.add(companyCode);
        }
        if (from != null) {
            sb.append(" and p.ppr_start >= ?");
            params.add(from);
        }
        if (to != null) {
            sb.append(" and p.ppr_start < ?");
            params.add(to);
        }
        if (userName != null) {
            sb.append(" and u.scu_username = ?");
            params.add(userName);
        }
        if (depth >= 0) {
            sb.append(" and p.ppr_depth = ?");
            params.add(depth);
        }
        return sb.toString();
    }

    private static List<Object[]> query(AustinContext ctx, String sql, List<Object> params) throws AustinException {
        try {
            return ctx.getDBContext().query(sql, params.toArray());
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
