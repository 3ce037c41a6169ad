/*
 * Read-only view of a user's ids, companies and personal fields, implemented both by the live
 * session and by a looked-up profile.
 */
package common.security.interfaces;

/** The logged-in user's data. */
public interface IUserData {
    int getUserId();

    int getCompanyId();

    String getCompanyCode();

    int getEffCmpId();

    String getEffCmpName();

    String getEffCmpCode();

    int getLogFlag();

    String getFirstName();

    String getLastName();

    String getUsername();

    String getUserTitle();

    String getUserEmail();

    String getUserAddress();

    String getUserPhone();

    String getUserFax();
}
