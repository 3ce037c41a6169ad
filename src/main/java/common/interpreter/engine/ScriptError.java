package common.interpreter.engine;

/** One compile error of a script: where it is and what is wrong. */
public class ScriptError {
    private final String message;
    private final int line;
    private final int column;

    public ScriptError(String message, int line, int column) {
        this.message = message;
        this.line = line;
        this.column = column;
    }

    public String getMessage() { return message; }
    public int getLine() { return line; }
    public int getColumn() { return column; }

    public String toString() {
        return line > 0 ? "Line " + line + ", column " + column + ": " + message : message;
    }
}
