package common.security.interfaces;

/** Who is logged in on a context: checks a login and the effective company. */
public interface ISecurityAuthenticationHandler {
    void validate(String username, String password, String companyCode) throws Exception;

    boolean isValid();

    void setEffCmpUsingCode(String companyCode) throws Exception;
}
