package common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {

    /** The value, or the default when it is null or blank. */
    public static String checkString(String value, String defaultValue) {
        return (value == null || value.trim().length() == 0) ? defaultValue : value;
    }

    /** The value, or "" when it is null. */
    public static String checkString(String value) {
        return value == null ? "" : value;
    }

    /** The value as an int, or the default when it is missing or not a number. */
    public static int checkInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean checkBoolean(String value, boolean defaultValue) {
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        String v = value.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("yes") || v.equals("1");
    }

    /** A query string packed into one URL-encoded value, safe in a quoted script string or a link parameter. */
    public static String packQueryString(String query) {
        return java.net.URLEncoder.encode(query == null ? "" : query, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Escapes a text for a JavaScript string literal in either kind of quotes. */
    public static String escapeForJS(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String escapeForHTML(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#x27;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Replaces every occurrence of {@code from} in {@code s} with {@code to}. */
    public static String replaceString(String s, String from, String to) {
        if (s == null || from == null || from.length() == 0) {
            return s;
        }
        return s.replace(from, to == null ? "" : to);
    }

    /** The last segment of a slash-separated path. */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Joins two path segments with exactly one slash between them. */
    public static String concatPath(String a, String b) {
        if (a == null || a.length() == 0) {
            return b;
        }
        if (b == null || b.length() == 0) {
            return a;
        }
        boolean aSlash = a.endsWith("/");
        boolean bSlash = b.startsWith("/");
        if (aSlash && bSlash) {
            return a + b.substring(1);
        }
        return (aSlash || bSlash) ? a + b : a + "/" + b;
    }

    public static Set getSetForCSVString(String csv) {
        Set set = new LinkedHashSet();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (s.trim().length() > 0) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    public static String getCSVStringForSet(Collection values) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = values.iterator(); it.hasNext(); ) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /** Splits a delimited string into its non-empty parts. */
    public static List deserialize(String s, String delimiter) {
        List list = new ArrayList();
        if (s != null) {
            java.util.StringTokenizer st = new java.util.StringTokenizer(s, delimiter);
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
        }
        return list;
    }

    public static String removeSpaces(String s) {
        return s == null ? null : s.replace(" ", "");
    }

    public static String getRidOfLessThan(String s) {
        return s == null ? null : s.replace("<", "&lt;");
    }

    /** Turns the HTML entities that escapeForHTML writes back into their characters. */
    public static String unescapeEntities(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#x27;", "'")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    public static String escapeWithEntities(String s) {
        return escapeForHTML(s);
    }
}
