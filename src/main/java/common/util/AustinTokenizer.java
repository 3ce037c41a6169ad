package common.util;

/** Splits a text at a delimiter; unlike java.util.StringTokenizer it also gives the empty tokens between two delimiters. */
public class AustinTokenizer {
    private final String text;
    private final String delimiter;
    private int pos;

    public AustinTokenizer(String text, String delimiter) {
        this.text = text == null ? "" : text;
        this.delimiter = delimiter;
        this.pos = this.text.isEmpty() ? -1 : 0;
    }

    public AustinTokenizer(String text, char delimiter) {
        this(text, String.valueOf(delimiter));
    }

    public boolean hasMoreTokens() {
        return pos >= 0;
    }

    /** The text up to the next delimiter (or the end); null when there are no more tokens. */
    public String nextToken() {
        if (pos < 0) {
            return null;
        }
        int end = text.indexOf(delimiter, pos);
        String token = text.substring(pos, end < 0 ? text.length() : end);
        pos = end < 0 ? -1 : end + delimiter.length();
        return token;
    }
}
