/*
 * Records a session's login and logout in the login-times table. The container calls valueBound
 * when this listener is put into a session and valueUnbound when it is removed or the session
 * ends; the row id taken at binding links the two calls.
 */
package common.security;

import java.util.Date;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import common.appsvr.current.AppServer;
import common.context.AustinContext;
import common.gendb.GenSecLotLoginTimes;
import common.gendb.GenSecLotLoginTimesTable;
import common.logger.Logger;
import common.security.interfaces.IUserData;

/**
 * Kept in the session at login: records the login in tsec_lot_login_times when bound, and the
 * logout when the session ends: "U" when the user signed out, "T" when it timed out.
 */
public class LoginLogoutListener implements HttpSessionBindingListener {
    private final AustinContext ctx;
    /**
     * Stays -1 if valueBound fails, and valueUnbound then writes nothing.
     */
    private int sessionId = -1;
    private boolean loggedOutManually;

    public LoginLogoutListener(AustinContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Must be called with true before the session ends, or the logout is stored as "T".
     */
    public void setUserLoggedOutManually(boolean manually) {
        this.loggedOutManually = manually;
    }

    public void valueBound(HttpSessionBindingEvent event) {
        IUserData user = ctx.getSecurityContext();
        try {
            sessionId = GenSecLotLoginTimesTable.getSequence(ctx);
            GenSecLotLoginTimesTable.insert(ctx, new GenSecLotLoginTimes(sessionId, user.getUserId(), user.getCompanyId(),
                    new Date(), null, null, AppServer.getServiceName()));
        } catch (Exception e) {
            // Failures are only logged, so a failing insert does not stop the binding.
            Logger.getLogger("security").error("cannot record the login", e);
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }

    public void valueUnbound(HttpSessionBindingEvent event) {
        if (sessionId < 0) {
            return;
        }
        try {
            GenSecLotLoginTimesTable.updateLogout(ctx, sessionId, new Date(), loggedOutManually ? "U" : "T");
        } catch (Exception e) {
            Logger.getLogger("security").error("cannot record the logout", e);
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }
}
