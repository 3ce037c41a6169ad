package common.interpreter.util;

import java.nio.charset.StandardCharsets;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.ScriptTypeEnum;
import common.error.AustinException;

/** The stored scripts of the company: each kind in its own document-store folder, by name. */
public class ScriptManager {
    private final AustinContext ctx;

    public ScriptManager(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** The names of the scripts of that kind, sorted. */
    public String[] getScriptNames(ScriptTypeEnum type) throws AustinException {
        String[] paths = ctx.getDocStoreMgr().getSubTree(type.dir.str);
        for (int i = 0; i < paths.length; i++) {
            paths[i] = paths[i].substring(type.dir.str.length());
        }
        return paths;
    }

    /** The stored script of that kind and name, or null. */
    public IDoc getScriptDoc(ScriptTypeEnum type, String name) throws AustinException {
        return ctx.getDocStoreMgr().get(type.dir.str + name, false);
    }

    /** Stores the script text under that kind and name, creating it when new. */
    public IDoc saveScript(ScriptTypeEnum type, String name, String text, boolean jspLike) throws AustinException {
        IDoc doc = ctx.getDocStoreMgr().create(type.dir.str + name, false);
        doc.setContent(text.getBytes(StandardCharsets.UTF_8));
        doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, "UTF-8");
        doc.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, String.valueOf(jspLike));
        return doc;
    }
}
