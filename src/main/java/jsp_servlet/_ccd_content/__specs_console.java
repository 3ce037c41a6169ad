/*
 * Serves the specs console page: it checks the login and page access, then writes the page header,
 * an optional delete of chosen specs, a spec list for one spec type and starting letter, and the
 * forms and scripts the page's buttons submit. All steps share one context object kept in the HTTP
 * session, which holds the login, locale, database transaction, GUI look and performance log.
 * `_jspService` runs the header, body and footer in order inside a try whose finally releases the
 * database context and writes the performance log. After that it may forward to a URL that called
 * code left in the context. `displaySpecs` turns the queried rows into table rows, and
 * `htmlEncode` and `jsAttributeEncode` encode request values before they are written into
 * attributes and inline handlers.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This JSP class represents specs_console JSP page.
 */
public final class __specs_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /** Sub menu for this page. */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE;

    /**
     * Encodes text for use inside HTML content or a quoted HTML attribute.
     *
     * @param s text to encode
     * @return encoded text
     */
    private static String htmlEncode(String s) {
        // A null input yields an empty string, so callers can write request values straight into
        // markup without checking for null first.
        if (s == null) {
            return "";
        }
        // The starting capacity is only the input length; each replaced character becomes four to
        // six characters, so the buffer grows as needed, e.g. `a<b` becomes `a&lt;b`.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The single quote must be encoded because this page writes most hidden-input
                // values inside single-quoted attributes such as `value='...'`, where a bare quote
                // would end the attribute.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Encodes text for use inside a JavaScript string literal within an HTML attribute.
     *
     * @param s text to encode
     * @return encoded text
     */
    private static String jsAttributeEncode(String s) {
        // The JavaScript escape is applied first and the HTML encoding second because the browser
        // works in the reverse order: it first decodes the entities in the attribute value and
        // then parses the resulting script. A null input is turned into an empty string before
        // escaping.
        return htmlEncode(StringUtils.escapeForJS(s == null ? "" : s));
    }

    /**
     * Fill table bean with specs information.
     *
     * @param ctx AustinContext
     * @param tblBean table bean
     * @param specType spec type
     * @param specs specs to display
     * @param showCheckboxes true to show checkboxes, false to not
     */
    public void displaySpecs(common.context.AustinContext ctx, common.jspTools.TableBean tblBean, common.enum_.gen.SpecTypeEnum specType, String[][] specs, boolean showCheckboxes)
    {
        // The localized type label is used twice: as the table's header cell, and as the argument
        // of the not-found message when there are no rows.
        String specTypeStr = specType.toString(ctx);
        // The header row pairs the label with a "new spec" submit control. The control is built
        // with -1 where the row actions below pass a real spec id.
        tblBean.addHeader(new String[] { specTypeStr, new StringBuffer().append("").append(new common.web.webactions.gen.NewSpecWA(ctx, -1, specType.db).getSubmit(true)).append("").toString() });
        // One two-slot array is refilled and handed to `addRow` for every row: slot 0 holds the
        // display name, slot 1 the action markup.
        String[] strArray = new String[2];
        // When the query found nothing, or the caller passed null, a single row carries the
        // not-found message and an empty action cell instead of an empty table.
        if (specs == null || specs.length == 0) {
            strArray[0] = ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_NOT_FOUND, new Object[] { specTypeStr }).toString();
            strArray[1] = "";
            tblBean.addRow(strArray);
        } else {
            for (int i = 0; i < specs.length; i++) {
                // Each incoming row is read by position: index 0 is the numeric id as a string,
                // index 1 is the display name, and index 2 is compared with "-2" to decide between
                // editing and viewing.
                strArray[0] = specs[i][1];
                // A non-numeric id throws NumberFormatException here. Inside `_jspService` that
                // reaches the page's error handler, which sends the user to the error page.
                int specId = Integer.parseInt(specs[i][0]);
                String checkBox;
                if (showCheckboxes) {
                    // The checkbox is named `spec_ids` and carries the raw id. The delete branch
                    // of `_jspService` reads these values back with `getParameterValues` when the
                    // form is posted with `doit=delete`.
                    checkBox = new StringBuffer().append("&nbsp;<input type=\"checkbox\" name=\"spec_ids\" value=\"").append(specs[i][0]).append("\">").toString();
                } else {
                    checkBox = "";
                }
                common.web.webactions.WebAction wa;
                // Editing is offered only when the user holds the modify-spec right, and then only
                // when the row's third column is not "-2" or the context reports `isAustin()`. For
                // example, a row with "-2" seen by a user who has the right but for whom
                // `isAustin()` is false gets the view action.
                if (((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.Spec__modify_spec) &&
                        (!specs[i][2].equals(Integer.toString(-2)) || ctx.isAustin())) {
                    wa = new common.web.webactions.gen.EditSpecWA(ctx, specId, specType.db);
                } else {
                    wa = new common.web.webactions.gen.ViewSpecWA(ctx, specId, specType.db);
                }
                // A small nested table puts the action control and the optional checkbox side by
                // side in the single action cell.
                strArray[1] = new StringBuffer().append("<table cellspacing='0' border='0' cellpadding='1'><tr><td>\n").append(wa.getSubmit(true)).append("</td><td>").append(checkBox).append("</td></tr></table>\n").toString();
                tblBean.addRow(strArray);
            }
        }

    }

    /**
     * Checks whether the JSP source or any of its includes has changed.
     * @return Is stale.
     */
    public boolean _isStale() {
        // This works only if the servlet context implements the checker interface; the cast throws
        // ClassCastException otherwise. The method returns true as soon as any listed resource
        // reports stale, so later resources are not asked.
        weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig()
                .getServletContext();
        if (sc.isResourceStale("/ccd_content/specs_console.jsp", 1112126379000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the JSP source or any of its includes has changed.
     * @param sc Stale checker.
     * @return Is stale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // This checks the same six resources as `_isStale` but takes the checker as an argument,
        // so it needs no servlet instance. Both lists must be changed together when an include is
        // added or removed.
        if (sc.isResourceStale("/ccd_content/specs_console.jsp", 1112126379000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

	/**
	 * Service method for this JSP page
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
		// `config`, `application` and `obj` are set up for the page body but are not read again in
		// the code shown.
		javax.servlet.ServletConfig config = this.getServletConfig();
		javax.servlet.ServletContext application = config.getServletContext();
		Object obj = this;
		javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
		// The page context is created with a session and a 65536-byte output buffer with
		// auto-flush. The `out.clear()` calls before each forward depend on this buffer still
		// holding all output, so nothing has been committed yet.
		javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		// The starting writer is kept so that the outermost catch can pop any nested body writers
		// back to it before reporting the exception.
		javax.servlet.jsp.JspWriter originalOut = out;
		// A session is created if none exists, because the shared context object is stored in it.
		HttpSession session = request.getSession(true);

		try {
			out.print("<!--\n-- Example Systems Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Systems Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Systems Ltd.\n-->\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");

    // These three headers tell browsers and proxies not to cache the page, so every visit runs the
    // server code again.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");

			out.print("\n\n");
			out.print("\n\n");

    // The content type can still be set after output has been written, because that output is
    // still only in the page buffer.
    response.setContentType("text/html; charset="+Const.CHARSET_VALUE);

			out.print("\n");

common.context.AustinContext ctx = null;

// Double-checked lookup under the session lock: two simultaneous requests in a new session cannot
// each create and store their own context. The second read inside the lock picks up a context
// another request stored in the meantime.
ctx = (common.context.AustinContext)session.getAttribute("ctx"); if (ctx == null) {synchronized(session) {ctx = (common.context.AustinContext)session.getAttribute("ctx"); if (ctx == null){ctx = new common.context.AustinContext(); session.setAttribute("ctx",ctx);}} }

			out.print("\n");

    // The wrapped request is used for every parameter read below; the raw request is used only by
    // the container calls.
    FuzaoRequest trigoRequest = new FuzaoRequest(request);

    String login = StringUtils.checkString(trigoRequest.getParameter("trigo_login"),null);
    // The context is initialized from the request only when a `trigo_login` parameter is present.
    // Without it, the login state already in the session context is used.
    if (null != login) {
        ctx.initializeContextFromRequest(trigoRequest);
    }
    // When authentication is not valid, the page forwards to the login page and writes nothing of
    // its own.
    if (!((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
        // The saved return URL is null unless `subMenu` equals the secure-invoker page constant or
        // a login parameter came in. In that case it is the request URI plus the query string if
        // there is one, e.g. `/a.jsp` with `x=1` gives `/a.jsp?x=1`, and without a query just
        // `/a.jsp`.
        String subMenuNew = subMenu != common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER && null == login ? null : new StringBuffer().append(((HttpServletRequest)trigoRequest).getRequestURI()).append(null == ((HttpServletRequest)trigoRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)trigoRequest).getQueryString()).toString();
        ctx.getGUIContext().setJSPForwardURL(subMenuNew);

			out.print("\n");

                // Buffered output is thrown away so the forward target starts with an empty
                // response. A forward fails once the response has been committed.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx,common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returning here ends the request before the inner try, so the thread
                // registration, performance log and database cleanup below are never started for
                // this request.
                return;
            
    }

    try
    {
        // The thread is registered under this page's URL. The finally block near the end
        // unregisters it whether the page succeeds or fails.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        // The performance log is reset and a `Page::` section is opened. The outer finally closes
        // that section and dumps the log in its own transaction.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
        boolean invalid;
        // Access is denied when the user lacks the `<pageId>__view` right, unless the page is one
        // of the listed exempt pages (no-privilege, sign-out, company, renderer, workflow step).
        // Sign-out appears twice in the list, which does not change the result.
        invalid = subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT 
                                         && !((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString())) 
                                         && subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER && subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT 
                                        ;
        // An Austin-only page also counts as denied for a context whose `isAustin()` is false,
        // whatever the user's rights.
        invalid |= ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        // Pages whose id starts with `HELP_` are never marked invalid. Otherwise the flag is
        // stored in the shared context, and the body later shows a warning instead of the console.
        if(invalid && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
        {
            ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

// The company id is taken once here; the activity log below uses it when `isAustin()` is true.
int companyId = ctx.getCompanyId();

			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("<!-- \n-- Example Systems Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Systems Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Systems Ltd.\n--> \n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- i18n_begin by akim, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by akim, 2004-07-19 -->\n\n");
			out.print("\n");
			out.print("\n");
       String sFontFamily = "";
       // With the `GB18030_enabled` setting "on", the popup cell gets an inline font-family style.
       // The default is "off", which leaves `sFontFamily` empty.
       if (Configuration.getValue("GB18030_enabled", "off").equals("on")) 
       {
    	   sFontFamily =  "style=\"font-family:宋体-18030\"";
       }       
			// The client `show` function builds a popup table from the selected option's text. It
			// shows the popup once at zero size to measure `scrollWidth`, hides it, then shows it
			// again at the event offsets with the measured width.
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bross, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
			out.print(String.valueOf(sFontFamily ));
			out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
			out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

  // The server timer starts here. It is stopped in the footer, and the elapsed time is written to
  // the page and passed to `AustinPerformance.update`.
  AustinTimer austinTimer = new AustinTimer();

String newLocale;
// A `locale` parameter such as `fr_CA` is split on underscores into language, country and variant,
// and missing parts stay empty. `de` gives ("de","",""), and `a_b_c_d` gives ("a","b","c"), so
// tokens past the third are ignored.
if (null != (newLocale=(String) trigoRequest.getParameter("locale")))
{
    String l = (String) newLocale;
    String language = "";
    String country = "";
    String variant = "";
    StringTokenizer st = new StringTokenizer(l,
                                             "_"
                                             );
    if (st.hasMoreTokens())
    {
        language = st.nextToken();
        if (st.hasMoreTokens())
        {
            country = st.nextToken();
            if (st.hasMoreTokens())
            {
                variant = st.nextToken();
            }
        }
    }
    // The new locale is stored in the session context, so it stays in force on later pages until
    // another `locale` parameter arrives.
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

// Only bit 0 of the user's log flag controls activity logging: flag 3 logs, flag 2 does not.
if ((1 & ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
{
    int logUserId = ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();
    // When `isAustin()` is true, the company captured above is logged; otherwise the user's own
    // company id is logged.
    int logComId = ctx.isAustin()
                   ? companyId
                   : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
    Date nowDate = new java.util.Date();
    // One activity row is inserted per page view, holding the user, company, this page's constant
    // and the current time.
    common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(logUserId, logComId, subMenu, nowDate));
}

// The current page constant is also recorded in the context's local part.
ctx.getLocalContext().setPage(subMenu);

// The header section of the performance log opens here and is closed just before the body section
// begins.
ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

// A `display_look` parameter rebuilds the GUI look. It has to happen before
// `getLook().getStyleSheet()` is written, or the page would still use the old style sheet.
if (null != trigoRequest.getParameter("display_look"))
{
    ctx.getGUIContext().buildLook(trigoRequest.getParameter("display_look"));
}

			out.print("\n\n<html ");
// For bidirectional-script locales the html element gets `dir="RTL"`, which mirrors the whole page
// layout.
if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
{
			out.print(" dir=\"RTL\" ");
}
			out.print(">\n<head>\n<title>");
			out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
			out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			out.print(String.valueOf(Const.CHARSET_VALUE));
			out.print("\">\n\n");
			out.print(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
			out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
			out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
			out.print("\n\n");
			out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
			out.print("\n\n");
			out.print(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
			out.print("\n\n");

// the session warning is shown one sixth of the session timeout before it expires
int sessionTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// The warning threshold is derived with integer division. With the default 1800 seconds,
// warningTime is 300, the script fires (1800-300)*1000 = 1500000 ms after the last post, and the
// message shows 300/60 = 5 minutes. With 100 seconds: warningTime 16, timer 84000 ms, message 0
// minutes.
int warningTime = sessionTimeout / 6;

			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			out.print(")\n        {\n            if (window.confirm(\"");
			// The localized warning is escaped once because it sits directly inside a
			// double-quoted JavaScript string passed to `confirm`.
			out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(warningTime / 60).append("").toString() }))));
			out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			// When the threshold has not yet been reached, the check is rescheduled for the
			// remaining time, threshold minus `timeSinceLastPost`, so it fires exactly when the
			// threshold would be reached.
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
			// The message is escaped twice because it lands in a JavaScript string that is itself
			// inside the single-quoted string given to `writeln` for the popup window. Each level
			// of string parsing removes one layer of escaping.
			out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(warningTime / 60).append("").toString() })))));
			out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			// Browsers flagged as IE4 submit a hidden form into a hidden iframe. Others use
			// `resetTrigoSessionPopup`, which opens a small window holding the form. Either way
			// the form is sent to `/blank.jsp` when the user confirms.
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf((sessionTimeout - warningTime) * 1000));
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
			out.print(String.valueOf(common.jspTools.UtilBean.getToolbarPos(ctx)));
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // breadcrumb path from the top menu down to the current page
    StringBuffer breadcrumb = new StringBuffer();
    // The breadcrumb is built from the current page upward, prepending each parent with a
    // separator image. The current page shows unlinked at the right. Example: with Root above
    // Parent, path starts as [current], becomes [Parent][sep][current], then
    // [Root][sep][Parent][sep][current].
    StringBuffer path = new StringBuffer();
    TopMenu2 menu = ctx.getMenu(subMenu);
    // The color scheme is looked up once from the starting menu, so every separator image uses
    // that menu's scheme even while walking up to parents.
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
    breadcrumb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    path.append("<b><font color='#111111'>");
    path.append(menu.getMainPageName(ctx));
    path.append("</font></b></td>");
    while (menu.getParentMenu() != null) {
        menu = menu.getParentMenu();
        // The topmost menu shows its own name, and intermediate menus show the name of their main
        // page. Each link points at that menu's main page and opens in `rightframe`.
        String menuName = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
        StringBuffer previousPath = path;
        path = new StringBuffer();
        path.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        path.append(ctx.getPageURL(menu.getMainPageId()));
        path.append("'><b><font color='#111111'>");
        path.append(menuName);
        path.append("</font></b></a></td>");
        path.append(new StringBuffer().append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());
        // The earlier path is appended after the new parent cell, which keeps the finished order
        // root-first even though the loop walks from the page upward.
        path.append(previousPath);
    }
    breadcrumb.append(path);
    breadcrumb.append("</tr></table>");

			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    final String dummyLink;
    // Only pages with the add flag emit bookmark script. It registers a link to this page with the
    // left frame's `LastVisitedModule`, if all the nested frames exist.
    if (ctx.getPageAddFlag(subMenu)) {
        dummyLink =
            new StringBuffer().append("<a class=popupMenu target=rightframe href=\"")
            .append(ctx.getPageURL(subMenu)).append("\">")
            .append( "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
            .append( ctx.getPageTitle(subMenu)).append( "</td>").append("</a>").toString();

			out.print("\n   page_bookmark_mylinks_submenu_id = '");
			out.print(String.valueOf(ctx.getPageId(subMenu)));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
			out.print(String.valueOf(subMenu));
			out.print("', '");
			// The link markup contains double quotes and is placed inside a single-quoted
			// JavaScript string argument, so it is passed through `escapeForJS`.
			out.print(String.valueOf(StringUtils.escapeForJS(dummyLink)));
			out.print("');\n           }\n        }\n    }\n");

    }

			// When the parent document has a `path_of_active_page` element, the breadcrumb HTML
			// replaces its contents. The breadcrumb's own attributes are single-quoted, which lets
			// it sit inside this double-quoted string.
			out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print(String.valueOf(breadcrumb.toString()));
			out.print("\";\n    }\n}\n\n</script>\n\n");
// These hidden inputs sit outside any form and carry the numeric page constant and the page's id
// string.
out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
// The header section of the performance log closes and the body section opens. The body section is
// closed after the access check, whichever branch runs.
ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

    // A denied page shows only a warning paragraph. The flag is then set back to valid because the
    // context lives in the session; left false, the next page would also show the warning.
    if (!ctx.isValid())
    {

			out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
			out.println("You do not have privilege to access this page.<br>");
			out.println(ctx.getGUIContext().getLook().endParagraph());

                                ctx.setValid(true);
                       
    } else {

			// `SMARTRENDERER` exposes two localized messages to client scripts, each escaped for a
			// double-quoted JavaScript string.
			out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
			out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
			out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
			out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
			out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
			out.print("\n<script src=\"/js/includefiles/ccd_content/spec_console_jsp_include.jsp\"></script>\n");
			out.print("\n\n");

        // Defaults when parameters are absent: `doit` is "-1" (no action), the spec type is the
        // primary type's database value, and the letter filter is "All".
        String doit = StringUtils.checkString(trigoRequest.getParameter("doit"), "-1");
        String spec_type = StringUtils.checkString(trigoRequest.getParameter("spec_type"), common.enum_.gen.SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
        String alpha = StringUtils.checkString(trigoRequest.getParameter("alpha"), "All");

        // Deletion runs in one transaction. Each posted id is loaded, ids with no spec are
        // skipped, and a result message is added for each deletion that succeeded or failed. Any
        // exception, such as NumberFormatException from a non-numeric id, rolls back the whole
        // batch, including specs already deleted in this request, and shows the error text
        // instead.
        if ("delete".equals(doit)) {
            String result = "";
            ctx.getDBContext().useTransaction();
            try {
                String[] spec_ids = trigoRequest.getParameterValues("spec_ids");
                if (spec_ids != null) {
                    for(int i=0;i<spec_ids.length;i++){
                        int spec_id = Integer.parseInt(spec_ids[i]);
                        IMutableSpec spec = ctx.getCatalogMgr().getMutableSpecById(spec_id);
                        if (spec == null) {
                            continue;
                        } else if (spec.toDB(1) > 0) {
                            result = new StringBuffer().append(result).append(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_SPEC_DELETED_SUCCESSFULLY, new Object[] { spec.getName() }).toString()).toString();
                        } else {
                            result = new StringBuffer().append(result).append(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_SPEC_COULD_NOT_DELETED, new Object[] { spec.getName() }).toString()).toString();
                        }
                    }
                }
                // The commit comes only after every id is processed, so the result messages are
                // shown only when the whole batch is stored.
                ctx.getDBContext().commit();
                // Display result
                

			out.println(common.jspTools.UtilBean.showResult(ctx,result));

            } catch (Exception e) {
                ctx.getDBContext().rollback();
                

			out.println(common.jspTools.UtilBean.showError(ctx,new StringBuffer().append(ctx.getMessage(common.locale.ResourceList.CATEGORY_ERROR_DELETING_SPECS_FROM_DATABASE).toString()).append(e).toString()));

            } finally {
                // The database context is cleaned up after both success and failure, before the
                // listing queries below reuse it.
                ctx.getDBContext().cleanUp();
            }
        }

        // The back link returns to this console. Its hidden inputs carry the current type and
        // letter, HTML-encoded because they are written into single-quoted attributes.
        BackLink btn = new BackLink(trigoRequest).addNewLink(common.menu.Tools.getURL(ctx,subMenu), ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_SPECS_CONSOLE).toString(), new StringBuffer().append("<input type=hidden name=spec_type value='").append(htmlEncode(spec_type)).append("'>").append("<input type=hidden name=alpha value='").append(htmlEncode(alpha)).append("'>").toString());

        String[][] specs=null;
        // The letter filter picks the query. "All" lists every spec of the type, "Other" uses the
        // separate other-names query, and anything else becomes a prefix pattern by appending `%`,
        // so "B" queries with `B%`. All three pass -2 as given.
        if ("All".equals(alpha)) {
            specs = common.db.QueryExec.getSpecsByCompanyAndType(ctx,
                                                                            ctx.getCompanyId(),
                                                                            -2,
                                                                            common.enum_.gen.SpecAttributeEnum.TYPE_ENUM.db,
                                                                            spec_type);
        } else if ("Other".equals(alpha)) {
            specs = common.db.QueryExec.getSpecsByCompanyTypeAndOther(ctx,
                                                                                 ctx.getCompanyId(),
                                                                                 -2,
                                                                                 common.enum_.gen.SpecAttributeEnum.TYPE_ENUM.db,
                                                                                 spec_type);
        } else {
            specs = common.db.QueryExec.getSpecsByCompanyTypeAndAlpha(ctx,
                                                                                 ctx.getCompanyId(),
                                                                                 -2,
                                                                                 common.enum_.gen.SpecAttributeEnum.TYPE_ENUM.db,
                                                                                 spec_type,
                                                                                 new StringBuffer().append(alpha).append("%").toString());
        }
		// specs generated during a feed are left out of the console
		if(null!=specs)
		{
			// This is a two-pass filter. The first pass counts the kept rows and marks dropped
			// rows by setting their name to null. The second pass copies references to the kept
			// rows. Example: three rows whose middle name ends with " (generated during feed)"
			// give index 2 and a new array holding rows one and three.
			int index = 0;

			for(int i=0;i<specs.length;i++){
				if (!specs[i][1].endsWith(" (generated during feed)"))
				index ++;
				else
				specs[i][1]=null;
			}

			String[][] new_specs = new String[index][2]; 
			index = 0;
			for(int i=0;i<specs.length;i++){
				if (specs[i][1]==null)
				continue;
				else
				{
					// Original row references replace the freshly made two-slot rows. This keeps
					// any third column that `displaySpecs` reads when choosing between edit and
					// view.
					new_specs[index]=specs[i];
					index++;
				}
			}
			specs=new_specs;
		}

			// `submit_spec_form` posts back to this page. `submitSpecConsole` fills its type and
			// letter fields and sets `doit` to "view", which the delete branch ignores.
			out.print("\n\n<!-- ************************************************************** -->\n\n\n<form method=post name=submit_spec_form action='");
			out.print(String.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE)));
			out.print("' target=\"_self\">\n\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=spec_type value='");
			out.print(htmlEncode(spec_type));
			out.print("'>\n    <input type=hidden name=alpha value='");
			out.print(htmlEncode(alpha));
			out.print("'>\n    ");
			out.print(String.valueOf(btn.getIntoForm()));
			out.print("\n</form>\n\n<table border='0' cellspacing='0' cellpadding='0' height='2' width='1'>\n  <tr>\n    <td rowspan='5' width=26 valign=top>\n      <table width='26' border='0' cellspacing='0' cellpadding='0' height='100%'>\n        <tr>\n          <td colspan='3' height='33'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_TOPLEFT,26,33, null)));
			out.print("</td>\n        </tr>\n        <tr>\n          <td bgcolor='a4a4a4' width='1' height='100%'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n          <td bgcolor='d4d4d4' width='1' height='100%'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n          <td width=24 valign='top' height='100%' bgcolor=b4b4b4>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,24,1, null)));
			out.print("</td>\n        </tr>\n        <tr>\n          <td colspan='3' height='8'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_BTMLEFT,26,8, null)));
			out.print("</td>\n        </tr>\n      </table>\n    </td>\n    <td height='1' bgcolor='a4a4a4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n    <td rowspan='5' width=26 valign=top>\n      <table width='8' border='0' cellspacing='0' cellpadding='0' height='100%'>\n        <tr>\n          <td colspan='3' height='8'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_TOPRIGHT,8,8, null)));
			out.print("</td>\n        </tr>\n        <tr>\n          <td width=24 valign='middle' height='100%' bgcolor=b4b4b4>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,6,-1, null)));
			out.print("</td>\n          <td bgcolor='646464' width='1' height='100%'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n          <td bgcolor='000000' width='1' height='100%'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n        </tr>\n        <tr>\n          <td colspan='3' height='8'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_BTMRIGHT,8,8, null)));
			out.print("</td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n\n  <tr>\n    <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n  </tr>\n\n  <tr>\n    <td bgcolor='#b4b4b4' nowrap valign='top' width='100%'>\n      <table width='100%' border='0' cellspacing='0' cellpadding='3'>\n        <tr>\n          <td>\n            <table width='100%' border='0' cellspacing='0' cellpadding='2'>\n              <tr>\n                <td width=25%>\n");
// Each of the six type tabs calls `submitSpecConsole` with that type's database value and the
// current letter. The letter goes through `jsAttributeEncode` because it sits in a JavaScript
// string inside a single-quoted onclick attribute.
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.FILE_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_FILE, 26, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT, 7, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'>\n<font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
// The label of the currently selected type is wrapped in bold red; the other tabs get empty
// strings there.
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.FILE_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.FILE_INFO_FILE).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.FILE_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n                <td width=25%>\n");
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.PRIMARY_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_CATALOG, 26, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT, 7, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.PRIMARY_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_PRIMARY).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.PRIMARY_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n                <td width=25%>\n");
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.LKP_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_LOOKUP, 26, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT, 7, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n\n");
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.LKP_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_LOOKUP).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.LKP_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n                <td width=25%>\n");
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.MKT_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_DESTINATION, 26, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT, 7, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.MKT_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_DESTINATION).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.MKT_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n                <td width=25%>\n");
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.SECONDARY_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_CATEGORY, 26, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT, 7, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.SECONDARY_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_SECONDARY_SPECS).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.SECONDARY_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n                <td width=25%>\n");
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.SUB_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_SUBSPECS, 26, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT, 7, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n\n");
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.SUB_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_SUB_SPEC).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.SUB_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n                <td width=25%>\n");
out.println(new StringBuffer().append("<a href='#' onclick='submitSpecConsole(\"").append(common.enum_.gen.SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db).append("\", \"").append(jsAttributeEncode(alpha)).append("\"); return false;'>").toString());

			out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_SCRIPT,26,20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n                      <td rowspan='5' width=7>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_RIGHT,7,20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "");
out.println(ctx.getMessage(common.locale.ResourceList.QUEUE_INFO_SCRIPT).toString());
out.println(spec_type.equals(common.enum_.gen.SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db) ? "</font></b>" : "");

			out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER,1,1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n");
out.println("</a>");

			out.print("\n                </td>\n              </tr>\n            </table>\n");

String RecString;
// The letter bar comes from a localized comma-separated list. The value "n/a" hides the bar
// entirely, leaving only the type tabs.
RecString= ctx.getMessage(common.locale.ResourceList.CONSOLE_INFO_ORDERED_ALPHABETS_CSV).toString();
if (!RecString.equals("n/a"))
{

			out.print("\n\n            <table width='100%' border='0' cellspacing='0' cellpadding='1'>\n              <tr>\n                <td>\n                  <table width='100%' border='0' cellspacing='0' cellpadding='0' height='20'>\n                    <tr>\n                      <td rowspan='5' width=20>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_ABC, 20, 20, 0)));
			out.print("</td>\n                      <td height='1' bgcolor='e4e4e4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1,1, null)));
			out.print("</td>\n                      <td rowspan='5' width=20>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.CATALOG_IMAGE_TYPE_PICKER_ABC_RIGHT, 20, 20, 0)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n\n");
// Each comma-separated token becomes a filter link, bracketed by "All" first and "Other" last. The
// link matching the current letter, including All or Other, is shown in red.
StringTokenizer s = new StringTokenizer(RecString, ",");
out.println(new StringBuffer().append("<b>.&nbsp;<a href='#' onclick='submitSpecConsole(\"").append(jsAttributeEncode(spec_type)).append("\", \"All\"); return false;'>").append("All".equals(alpha)? "<font color=#FF0000>":"").append(ctx.getMessage(common.locale.ResourceList.ITEM_INFO_ALL).toString()).append( "All".equals(alpha)? "</font>":"").append("</a>").toString());
while(s.hasMoreTokens()) {
    String i = s.nextToken();
    String i2 = new StringBuffer().append("").append(i).toString();
    out.println(new StringBuffer().append("&nbsp;.&nbsp;<a href='#' onclick='submitSpecConsole(\"").append(jsAttributeEncode(spec_type)).append("\", \"").append(i).append("\"); return false;'>").append(alpha.equals(i2)? "<font color=#FF0000>":"").append(i).append(alpha.equals(i2)? "</font>":"").append("</a>").toString());
}
out.println(new StringBuffer().append("&nbsp;.&nbsp;<a href='#' onclick='submitSpecConsole(\"").append(jsAttributeEncode(spec_type)).append("\", \"Other\"); return false;'>").append("Other".equals(alpha)? "<font color=#FF0000>":"").append(ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_OTHER).toString()).append("Other".equals(alpha)? "</font>":"").append("</a>").toString());
out.println(".</b>");

			out.print("\n\n                      </font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n                    </tr>\n                  </table>\n                </td>\n              </tr>\n            </table>\n\n");

}

			out.print("\n      </td>\n     </tr>\n     </table>\n    </td>\n  </tr>\n  <tr>\n    <td height='1' bgcolor='646464'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n  </tr>\n  <tr>\n    <td height='1' bgcolor='040404'>");
			out.print(String.valueOf(ctx.getImageString(common.locale.ResourceList.ADMINISTRATION_IMAGE_SPACER, 1, 1, null)));
			out.print("</td>\n  </tr>\n</table>\n\n\n<!-- ************************************************************** -->\n\n");
   // Only the first column, the spec name, is marked sortable; the action column is not.
   boolean[] sort = { true, false };
        common.jspTools.TableBean tbl = new common.jspTools.TableBean(
                              trigoRequest, ctx, subMenu, ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_SPECS_CONSOLE).toString(), 2, null, null, ""
                                );
        tbl.setSortColumns(sort);

        // Page size comes first from the user's setting, then from the configuration key, then
        // "20". A value that does not parse or is at most zero also falls back to 20: "0" gives
        // 20, "abc" gives 20 because the parse failure leaves -1, and "50" gives 50.
        String rowsPerPageStr = ((common.security.interfaces.IUserSettingMgr)ctx.getSecurityContext()).
                getUserSettingValue(common.enum_.gen.UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db,
                        common.enum_.gen.TableRowsPerPageEnum.SPECS_CONSOLE_ENUM.db);

        if (null == rowsPerPageStr) {
            rowsPerPageStr = Configuration.getValue(common.enum_.gen.TableRowsPerPageEnum.SPECS_CONSOLE_ENUM.db, 
                                                    "20");
        }
        int rows = -1;
        try {
            rows = Integer.parseInt(rowsPerPageStr);
        }
        catch (Exception exc) {
        }
        if (rows <= 0) {
            rows = Integer.parseInt("20");
        }
        tbl.setPageSize(rows);

// `showCheckboxes` is fixed to true here. It controls both the checkbox column in `displaySpecs`
// and the bulk-action buttons below.
boolean showCheckboxes = true;

			// The table is placed inside `export_many_form` so the `spec_ids` checkboxes post with
			// it. Export opens in a new window, while `submitDeleteForm` changes the action and
			// target to post to this page in the same window.
			out.print("\n\n<br>\n\n<form method=post name=export_many_form action='");
			out.print(String.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_IMPEXP_SPEC)));
			out.print("'  TARGET=\"_blank\">\n<input type=hidden name=doit value=''>\n<input type=hidden name=spec_type value='");
			out.print(htmlEncode(spec_type));
			out.print("'>\n<input type=hidden name=alpha value='");
			out.print(htmlEncode(alpha));
			out.print("'>\n");
			out.print(String.valueOf(btn.getIntoForm()));
			out.print("\n\n");

// The spec type passed to `displaySpecs` is resolved from the same database value used for the
// query, so the header label and actions match the rows listed.
displaySpecs(ctx, tbl, common.enum_.gen.SpecTypeEnum.getEnumFromDbName(spec_type), specs, showCheckboxes);
out.println(tbl.displayTable());
out.println("<br>");
ButtonList buttons = new ButtonList();

			out.print("\n\n");

if (showCheckboxes)
{
    String exportXmlJS = "onclick='submitExportXMLForm(); return false'";
    String exportXsdJS = "onclick='submitExportXSDForm(); return false'";
    String importJS = "onclick='submitImportForm(); return false'";
    String deleteJS = "onclick='submitDeleteForm(); return false'";
    // The button bar holds a select-all box bound to `spec_ids`, then import, XML export, XSD
    // export and delete. Each of the four buttons calls one of the script functions written
    // further down.
    buttons.addButton(common.jspTools.UtilBean.getAllCheckBox(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_ALL).toString(), "spec_ids"));
    buttons.addButton(common.jspTools.UtilBean.getSubmitButtonJS(ctx, ctx.getMap(common.locale.ResourceList.CATALOG_MAP_IMPORT_SPEC), importJS, true));
    buttons.addButton(common.jspTools.UtilBean.getSubmitButtonJS(ctx, ctx.getMap(common.locale.ResourceList.CATALOG_MAP_EXPORT_XML), exportXmlJS, true));
    buttons.addButton(common.jspTools.UtilBean.getSubmitButtonJS(ctx, ctx.getMap(common.locale.ResourceList.CATALOG_MAP_EXPORT_XSD), exportXsdJS, true));
    buttons.addButton(common.jspTools.UtilBean.getSubmitButtonJS(ctx, ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), deleteJS, true, ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()));
}

			out.print("\n\n");
			// The scroller is written before the buttons themselves, and both are given the same
			// button list.
			out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, buttons)));
			out.print("\n\n");
			out.print(String.valueOf(buttons.display()));
			// Three more hidden forms follow: `spec_form` targets the spec tree page,
			// `export_spec_form` the import/export page in a new window, and `delete_spec_form`
			// this page. Each carries the current type and letter and the back link.
			out.print("\n\n</form>\n\n<form method=post name=spec_form action='");
			out.print(String.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_SPEC_TREE)));
			out.print("'>\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=specid value=''>\n    <input type=hidden name=spec_type value='");
			out.print(htmlEncode(spec_type));
			out.print("'>\n    <input type=hidden name=alpha value='");
			out.print(htmlEncode(alpha));
			out.print("'>\n    ");
			out.print(String.valueOf(btn.getIntoForm()));
			out.print("\n</form>\n\n<form method=post name=export_spec_form action='");
			out.print(String.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_IMPEXP_SPEC)));
			out.print("' TARGET=\"_blank\">\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=spec_id value=''>\n    <input type=hidden name=spec_type value='");
			out.print(htmlEncode(spec_type));
			out.print("'>\n    <input type=hidden name=alpha value='");
			out.print(htmlEncode(alpha));
			out.print("'>\n    ");
			out.print(String.valueOf(btn.getIntoForm()));
			out.print("\n</form>\n\n<form method=post name=delete_spec_form action='");
			out.print(String.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE)));
			out.print("'>\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=spec_id value=''>\n    <input type=hidden name=spec_type value='");
			out.print(htmlEncode(spec_type));
			out.print("'>\n    <input type=hidden name=alpha value='");
			out.print(htmlEncode(alpha));
			out.print("'>\n    ");
			out.print(String.valueOf(btn.getIntoForm()));
			// Delete requires at least one checked box and a confirmation. It then points
			// `export_many_form` at this page in the same window with `doit=delete`, and the
			// delete branch above handles it on the next request.
			out.print("\n</form>\n\n<script language=\"JavaScript\">\n    function submitExportXMLForm()\n    {\n        // var formObj = document.export_spec_form;\n        var formObj = document.export_many_form;\n        formObj.doit.value = 'exportXML';\n        //formObj.spec_id.value = specId;\n        formObj.submit();\n        return true;\n    }\n    function submitExportXSDForm()\n    {\n        // var formObj = document.export_spec_form;\n        var formObj = document.export_many_form;\n        formObj.doit.value = 'exportXSD';\n        //formObj.spec_id.value = specId;\n        formObj.submit();\n        return true;\n    }\n    function submitImportForm()\n    {\n        var formObj = document.export_spec_form;\n        formObj.doit.value = 'import';\n        formObj.submit();\n        return true;\n    }\n    function submitDeleteForm()\n    {\n        var formObj = document.export_many_form;\n        //i18n_begin cdiaz 2004-08-31\n        if (checkAtLeastOneCheckBoxIsCheckedOrPopError(formObj.spec_ids, SPEC_CONSOLE.CHECK_SPEC_TO_DELETE_JS))\n    \t\t{\n");
			out.print("       \t \tif (confirm(SPEC_CONSOLE.DELETE_SELECTED_SPEC_JS))\n       \t \t{\n       \t//i18n_end\n        \t\tformObj.action = '");
			out.print(String.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_SPECS_CONSOLE)));
			out.print("';\n        \t\tformObj.target = '_self';\n        \t\tformObj.doit.value = 'delete';\n        \t\tformObj.submit();\n        \t\treturn true;\n        \t}\n        }\n    }\n\n    function submitSpecConsole(spec_type, alpha)\n    {\n        var formObj = document.submit_spec_form;\n        formObj.doit.value = 'view';\n        formObj.spec_type.value = spec_type;\n        formObj.alpha.value = alpha;\n        formObj.submit();\n        return true;\n    }\n</script>\n\n");
			// These write the forms and scripts behind the edit, view and new spec controls that
			// `displaySpecs` put into the table. Without them those controls would have nothing to
			// submit.
			out.print(String.valueOf(common.web.webactions.gen.EditSpecWA.getFormAndJS(ctx, btn)));
			out.print("\n");
			out.print(String.valueOf(common.web.webactions.gen.ViewSpecWA.getFormAndJS(ctx, btn)));
			out.print("\n");
			out.print(String.valueOf(common.web.webactions.gen.NewSpecWA.getFormAndJS(ctx, btn)));
			out.print("\n\n");
			// The table's own form is written last; it posts paging and sorting choices back to
			// this page.
			out.print(String.valueOf(common.jspTools.TableBean.displayForm(ctx, trigoRequest, subMenu, true)));
			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");

    } // end page access check

// The body section of the performance log closes here, for both the warning and the console
// branches.
ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // The timer is stopped and its difference is both written into the client `sPerformance` string
  // and reported to `AustinPerformance`. Any failure is printed and ignored so the footer still
  // renders.
  try {
    austinTimer.stop();
    out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(austinTimer.getDiff()).append("]\";").toString());
    AustinPerformance.update(subMenu, austinTimer.getDiff());
  } catch (Throwable ee) { ee.printStackTrace(); }

			out.print("\n// alert(sPerformance);\n</script>\n\n");

  // The look's bottom row for this page closes the visible layout before the closing body and html
  // tags.
  out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

			out.print("       \n\n</body>\n</html>\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");

	} catch (Throwable t) {
					// On any error the default output is a script that sends the top window to the
					// static error page. Only when the `exception_visible` setting is "true" and
					// `isAustin()` is true is the stack trace shown instead.
					String redirectStr;
					redirectStr = new StringBuffer().append(
                            "<script language=\"JavaScript\">\ntop.document.location.href = \""
                             ).append( common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR)
                             ).append( "\"\n").append( "</script>\n").toString();
                     try {
                         // Errors that are not `AustinException` are logged with the full
                         // exception.
                         if (!(t instanceof common.error.AustinException)) {
                               common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                         }
                         if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                         {
                             java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
                             java.io.PrintWriter pw = new java.io.PrintWriter(cw);
                             t.printStackTrace(pw);
                             redirectStr = common.jspTools.UtilBean.showError(ctx, cw.toString());
                             pw.close();
                         }
                     } catch (Throwable t2) {}
                     finally
					 {
						 out.println(redirectStr);
					 }
         } finally {
				// The order matters here. The database context is cleaned up first, the page
				// section of the performance log is closed, and then the log is dumped inside its
				// own transaction and committed. If that fails, it is rolled back and logged, and
				// the context is cleaned up again.
				try {
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				 } catch (Throwable t2) {
					 ctx.getDBContext().rollback();
					 t2.printStackTrace();
								 common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t2);
				 }
				 finally
				 {
					ctx.getDBContext().cleanUp();

				 }
                 // Unregistering happens after the dump attempt, whose failures are all caught, so
                 // the page's thread registration is always removed.
                 FuzaoThread.unregisterThread();

			} 
         		 
// Code run during the page can leave a forward URL and parameters in the GUI context. When one is
// set, the page forwards there instead of finishing normally.
if(  null != ctx &&
    null != ctx.getGUIContext() &&
    ctx.getGUIContext().isJSPForwardSet()
 )
{
    StringBuffer query = new StringBuffer("");
    HashMap params = ctx.getGUIContext().getJSPForwardParams();
    if (null != params && params.size() > 0)
    {
      // Parameters are joined as a query string: `?` before the first, `&` before the rest, e.g.
      // {a=1, b=2} gives `?a=1&b=2`. The pair order follows the map's iteration order.
      int counter = 0;
      for (Iterator it = params.entrySet().iterator(); it.hasNext();)
      {
              Map.Entry next = (Map.Entry) it.next();
              String key = (String) next.getKey();
              String val = (String) next.getValue();
              if (counter == 0) {
                  query.append(new StringBuffer().append("?").append( key ).append( "=").append( val).append( "").toString());
              } else {
                  query.append(new StringBuffer().append("&").append( key ).append( "=").append( val).append( "").toString());
              }
              counter++;
       }
    }
    // The query's UTF-8 bytes are reread as ISO-8859-1, so each non-ASCII character becomes one
    // character per UTF-8 byte. The stored forward URL is then cleared so it is followed only
    // once.
    String subMenuNew = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(new String(query.toString().getBytes("UTF-8"),"ISO8859-1")).toString();
    ctx.getGUIContext().setJSPForwardURL(null);
    

                // The buffer is cleared so the forward target starts with an empty response; this
                // works only while nothing has been flushed.
                out.clear();
                pageContext.forward(subMenuNew);
                return;
             
}

			out.print("\n");
			out.print("\n");
			out.print("\n");
	} catch (Throwable t) {
		// Nested body writers are popped until the page's starting writer is current again. The
		// exception is then passed to the container's page-exception handling.
		while (out != null && out != originalOut) {
			out = pageContext.popBody();
		}
		((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
	}
}
}
