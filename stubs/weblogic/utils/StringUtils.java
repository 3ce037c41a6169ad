// Stand-in for the old application server's string helpers: only what the pages call.
package weblogic.utils;

public class StringUtils {
    public static String valueOf(Object o) {
        return String.valueOf(o);
    }
}
