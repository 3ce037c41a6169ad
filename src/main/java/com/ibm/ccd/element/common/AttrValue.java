package com.ibm.ccd.element.common;

import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.DbTypeEnum;

/** What attribute values have in common: how the database compares each type. */
public class AttrValue {

    /** Numbers, integers and dates compare as such, strings and flags as text; groupings and sub-specs hold no value (null). */
    public static DbTypeEnum getDbTypeFor(BasicTypeEnum type) {
        if (type == BasicTypeEnum.NUMBER_ENUM) {
            return DbTypeEnum.NUMBER_ENUM;
        }
        if (type == BasicTypeEnum.INTEGER_ENUM) {
            return DbTypeEnum.INTEGER_ENUM;
        }
        if (type == BasicTypeEnum.DATE_ENUM) {
            return DbTypeEnum.DATE_ENUM;
        }
        return type == BasicTypeEnum.STRING_ENUM || type == BasicTypeEnum.FLAG_ENUM ? DbTypeEnum.STRING_ENUM : null;
    }
}
