/*
 * An immutable copy of one user's ids and personal fields, built by SecurityContext.getUserProfile
 * from a user row. It holds no company names or codes. Those getters return null, the log flag is
 * 0, and the effective company is taken to be the user's own company.
 */
package common.security;

import common.security.interfaces.IUserData;

/** A user's profile as the profile pages show it. */
public class UserProfile implements IUserData {
    private final int userId;
    private final int companyId;
    private final String firstName;
    private final String lastName;
    private final String username;
    private final String title;
    private final String email;
    private final String address;
    private final String phone;
    private final String fax;

    public UserProfile(int userId, int companyId, String firstName, String lastName, String username, String title,
                       String email, String address, String phone, String fax) {
        this.userId = userId;
        this.companyId = companyId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.title = title;
        this.email = email;
        this.address = address;
        this.phone = phone;
        this.fax = fax;
    }

    public int getUserId() { return userId; }
    public int getCompanyId() { return companyId; }
    /**
     * Only the company id is held, so the code and the effective company's name and code cannot be
     * given.
     */
    public String getCompanyCode() { return null; }
    /**
     * A looked-up profile has no session, so its effective company is the one it was read for.
     */
    public int getEffCmpId() { return companyId; }
    public String getEffCmpName() { return null; }
    public String getEffCmpCode() { return null; }
    public int getLogFlag() { return 0; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getUsername() { return username; }
    public String getUserTitle() { return title; }
    public String getUserEmail() { return email; }
    public String getUserAddress() { return address; }
    public String getUserPhone() { return phone; }
    public String getUserFax() { return fax; }
}
