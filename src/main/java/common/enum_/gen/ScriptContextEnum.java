package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** Names of the variables that callers bind for a script; db is the variable's name. */
public class ScriptContextEnum extends NonLocalizedEnum {
    public static final ScriptContextEnum CTX_ENUM = new ScriptContextEnum(1, "ctx");
    public static final ScriptContextEnum OUT_ENUM = new ScriptContextEnum(2, "out");
    public static final ScriptContextEnum ERR_ENUM = new ScriptContextEnum(3, "err");
    public static final ScriptContextEnum WRN_ENUM = new ScriptContextEnum(4, "wrn");
    public static final ScriptContextEnum HTTP_REQUEST_ENUM = new ScriptContextEnum(5, "request");
    public static final ScriptContextEnum HTTP_RESPONSE_ENUM = new ScriptContextEnum(6, "response");
    public static final ScriptContextEnum REQUEST_ENUM = new ScriptContextEnum(7, "REQUEST");
    /** The queue message that a trigger script acts on. */
    public static final ScriptContextEnum CURRENT_MESSAGE_ENUM = new ScriptContextEnum(8, "currentMessage");

    private ScriptContextEnum(int num, String db) {
        super(num, db, db);
    }
}
