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
}
