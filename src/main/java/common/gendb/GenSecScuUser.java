/*
 * A user row in two steps: the constructor sets the final identity, login and email fields, and
 * setContact then sets the four mutable contact fields. setContact is package-private, so only
 * classes in this package can set them; GenSecScuUserTable.select calls it right after the
 * constructor for each row. An object built without that call returns null from getUserTitle,
 * getUserAddress, getUserPhone and getUserFax.
 */
package common.gendb;

/** A row of tsec_scu_user. */
public class GenSecScuUser {
    private final int userId;
    private final int companyId;
    private final String username;
    private final String password;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final int logFlag;
    /**
     * This field and the three below are null until setContact runs.
     */
    private String title;
    private String address;
    private String phone;
    private String fax;

    public GenSecScuUser(int userId, int companyId, String username, String password, String firstName,
                         String lastName, String email, int logFlag) {
        this.userId = userId;
        this.companyId = companyId;
        this.username = username;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.logFlag = logFlag;
    }

    public int getUserId() { return userId; }
    public int getCompanyId() { return companyId; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getEmail() { return email; }
    public int getLogFlag() { return logFlag; }
    public String getUserTitle() { return title; }
    /**
     * Returns the same email field as getEmail.
     */
    public String getUserEmail() { return email; }
    public String getUserAddress() { return address; }
    public String getUserPhone() { return phone; }
    public String getUserFax() { return fax; }

    /** Sets the contact columns that the finders read besides the constructor's. */
    void setContact(String title, String address, String phone, String fax) {
        // All four fields are replaced together, and a null argument clears that field.
        this.title = title;
        this.address = address;
        this.phone = phone;
        this.fax = fax;
    }
}
