package common.security.interfaces;

/** Who is logged in on a context: checks a login and the effective company. */
public interface ISecurityAuthenticationHandler {
    void validate(String username, String password, String companyCode) throws Exception;

    boolean isValid();

    /** False, leaving the effective company as it was, for an unknown code or a company the user may not work as. */
    boolean setEffCmpUsingCode(String companyCode) throws Exception;

    /** A user of the effective company; an error for another id. */
    IUserData getUserProfile(int userId) throws Exception;
}
