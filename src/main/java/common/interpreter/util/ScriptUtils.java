package common.interpreter.util;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;

import common.logger.Logger;

/** Helpers for the variables that callers bind for scripts. */
public class ScriptUtils {

    /**
     * A writer for a script's errors or warnings: it collects the text in buf and logs each line,
     * marked with what runs the script (kind) and its name.
     */
    public static PrintWriter getPrintWriter(StringBuffer buf, String kind, String name) {
        Logger log = Logger.getLogger("script");
        return new PrintWriter(new Writer() {
            private int lineStart = buf.length();

            public void write(char[] cbuf, int off, int len) {
                buf.append(cbuf, off, len);
                for (int i = buf.indexOf("\n", lineStart); i >= 0; i = buf.indexOf("\n", lineStart)) {
                    log.warn(kind + " " + name + ": " + buf.substring(lineStart, i).trim());
                    lineStart = i + 1;
                }
            }

            public void flush() {
            }

            public void close() {
            }
        }, true);
    }

    /** The values of a many-valued request parameter by their position: "0", "1", ... */
    public static HashMap buildHashMapFromArray(String[] values) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put(String.valueOf(i), values[i]);
        }
        return map;
    }
}
