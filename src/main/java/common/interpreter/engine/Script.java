package common.interpreter.engine;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import common.context.AustinContext;
import common.error.AustinException;

/**
 * A user script compiled by Mozilla Rhino. Running it binds each argument as a variable of its
 * name. A JSP-like script is text that it prints, with code between <% %> and printed
 * expressions between <%= %>; it prints through the variable "out".
 */
public class Script {
    private final org.mozilla.javascript.Script compiled;

    private Script(org.mozilla.javascript.Script compiled) {
        this.compiled = compiled;
    }

    public static Script getScript(AustinContext ctx, Reader reader, boolean jspLike) throws AustinException {
        return getScript(ctx, reader, jspLike, new ArrayList());
    }

    /**
     * Compiles the text that reader gives. On errors it adds every error to errors, then one that
     * counts them, and throws an AustinException with that count.
     */
    public static Script getScript(AustinContext ctx, Reader reader, boolean jspLike, List errors) throws AustinException {
        String source = read(reader);
        if (jspLike) {
            source = fromJspLike(source);
        }
        Context cx = Context.enter();
        try {
            CompilerEnvirons env = new CompilerEnvirons();
            env.initFromContext(cx);
            env.setRecoverFromErrors(true);
            env.setGeneratingSource(false);
            List<ScriptError> found = new ArrayList<>();
            try {
                new Parser(env, collector(found)).parse(source, "script", 1);
            } catch (EvaluatorException e) {
                found.add(new ScriptError(e.details(), 0, 0));
                errors.addAll(found);
                throw new AustinException(e.details());
            }
            return new Script(cx.compileString(source, "script", 1, null));
        } catch (RhinoException e) {
            errors.add(new ScriptError(e.details(), e.lineNumber(), e.columnNumber()));
            throw new AustinException(e.details());
        } finally {
            Context.exit();
        }
    }

    private static ErrorReporter collector(List<ScriptError> found) {
        return new ErrorReporter() {
            public void warning(String message, String sourceName, int line, String lineSource, int lineOffset) {
            }

            public void error(String message, String sourceName, int line, String lineSource, int lineOffset) {
                found.add(new ScriptError(message, line, lineOffset));
            }

            public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource, int lineOffset) {
                return new EvaluatorException(message, sourceName, line, lineSource, lineOffset);
            }
        };
    }

    private static String read(Reader reader) throws AustinException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = reader) {
            for (int n; (n = r.read(buf)) > 0;) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new AustinException("Cannot read the script: " + e.getMessage(), e);
        }
        return sb.toString();
    }

    /** Turns JSP-like text into script code that prints the text outside <% %>. */
    static String fromJspLike(String text) {
        StringBuilder code = new StringBuilder();
        int pos = 0;
        int extra = 0; // newlines that end code blocks, taken back from the text's next line breaks
        while (pos < text.length()) {
            int start = text.indexOf("<%", pos);
            int end = start < 0 ? -1 : text.indexOf("%>", start + 2);
            if (start < 0 || end < 0) {
                start = end = text.length();
            }
            if (start > pos) {
                code.append("out.print(\"").append(escape(text.substring(pos, start))).append("\");");
                // keep the line numbers of the text
                int lines = (int) text.substring(pos, start).chars().filter(c -> c == '\n').count();
                code.append("\n".repeat(lines - Math.min(lines, extra)));
                extra -= Math.min(lines, extra);
            }
            if (end < text.length()) {
                String inner = text.substring(start + 2, end);
                if (inner.startsWith("=")) {
                    code.append("out.print(String(").append(inner.substring(1)).append("));");
                } else {
                    code.append(inner).append("\n");
                    extra++;
                }
                end += 2;
            }
            pos = end;
        }
        return code.toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
    }

    public void run(AustinContext ctx, Map args) throws AustinException {
        run(ctx, "script", args);
    }

    /**
     * Runs the script with ctx and each entry of args bound as a variable of its name (a name that
     * is a reserved word, such as "in", is reached as this["in"]); name names it in errors.
     */
    public void run(AustinContext ctx, String name, Map args) throws AustinException {
        Context cx = Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "ctx", Context.javaToJS(ctx, scope));
            for (Iterator it = args.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                ScriptableObject.putProperty(scope, String.valueOf(e.getKey()), Context.javaToJS(e.getValue(), scope));
            }
            compiled.exec(cx, scope);
        } catch (RhinoException e) {
            throw new AustinException(name + ": " + e.details() + (e.lineNumber() > 0 ? " (line " + e.lineNumber() + ")" : ""), e);
        } finally {
            Context.exit();
        }
    }
}
