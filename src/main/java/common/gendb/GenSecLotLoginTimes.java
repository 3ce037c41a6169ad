/*
 * An immutable record of one session: session, user and company ids, login and logout times,
 * logout method and service name. GenSecLotLoginTimesTable inserts the whole row and can later
 * change only logoutTime and logoutMethod through updateLogout, so an object holds the values it
 * was built with.
 */
package common.gendb;

import java.util.Date;

/** A row of tsec_lot_login_times: one session's login and logout. */
public class GenSecLotLoginTimes {
    private final int sessionId;
    private final int userId;
    private final int companyId;
    private final Date loginTime;
    /**
     * Once stored, this changes only through GenSecLotLoginTimesTable.updateLogout, together with
     * the logout method.
     */
    private final Date logoutTime;
    private final String logoutMethod;
    private final String serviceName;

    public GenSecLotLoginTimes(int sessionId, int userId, int companyId, Date loginTime, Date logoutTime,
                               String logoutMethod, String serviceName) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.companyId = companyId;
        this.loginTime = loginTime;
        this.logoutTime = logoutTime;
        this.logoutMethod = logoutMethod;
        this.serviceName = serviceName;
    }

    public int getSessionId() { return sessionId; }
    public int getUserId() { return userId; }
    public int getCompanyId() { return companyId; }
    public Date getLoginTime() { return loginTime; }
    public Date getLogoutTime() { return logoutTime; }
    public String getLogoutMethod() { return logoutMethod; }
    public String getServiceName() { return serviceName; }
}
