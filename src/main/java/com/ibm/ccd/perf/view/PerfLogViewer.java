package com.ibm.ccd.perf.view;

import java.sql.Timestamp;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.db.QueryExec;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.locale.ResourceList;
import common.util.StringUtils;

/** Shows one stored profile: its points as a tree, each with its offset, duration and a bar. */
public class PerfLogViewer {

    public static String getStyleAndJs() {
        return "<style type=\"text/css\">.perfBar { background:#6688cc; height:8px; display:inline-block; }</style>";
    }

    /** The profile's points; withStyle adds the style of the bars (for a page that has not got it). */
    public static String getPerfLogDetailByProfileId(AustinContext ctx, HttpServletRequest req, int subMenu, int profileId,
                                                     boolean withStyle) throws AustinException {
        List<Object[]> points = QueryExec.getPerfProfile(ctx, ctx.getCompanyId(), profileId);
        String[] titles = {ctx.getMessage(ResourceList.PERFORMANCE_INFO_PG), ctx.getMessage(ResourceList.ITEM_INFO_START_TIME)
                + " (" + ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS) + ")", ctx.getMessage(ResourceList.PERFORMANCE_INFO_DURATION), ""};
        TableBean t = new TableBean(req, ctx, subMenu, points.isEmpty() ? null : (String) points.get(0)[0], 4, titles, null);
        t.setMsgIfEmpty("-");
        long begin = points.isEmpty() ? 0 : ((Timestamp) points.get(0)[1]).getTime();
        long total = points.isEmpty() ? 1 : Math.max(1, ((Number) points.get(0)[2]).longValue());
        for (Object[] p : points) {
            long millis = ((Number) p[2]).longValue();
            t.addRow(new String[]{"&nbsp;".repeat(4 * ((Number) p[3]).intValue()) + StringUtils.escapeForHTML((String) p[0]),
                    "" + (((Timestamp) p[1]).getTime() - begin), "" + millis,
                    "<span class=perfBar style='width:" + (1 + 300 * millis / total) + "px'></span>"});
        }
        return (withStyle ? getStyleAndJs() : "") + t.displayTable();
    }
}
