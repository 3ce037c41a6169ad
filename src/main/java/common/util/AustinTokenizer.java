package common.util;

/** Splits text at any of the delimiter characters; unlike StringTokenizer it keeps empty tokens, so fields keep their places. */
public class AustinTokenizer {
    private final String text;
    private final String delimiters;
    private int pos;

    public AustinTokenizer(String text, String delimiters) {
        this.text = text == null ? "" : text;
        this.delimiters = delimiters;
    }

    public AustinTokenizer(String text, char delimiter) {
        this(text, String.valueOf(delimiter));
    }

    public boolean hasMoreTokens() {
        return pos <= text.length() && text.length() > 0;
    }

    public String nextToken() {
        int end = pos;
        while (end < text.length() && delimiters.indexOf(text.charAt(end)) < 0) {
            end++;
        }
        String token = text.substring(Math.min(pos, text.length()), end);
        pos = end + 1;
        return token;
    }
}
