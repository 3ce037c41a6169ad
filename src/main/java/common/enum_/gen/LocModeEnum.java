/*
 * Four delivery modes numbered 0 to 3, each with a stored name and a label; the constructor is
 * private, so the constants are the only instances.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** How a distribution delivers its documents. */
public class LocModeEnum extends NonLocalizedEnum {
    public static final LocModeEnum OUTGOING_FTP_ENUM = new LocModeEnum(0, "OUTGOING_FTP", "FTP to the destination");
    public static final LocModeEnum INCOMING_FTP_ENUM = new LocModeEnum(1, "INCOMING_FTP", "FTP pick-up by the destination");
    public static final LocModeEnum EMAIL_ENUM = new LocModeEnum(2, "EMAIL", "E-mail");
    public static final LocModeEnum HTTP_POST_ENUM = new LocModeEnum(3, "HTTP_POST", "HTTP post");

    private LocModeEnum(int num, String db, String str) {
        super(num, db, str);
    }
}
