/*
 * Handles one request to the script editor. It first resolves the kind and name, then either saves
 * and compiles the posted text, or loads the stored text. Finally it draws a form for choosing a
 * script and an edit form that posts back with doit=save. The name and the new-script flag decided
 * earlier control whether the name is editable or fixed.
 */
package common.jspTools;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.ScriptTypeEnum;
import common.error.AustinException;
import common.interpreter.engine.Script;
import common.interpreter.util.ScriptManager;
import common.locale.ResourceList;
import common.menu.Tools;
import common.util.StringUtils;

/**
 * The script editor: opens a stored script by kind (script_type, a number) and name
 * (script_name or sel_script_name), or a new one (new_script=true); doit=save stores the edited
 * text (script_text, jsplike) into the document store and lists its compile errors, if any.
 */
public class EditScriptHelper {
    private final AustinContext ctx;
    private final FuzaoRequest request;
    private final JspWriter out;
    private final int subMenu;

    public EditScriptHelper(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        this.ctx = ctx;
        this.request = request;
        this.out = out;
        this.subMenu = subMenu;
    }

    public void display() throws IOException, AustinException {
        // A missing script_type falls back to the number of the TRIGO_APP kind, and a number that
        // matches no kind gives null.
        ScriptTypeEnum type = ScriptTypeEnum.getEnumFromIntValue(
                StringUtils.checkInt(request.getParameter("script_type"), ScriptTypeEnum.TRIGO_APP_ENUM.num));
        if (type == null) {
            out.println(UtilBean.showError(ctx, "Unknown script type"));
            return;
        }
        // script_name wins over sel_script_name, and an empty name always opens a new script.
        String name = StringUtils.checkString(request.getParameter("script_name"),
                StringUtils.checkString(request.getParameter("sel_script_name"), "")).trim();
        boolean newScript = "true".equals(request.getParameter("new_script")) || name.isEmpty();
        ScriptManager manager = new ScriptManager(ctx);
        String text = "";
        boolean jspLike = false;

        // The text is stored before it is compiled, so a script with compile errors is still saved
        // and its errors are listed below the saved notice.
        if ("save".equals(request.getParameter("doit"))) {
            text = StringUtils.checkString(request.getParameter("script_text"));
            jspLike = "true".equals(request.getParameter("jsplike"));
            // Wrapping the name in slashes lets a single test catch every ".." segment: "..",
            // "a/..", "../a" and "a/../b" all contain "/../", while "a..b" does not.
            if (name.isEmpty() || name.startsWith("/") || ("/" + name + "/").contains("/../")) {
                out.println(UtilBean.showError(ctx, "Give the script a name without \"..\" parts"));
            } else {
                manager.saveScript(type, name, text, jspLike);
                // Once saved, the script is existing, so the form below shows its name as fixed.
                newScript = false;
                out.println(UtilBean.showResult(ctx, "Script saved: " + StringUtils.escapeForHTML(name)));
                List errors = new ArrayList();
                try {
                    // getScript fills errors while compiling, and an AustinException marks a
                    // failed compile; each error is HTML-escaped into the message.
                    Script.getScript(ctx, new StringReader(text), jspLike, errors);
                } catch (AustinException e) {
                    StringBuilder sb = new StringBuilder(ctx.getMessage(ResourceList.CONSOLE_INFO_COMPILE_TIME_ERROR).toString()).append(":");
                    for (Object error : errors) {
                        sb.append("<br>").append(StringUtils.escapeForHTML(error.toString()));
                    }
                    out.println(UtilBean.showError(ctx, sb.toString()));
                }
            }
        } else if (!newScript) {
            IDoc doc = manager.getScriptDoc(type, name);
            if (doc == null) {
                out.println(UtilBean.showError(ctx, "No such script: " + StringUtils.escapeForHTML(name)));
                // A name with no stored script reopens as new, so the name stays editable and can
                // be saved.
                newScript = true;
            } else {
                text = read(doc.getContentReader());
                jspLike = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM));
            }
        }

        String[] names = manager.getScriptNames(type);
        // types and typeLabels are parallel, each index holding one kind's number and its label in
        // enum order.
        String[] types = new String[ScriptTypeEnum.values().length];
        String[] typeLabels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = String.valueOf(ScriptTypeEnum.values()[i].num);
            typeLabels[i] = ScriptTypeEnum.values()[i].str;
        }
        String url = Tools.getURL(ctx, subMenu);
        // Changing the kind clears sel_script_name before submitting, so the old name is not
        // looked up under the new kind.
        out.println("<form name=open_script_form method=post action=\"" + url + "\"><input type=hidden name=doit value=edit>"
                + UtilBean.dropDownCtrl(ctx, "script_type", types, typeLabels, String.valueOf(type.num),
                        "this.form.sel_script_name.value=''; this.form.submit()", false)
                + " " + UtilBean.dropDownCtrl(ctx, "sel_script_name", names, names, name, "this.form.submit()", true)
                + " <a href=\"" + url + "?doit=edit&new_script=true&script_type=" + type.num + "\">New script</a></form>");

        TableBean table = new TableBean(request, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_EDITOR).toString(), 2, null,
                new String[] { "width='20%'", "" });
        table.addRow(new String[] { ctx.getMessage(ResourceList.GENERAL_INFO_TYPE).toString(), StringUtils.escapeForHTML(type.str) });
        // An existing script shows its name as text and sends it in a hidden field, so saving
        // always writes back under the same name.
        table.addRow(new String[] { ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(), newScript
                ? "<input type=text name=script_name size=60 value=\"" + StringUtils.escapeForHTML(name) + "\">"
                : StringUtils.escapeForHTML(name) + "<input type=hidden name=script_name value=\"" + StringUtils.escapeForHTML(name) + "\">" });
        table.addRow(new String[] { "JSP-like", "<input type=checkbox name=jsplike value=true" + (jspLike ? " checked" : "") + ">" });
        table.addRow(new String[] { "<textarea name=script_text rows=25 cols=100 style='width:100%'>" + StringUtils.escapeForHTML(text)
                + "</textarea>" }, new String[] { "colspan=2" });
        // The kind travels as a hidden field, so the text is saved under the kind shown in the
        // editor.
        out.println("<form name=edit_script_form method=post action=\"" + url + "\"><input type=hidden name=doit value=save>"
                + "<input type=hidden name=script_type value=" + type.num + ">" + table.displayTable() + "</form>");
        out.println(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "edit_script_form", true));
    }

    private static String read(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = reader) {
            // Reads until read returns no characters, and the try block closes the given reader.
            for (int n; (n = r.read(buf)) > 0;) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }
}
