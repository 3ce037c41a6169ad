/*
 * Keeps named values as strings in the order they were first added and writes them in two forms.
 * flatten gives URL-encoded pairs joined by "&" for a page's script. toString gives one
 * "name=value" line per value, and parse reads that form back.
 */
package common.util.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values, written as "name=value" lines (a job's parameters). */
public class Attributes implements java.io.Serializable, common.util.interfaces.IAttributes {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void addToValues(String name, Object value) {
        // String.valueOf turns a null value into "null". A name added again keeps its first
        // position but takes the new value.
        values.put(name, String.valueOf(value));
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public String flatten() {
        StringBuilder sb = new StringBuilder();
        // The first pair gets no "&" because the builder is still empty; for example a="x y" and
        // b="1" give a=x%20y&b=1.
        values.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(encode(k)).append('=').append(encode(v)));
        return sb.toString();
    }

    private static String encode(String s) {
        // URLEncoder writes a space as "+" and a literal plus as %2B, so the replace changes only
        // spaces, to %20.
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The values of a text that toString wrote. */
    public static Attributes parse(String text) {
        Attributes a = new Attributes();
        for (String line : (text == null ? "" : text).split("\n")) {
            int eq = line.indexOf('=');
            // eq > 0 skips lines with no '=' and lines that start with one; only the first '='
            // splits, so a value may hold more.
            if (eq > 0) {
                a.values.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return a;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Newlines in a value become spaces so that each value stays on one line for parse.
        values.forEach((k, v) -> sb.append(k).append('=').append(v.replace('\n', ' ')).append('\n'));
        return sb.toString();
    }
}
