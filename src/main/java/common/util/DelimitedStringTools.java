package common.util;

import java.util.List;

/** Lists written as delimited strings. */
public class DelimitedStringTools {

    /** The values joined by commas. */
    public static String buildCSV(List values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    /** The whole numbers of a string split by the delimiter; empty and other parts are skipped. */
    public static MultiTypeList delimStringToIntArrayList(String values, String delimiter) {
        MultiTypeList list = new MultiTypeList();
        for (String v : values == null ? new String[0] : values.split(java.util.regex.Pattern.quote(delimiter))) {
            try {
                list.addInt(Integer.parseInt(v.trim()));
            } catch (NumberFormatException notANumber) {
                // skipped
            }
        }
        return list;
    }
}
