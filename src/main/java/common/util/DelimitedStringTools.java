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
}
