package com.ibm.ccd.element;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;

/** Specs: import posted XML, the console, the choosers and the spec cache. */
class SpecsTest {

    private static String enter(Browser b, String xml) throws Exception {
        return b.post("/ccd_content/enter_spec_to_db.jsp", "xml", xml).body();
    }

    private static String spec(String name, String type) {
        return "<spec name=\"" + name + "\"><property name=\"TYPE\" value=\"" + type + "\"/>"
                + "<node name=\"dims\" type=\"GROUPING\"><node name=\"width\" type=\"NUMBER\"/></node></spec>";
    }

    @Test
    void postedSpecXmlIsImportedAndBrokenXmlIsRefused() throws Exception {
        Browser b = Browser.admin();
        assertTrue(enter(b, spec("Tent", "PRIMARY_SPEC")).contains("opener.sendComplete()"));
        assertTrue(enter(b, "<spec name='x'").contains("error importing the spec"));
        assertTrue(enter(b, spec("Bad", "NO_SUCH_TYPE")).contains("error importing the spec"));
        // the same name again replaces the spec instead of adding a second one
        enter(b, spec("Tent", "PRIMARY_SPEC"));
        String console = b.get("/ccd_content/specs_console.jsp").body();
        assertTrue(console.indexOf("<td>Tent</td>") == console.lastIndexOf("<td>Tent</td>") && console.contains("<td>Tent</td>"), console);
        assertFalse(console.contains("<td>Bad</td>"));
    }

    @Test
    void consoleListsByTypeAndLetterAndDeletes() throws Exception {
        Browser b = Browser.admin();
        enter(b, spec("Apple", "PRIMARY_SPEC"));
        enter(b, spec("7up", "PRIMARY_SPEC"));
        enter(b, spec("Handle", "SUB_SPEC"));
        String a = b.get("/ccd_content/specs_console.jsp?alpha=A").body();
        assertTrue(a.contains("<td>Apple</td>") && !a.contains("<td>7up</td>") && a.contains("\"PRIMARY_SPEC\", \"Z\"); return false;'>Z</a>"), a);
        String other = b.get("/ccd_content/specs_console.jsp?alpha=Other").body();
        assertTrue(other.contains("<td>7up</td>") && !other.contains("<td>Apple</td>"), other);
        assertTrue(b.get("/ccd_content/specs_console.jsp?spec_type=SUB_SPEC").body().contains("<td>Handle</td>"));
        String id = a.replaceAll("(?s).*name=\"spec_ids\" value=\"(\\d+)\".*", "$1");
        assertTrue(b.post("/ccd_content/specs_console.jsp", "doit", "delete", "spec_ids", id).body().contains("Spec Apple was deleted."));
        assertFalse(b.get("/ccd_content/specs_console.jsp").body().contains("<td>Apple</td>"));
    }

    @Test
    void choosersListTheSpecsAndCachePageShowsAndFlushes() throws Exception {
        Browser b = Browser.admin();
        enter(b, spec("Lid", "SUB_SPEC"));
        assertTrue(b.get("/ccd_content/view_spec.jsp").body().contains(">Lid</option>"));
        String popup = b.get("/ccd_element/subspec_popup.jsp?nodepath=X/y").body();
        assertTrue(popup.contains("<td>Lid</td>") && popup.contains("\"X/y\""), popup);
        String id = b.get("/ccd_content/specs_console.jsp?spec_type=SUB_SPEC&alpha=L").body()
                .replaceAll("(?s).*name=\"spec_ids\" value=\"(\\d+)\".*", "$1");
        b.post("/ccd_content/specs_console.jsp", "doit", "delete", "spec_ids", "999999", "spec_ids", id);
        String cache = b.get("/ccd_element/spec_cache.jsp").body();
        assertTrue(cache.contains("Cache required<b>") && !cache.contains("Cache required<b>0</b>"), cache);
        String flushed = b.get("/ccd_element/spec_cache.jsp?doit=flush_cache").body();
        assertTrue(flushed.contains("Cache empty"), flushed);
    }
}
