package common.enum_;

import common.context.AustinContext;

/** A constant whose text is the same in every locale. */
public class NonLocalizedEnum extends Enum {
    public final String str;

    protected NonLocalizedEnum(int num, String db, String str) {
        super(num, db);
        this.str = str;
    }

    public String getNonLocalizedString() {
        return str;
    }

    public String toString(AustinContext ctx) {
        return str;
    }
}
