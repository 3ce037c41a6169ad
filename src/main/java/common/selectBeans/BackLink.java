package common.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;
import common.util.StringUtils;

/**
 * The trail of pages that led to this one, carried from page to page in the hidden form field
 * "back_link": each step's URL, title and extra hidden fields.
 */
public class BackLink {
    public static final String PARAM = "sBackLink";

    private final List<String[]> steps;

    public BackLink(HttpServletRequest request) {
        steps = new ArrayList<>();
        String packed = request == null ? null : request.getParameter(PARAM);
        if (packed != null && packed.length() > 0) {
            for (String step : packed.split("&")) {
                String[] f = step.split("\\|", -1);
                if (f.length == 3) {
                    steps.add(new String[]{decode(f[0]), decode(f[1]), decode(f[2])});
                }
            }
        }
    }

    /** A trail from its packed form, as getIntoForm carries it; "" for none. */
    public BackLink(String packed) {
        this(new ArrayList<>());
        if (packed != null && packed.length() > 0) {
            for (String step : packed.split("&")) {
                String[] f = step.split("\\|", -1);
                if (f.length == 3) {
                    steps.add(new String[]{decode(f[0]), decode(f[1]), decode(f[2])});
                }
            }
        }
    }

    private BackLink(List<String[]> steps) {
        this.steps = steps;
    }

    /** The trail with one more step: the page at url, under title, with extra hidden fields. */
    public BackLink addNewLink(String url, String title, String extra) {
        List<String[]> l = new ArrayList<>(steps);
        l.add(new String[]{url, title == null ? "" : title, extra == null ? "" : extra});
        return new BackLink(l);
    }

    /** The trail in the packed form of the field sBackLink, which pages' scripts also set. */
    public String getCurrent() {
        StringBuilder sb = new StringBuilder();
        for (String[] s : steps) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(s[0])).append('|').append(encode(s[1])).append('|').append(encode(s[2]));
        }
        return sb.toString();
    }

    /** The same hidden fields, under the name that other pages call. */
    public static String makeHiddenOutOfRequestParameters(HttpServletRequest request) {
        return makeHiddenOutOfRequestParameters2(request);
    }

    /** Hidden fields that repeat the request's parameters, the trail itself left out. */
    public static String makeHiddenOutOfRequestParameters2(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        for (java.util.Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
            String name = e.nextElement();
            if (!PARAM.equals(name)) {
                for (String v : request.getParameterValues(name)) {
                    sb.append("<input type=hidden name=\"").append(StringUtils.escapeForHTML(name)).append("\" value=\"")
                            .append(StringUtils.escapeForHTML(v)).append("\">");
                }
            }
        }
        return sb.toString();
    }

    /** The hidden field that carries the trail on to the next page. */
    public String getIntoForm() {
        return "<input type=hidden name=" + PARAM + " value=\"" + StringUtils.escapeForHTML(getCurrent()) + "\">";
    }

    /** A table with a link back to each page of the trail; each link posts the trail up to that page. */
    public String displayBackTable(AustinContext ctx) {
        if (steps.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("<table class='backTable' cellspacing=0 cellpadding=2 border=0><tr>");
        for (int i = 0; i < steps.size(); i++) {
            String[] s = steps.get(i);
            BackLink before = new BackLink(new ArrayList<>(steps.subList(0, i)));
            String form = "back_link_form_" + i;
            sb.append("<td><form method=post name=").append(form).append(" action=\"").append(StringUtils.escapeForHTML(s[0]))
                    .append("\" style='display:inline'>").append(before.getIntoForm()).append(s[2])
                    .append("<a href='#' onclick='document.forms[\"").append(form).append("\"].submit(); return false;'>&lt; ")
                    .append(StringUtils.escapeForHTML(s[1])).append("</a></form></td>");
        }
        return sb.append("</tr></table>").toString();
    }

    /** A button that goes back to the last page of the trail, posting the trail before it. */
    public String displayBackButton(AustinContext ctx) {
        if (steps.isEmpty()) {
            return "";
        }
        String[] s = steps.get(steps.size() - 1);
        BackLink before = new BackLink(new ArrayList<>(steps.subList(0, steps.size() - 1)));
        return "<form method=post name=back_button_form action=\"" + StringUtils.escapeForHTML(s[0]) + "\" style='display:inline'>"
                + before.getIntoForm() + s[2] + "<input type=submit value=\"&lt; " + StringUtils.escapeForHTML(s[1]) + "\"></form>";
    }

    /** Escapes only what packing and a quoted script string need, so a step's hidden fields stay readable. */
    private static String encode(String s) {
        return s.replace("%", "%25").replace("|", "%7C").replace("&", "%26").replace("'", "%27").replace("\\", "%5C")
                .replace("\n", "%0A").replace("\r", "%0D");
    }

    private static String decode(String s) {
        return s.replace("%0D", "\r").replace("%0A", "\n").replace("%5C", "\\").replace("%27", "'").replace("%26", "&")
                .replace("%7C", "|").replace("%25", "%");
    }
}
