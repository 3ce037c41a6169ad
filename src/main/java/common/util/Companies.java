package common.util;

/** Checks of company ids read from requests. */
public class Companies {
    /** The company id, or -1 when it is missing or not a positive number. */
    public static int check(String companyId) {
        int id = StringUtils.checkInt(companyId, -1);
        return id > 0 ? id : -1;
    }
}
