package common.appsvr.current;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The administration pages: activity, logins, users, companies, locales, services. */
class AdministrationTest {

    @Test
    void activityLogListsVisitsAndSumsThemUp() throws Exception {
        Browser b = Browser.admin();
        b.get("/administration/adm_org_user.jsp");
        b.get("/administration/adm_org_user.jsp");
        String log = b.get("/administration/activitylog_view.jsp?user_id=1").body();
        assertTrue(log.contains("Pages visited by Acme Administrator (admin)"), log);
        assertTrue(log.contains("Security (/administration/adm_org_user.jsp)"), log);
        String sum = b.get("/administration/activitylog_view.jsp?user_id=1&summary=1").body();
        assertTrue(sum.contains("Activity summary for Acme Administrator (admin)"), sum);
        assertTrue(sum.contains("<td bgcolor=red><img src='/images/newlook/spacer.gif' height=12 width=100>"), sum);
        assertTrue(b.get("/administration/activitylog_view.jsp?user_id=x").body().contains("No pages in history"));
    }
}
