/*
 * Tracks one session's login and answers what that user may do. validate looks up the company by
 * code and the user by company and user name, compares the stored password and checks the enabled
 * flag. Only then does it merge the user's roles into one action set and an all-rights flag. Roles
 * and per-action decisions are kept in two caches owned by this object. Every getter and access
 * check returns its "no login" value (-1, null, 0 or false) until validate succeeds, so validate
 * must run first. The effective company starts as the user's own and can be switched with
 * setEffCmpUsingCode.
 */
package common.security;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ibm.ccd.element.interfaces.ICacheable;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IVersioned;

import common.context.AustinContext;
import common.gendb.GenSecCmpCompany;
import common.gendb.GenSecCmpCompanyTable;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.security.interfaces.IUserSettingMgr;

/** A session's login: the user and company it validated, and the actions the user's roles grant. */
public class SecurityContext implements ISecurityAuthenticationHandler, ISecurityAccessHandler, IUserData,
        IUserSettingMgr, java.io.Serializable {
    private final AustinContext ctx;
    /**
     * Gates every getter and access check; it is set true only as the last step of a successful
     * validate.
     */
    private boolean valid;
    private GenSecScuUser user;
    private GenSecCmpCompany company;
    /**
     * The company the session works as: the user's own after validate, or another one chosen
     * through setEffCmpUsingCode.
     */
    private GenSecCmpCompany effCompany;
    private boolean systemCompany;
    /**
     * True when any of the user's roles grants every right; hasAccess then grants any action.
     */
    private boolean allRights;
    /**
     * The union of the action names of all the user's roles.
     */
    private final Set<String> actions = new HashSet<>();
    /**
     * Maps role id to Role, so a role's rows are read once per session rather than once per login
     * check.
     */
    private final transient com.ibm.ccd.element.common.ObjectCache roleCache = new com.ibm.ccd.element.common.ObjectCache("role_cache_size", 100);
    /**
     * Maps action name to Access; the key holds no user, so entries are only right for the user of
     * the latest validate.
     */
    private final transient com.ibm.ccd.element.common.ObjectCache accessCache = new com.ibm.ccd.element.common.ObjectCache("access_cache_size", 1000);

    public SecurityContext(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** Checks user name, password and company code against the user and company tables. */
    public void validate(String username, String password, String companyCode) throws SQLException {
        // All login state is reset first, so a failed attempt leaves no rights from an earlier
        // login.
        valid = false;
        actions.clear();
        allRights = false;
        // Both caches are flushed because their entries were built for the previous login; without
        // this, stale decisions would answer for the new user.
        roleCache.flushCache();
        accessCache.flushCache();
        try {
            GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(ctx, companyCode);
            // An unknown company code gives a null user, which the check below turns into a failed
            // login.
            GenSecScuUser u = cmp == null ? null : GenSecScuUserTable.getByCompanyUsername(ctx, cmp.getCompanyId(), username);
            // Short-circuit order matters: the enabled query runs only once u is known to be
            // non-null. A password mismatch or an enabled flag other than "Y" returns with valid
            // still false.
            if (u == null || u.getPassword() == null || !u.getPassword().equals(password)
                    || !"Y".equals(ctx.getDBContext().executeQuery("select scu_enabled from tsec_scu_user where scu_user_id = ?", u.getUserId())[0][0])) {
                return;
            }
            for (Object[] r : ctx.getDBContext().query("select m.urm_role_id from tsec_urm_user_role_map m "
                    + "join tsec_rol_role r on r.rol_role_id = m.urm_role_id where m.urm_user_id = ?", u.getUserId())) {
                Role role = role(((Number) r[0]).intValue());
                // One all-rights role is enough. Example: role A grants {edit} and role B is
                // all-rights, giving allRights true and actions {edit}.
                allRights |= role.allRights;
                actions.addAll(role.actions);
            }
            // cmp is non-null here, because a user is only found when the company was.
            List<Object[]> sys = ctx.getDBContext().query("select cmp_is_system from tsec_cmp_company where cmp_company_id = ?", cmp.getCompanyId());
            systemCompany = "Y".equals(sys.get(0)[0]);
            user = u;
            company = cmp;
            effCompany = cmp;
            // Set last, so an exception in any step above leaves the session invalid.
            valid = true;
        } finally {
            // Runs on the early return and on exceptions too, so the database context is cleaned
            // up after every attempt.
            ctx.getDBContext().cleanUp();
        }
    }

    /** Logs in the stored user with this id without a password: for jobs and messages that run as their user. */
    public void validate(int userId) throws SQLException {
        // Reads the stored user name, password and company code, so the usual validate applies its
        // enabled and role checks.
        String[][] r = ctx.getDBContext().executeQuery("select u.scu_username, u.scu_password, c.cmp_company_code from tsec_scu_user u "
                + "join tsec_cmp_company c on c.cmp_company_id = u.scu_company_id where u.scu_user_id = ?", userId);
        // With no matching row, nothing is called and the current login state stays as it was.
        if (r.length == 1) {
            validate(r[0][0], r[0][1], r[0][2]);
        }
    }

    public boolean isValid() {
        return valid;
    }

    /** A system-company user may work as another company, named by its code. */
    public boolean setEffCmpUsingCode(String companyCode) throws Exception {
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode(ctx, companyCode);
        // Refuses an unknown code, an invalid session, or a non-system user asking for a company
        // other than their own. A non-system user naming their own company still gets true.
        if (cmp == null || !valid || (!systemCompany && cmp.getCompanyId() != company.getCompanyId())) {
            return false;
        }
        effCompany = cmp;
        return true;
    }

    public IUserData getUserProfile(int userId) throws Exception {
        // Looks the user up in the effective company, so a user of any other company ends in the
        // exception below.
        return userProfile(userId, getEffCmpId(), getEffCmpName());
    }

    private UserProfile userProfile(int userId, int companyId, String companyName) throws Exception {
        List<Object[]> r = ctx.getDBContext().query("select scu_first_name, scu_last_name, scu_username, scu_title, scu_email, "
                + "scu_address, scu_phone, scu_fax from tsec_scu_user where scu_user_id = ? and scu_company_id = ?", userId, companyId);
        if (r.isEmpty()) {
            // The query filters on both user and company, so an id from another company finds no
            // row.
            throw new common.error.AustinException("No user with the id " + userId + " in company " + companyName);
        }
        Object[] v = r.get(0);
        return new UserProfile(userId, companyId, (String) v[0], (String) v[1], (String) v[2], (String) v[3], (String) v[4],
                (String) v[5], (String) v[6], (String) v[7]);
    }

    /**
     * Lets the IUserData getters, which declare no checked exceptions, read profile fields by
     * wrapping any failure in IllegalStateException.
     */
    private UserProfile profile() {
        try {
            return userProfile(getUserId(), getCompanyId(), valid ? company.getCompanyName() : null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decides through the access cache. */
    public boolean hasAccess(int objectActionId) {
        String name = ObjectActionInfo.getObjectActionName(objectActionId);
        try {
            // valid is tested first, so an invalid session never fills the cache. Otherwise the
            // decision for this action name is computed once and served from the access cache.
            return valid && ((Access) accessCache.get(name, () -> new Access(name, allRights || actions.contains(name)))).granted;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean hasAccess(int objectActionId, int objectGroupId) {
        // Decides by the action alone, exactly as hasAccess(int) does.
        return hasAccess(objectActionId);
    }

    public boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId) throws Exception {
        // Queries the tables directly rather than the session's caches, so it works for any user.
        // It is true when some role of that user in that company is all-rights or lists the action
        // name.
        return ctx.getDBContext().query("select 1 from tsec_urm_user_role_map m join tsec_rol_role r on r.rol_role_id = m.urm_role_id "
                + "join tsec_scu_user u on u.scu_user_id = m.urm_user_id where m.urm_user_id = ? and u.scu_company_id = ? and (r.rol_all_rights = 'Y' "
                + "or exists (select 1 from tsec_rac_role_action a where a.rac_role_id = r.rol_role_id and a.rac_action_name = ?))",
                userId, companyId, ObjectActionInfo.getObjectActionName(objectActionId)).size() > 0;
    }

    /** What a selection bean filters its choices by: the object action the user needs on each choice. */
    public Object getSelectBeanSecurityObject(int objectActionId) {
        return Integer.valueOf(objectActionId);
    }

    /** The locales of the company the session works for. */
    public java.util.List<java.util.Locale> getCompanyLocales() throws Exception {
        return common.util.LocaleUtils.getCompanyLocales(ctx, ctx.getCompanyId());
    }

    /** The object group that objects belong to when none is chosen; the program keeps just this one. */
    public int getDefaultObjectGroupId() {
        return 0;
    }

    public common.gendb.GenSecScuUser[] getUsersInCompany(int companyId) throws java.sql.SQLException {
        return GenSecScuUserTable.getByCompanyOrderedUsername(ctx, companyId);
    }

    public common.gendb.GenSecRolRole[] getAllRolesForCompany(int companyId) throws java.sql.SQLException {
        return common.gendb.GenSecRolRoleTable.getByCompany(ctx, companyId);
    }

    /** The roles of the company the session works for. */
    public common.gendb.GenSecRolRole[] getAllRoles() throws java.sql.SQLException {
        return getAllRolesForCompany(ctx.getCompanyId());
    }

    public int getNumberOfUsersForRole(int roleId) throws java.sql.SQLException {
        // The count comes back as text and is parsed into an int.
        return Integer.parseInt(ctx.getDBContext().executeQuery("select count(*) from tsec_urm_user_role_map where urm_role_id = ?", roleId)[0][0]);
    }

    public boolean isAdmin() {
        return valid && allRights;
    }

    public boolean isSystemCompanyUser() {
        return valid && systemCompany;
    }

    public int getUserId() { return valid ? user.getUserId() : -1; }
    public int getCompanyId() { return valid ? company.getCompanyId() : -1; }
    public String getCompanyCode() { return valid ? company.getCompanyCode() : null; }
    public int getEffCmpId() { return valid ? effCompany.getCompanyId() : -1; }
    public String getEffCmpName() { return valid ? effCompany.getCompanyName() : null; }
    public String getEffCmpCode() { return valid ? effCompany.getCompanyCode() : null; }
    public int getLogFlag() { return valid ? user.getLogFlag() : 0; }
    public String getFirstName() { return valid ? user.getFirstName() : null; }
    public String getLastName() { return valid ? user.getLastName() : null; }
    public String getUsername() { return valid ? user.getUsername() : null; }
    /**
     * Title, address, phone and fax are read fresh through profile(). The other fields come from
     * the user row loaded at validate.
     */
    public String getUserTitle() { return profile().getUserTitle(); }
    public String getUserEmail() { return valid ? user.getEmail() : null; }
    public String getUserAddress() { return profile().getUserAddress(); }
    public String getUserPhone() { return profile().getUserPhone(); }
    public String getUserFax() { return profile().getUserFax(); }

    public String getUserSettingValue(String name) {
        try {
            String[][] r = ctx.getDBContext().executeQuery("select ust_value from tsec_ust_user_setting where ust_user_id = ? and ust_name = ?",
                    getUserId(), name);
            // Null when the user has no row for this name.
            return r.length == 0 ? null : r[0][0];
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A setting of the default instance is stored under its name, one of another instance under name/instance. */
    public String getUserSettingValue(String name, String instance) {
        // Example: name "theme" with instance "c2" is stored as "theme/c2"; with
        // "DEFAULT_INSTANCE" it is stored as plain "theme".
        return getUserSettingValue("DEFAULT_INSTANCE".equals(instance) ? name : name + "/" + instance);
    }

    /** The role with the id, read through the role cache. */
    private Role role(int roleId) throws SQLException {
        try {
            // SQLException and runtime exceptions pass through unchanged. Any other checked
            // exception from the cache is wrapped.
            return (Role) roleCache.get(roleId, () -> new Role(ctx, roleId));
        } catch (SQLException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A role as the role cache keeps it: its name, whether it grants every right, and its actions. */
    static class Role implements ICacheable, INamed, IVersioned {
        private final int id;
        private final String name;
        private final boolean allRights;
        private final Set<String> actions = new HashSet<>();

        /**
         * Expects the role row to exist, since it reads r[0] directly. allRights holds only for
         * the value "Y".
         */
        Role(AustinContext ctx, int id) throws SQLException {
            this.id = id;
            String[][] r = ctx.getDBContext().executeQuery("select rol_name, rol_all_rights from tsec_rol_role where rol_role_id = ?", id);
            name = r[0][0];
            allRights = "Y".equals(r[0][1]);
            for (String[] a : ctx.getDBContext().executeQuery("select rac_action_name from tsec_rac_role_action where rac_role_id = ?", id)) {
                actions.add(a[0]);
            }
        }

        /**
         * Matches the key role() passes to the role cache.
         */
        public Object getCacheKey() { return id; }
        public String getName() { return name; }
        public int getVersionId() { return 999999999; }
    }

    /** An access decision as the access cache keeps it: the action and whether the user may take it. */
    static class Access implements ICacheable, INamed, IVersioned {
        private final String action;
        private final boolean granted;

        Access(String action, boolean granted) {
            this.action = action;
            this.granted = granted;
        }

        /**
         * Matches the action-name key hasAccess passes to the access cache.
         */
        public Object getCacheKey() { return action; }
        public String getName() { return action + (granted ? ": granted" : ": refused"); }
        public int getVersionId() { return 999999999; }
    }

    /** The session's cache of the roles it read. */
    public com.ibm.ccd.element.common.ObjectCache getRoleCache() {
        // The same instance this session uses, so flushing it from outside forces roles to be read
        // again.
        return roleCache;
    }

    /** The session's cache of access decisions. */
    public com.ibm.ccd.element.common.ObjectCache getAccessCache() {
        return accessCache;
    }
}
