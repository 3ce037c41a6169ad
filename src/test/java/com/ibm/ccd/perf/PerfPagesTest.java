/*
 * Checks the system company's performance pages against data the program records from the tests'
 * own requests. Each test first loads pages so their statistics or profiles exist, then reads them
 * back. The page statistics are sorted, expanded and reset; profiles are listed, shown in detail
 * and deleted by name pattern; the analysis page counts and buckets the timings of one profiling
 * point.
 */
package com.ibm.ccd.perf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The performance pages, for the system company's users, on the statistics and profiles that the program's own page views record. */
class PerfPagesTest {

    @Test
    void pageStatisticsSortExpandAndReset() throws Exception {
        Browser b = Browser.systemAdmin();
        // This visit puts the users page and its query on tsec_scu_user into the statistics.
        b.get("/administration/adm_org_user.jsp");
        String page = b.get("/ccd_perf/adm_db_perf.jsp").body();
        assertTrue(page.contains("/administration/adm_org_user.jsp") || page.contains("Users"), page);
        assertTrue(page.contains("queryDetailForm(") && page.contains("tsec_scu_user"), page);
        // A sorted, expanded request; the response must carry the expand link with -2 and a down
        // arrow.
        page = b.post("/ccd_perf/adm_db_perf.jsp", "doit", "sort_pages", "sort_by", "2", "order", "1", "expand_row", "0").body();
        assertTrue(page.contains("submitExpandDetail(-2)") && page.contains("&darr;"), page);
        page = b.post("/ccd_perf/adm_db_perf.jsp", "doit", "reset").body();
        // Reset clears the recorded statistics, so the user table's query is no longer listed.
        assertFalse(page.contains("tsec_scu_user"), page);
    }

    @Test
    void profilesListDetailAndDeleteByPattern() throws Exception {
        Browser b = Browser.systemAdmin();
        // This visit records the profile that the list must show.
        b.get("/ccd_customization/customize.jsp");
        String list = b.post("/ccd_perf/adm_perf_profile.jsp", "elapsed", "0").body();
        // Captures the profile id from the detail link of the page-level profile of the
        // customization page.
        Matcher m = Pattern.compile("submit_perf_profile_detail\\(\"(\\d+)\"[^>]*>Page::/ccd_customization/customize.jsp").matcher(list);
        assertTrue(m.find(), list);
        // Nested Page::Body:: profiles are not listed at top level.
        assertFalse(list.contains(">Page::Body::"), list);

        String detail = b.post("/ccd_perf/adm_perf_profile.jsp", "do_it", "detail", "profile_id", m.group(1)).body();
        // The detail shows the Body child indented by four non-breaking spaces.
        assertTrue(detail.contains("&nbsp;&nbsp;&nbsp;&nbsp;Page::Body::/ccd_customization/customize.jsp"), detail);

        // The pattern is an SQL LIKE pattern, so % covers every page under /ccd_customization/.
        b.post("/ccd_perf/adm_perf_profile.jsp", "do_it", "list_delete", "profile_name_pattern", "Page::/ccd_customization/%");
        // Checks the table directly that no customize.jsp profile is left.
        assertTrue(new DBContext().executeQuery("select count(*) from tpfm_ppr_profile where ppr_name like '%customize.jsp'")[0][0].equals("0"));
        list = b.post("/ccd_perf/adm_perf_profile.jsp", "elapsed", "0").body();
        assertFalse(list.contains(">Page::/ccd_customization/customize.jsp"), list);
    }

    @Test
    void analysisShowsStatisticsAndHistogramOfAProfilingPoint() throws Exception {
        Browser b = Browser.systemAdmin();
        // Two visits, so the analysis must count 2 for this page.
        b.get("/ccd_perf/admin_perf_main.jsp");
        b.get("/ccd_perf/admin_perf_main.jsp");
        String page = b.post("/ccd_perf/adm_perf_profile_analysis.jsp", "profile_name", "Page::/ccd_perf/admin_perf_main.jsp",
                "company_code", "trigo", "max_duration", "60000", "interval_length", "100").body();
        assertTrue(page.contains("Count</b> 2") && page.contains("title=\"0-100 ms: "), page);
        assertTrue(page.contains("<option value=\"trigo\" selected>"), page);
        // A profile name never recorded shows neither a count nor a histogram.
        page = b.post("/ccd_perf/adm_perf_profile_analysis.jsp", "profile_name", "Page::/none.jsp").body();
        assertFalse(page.contains("Count</b>") || page.contains("title=\"0-"), page);
    }
}
