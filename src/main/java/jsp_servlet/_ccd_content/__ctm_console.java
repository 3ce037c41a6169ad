/*
 * Serves the categorization-map console page. It checks login and privileges through the session's
 * AustinContext, may delete one map in a transaction, then renders an HTML page listing the
 * company's maps with links to each map's file spec and hierarchy, plus buttons and hidden forms
 * that post to detail pages. Control runs top to bottom through one _jspService call: context
 * lookup, login check, privilege check, page header and session-timeout script, breadcrumb, body,
 * footer. The context carries the validity flag, perf log, DB transaction and pending forward
 * between these steps. Every path past the login check ends in a finally block that closes the
 * perf log, commits its dump and cleans up the DB context, after which a forward queued in the GUI
 * context may replace the output.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.error.AustinException;
import common.gendb.GenCtgCmdCategmapDetailTable;
import common.gendb.GenCtgCtmCategorizationMap;
import common.gendb.GenCtgCtmCategorizationMapTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Generated servlet for /ccd_content/ctm_console.jsp, the console that lists
 * the company's categorization maps.
 */
public final class __ctm_console extends JspBase implements StaleIndicator {
    /**
     * Page identifier that every context lookup here keys on: page URL, page id, menu, title,
     * privilege check and perf-log labels. Changing it points the whole page at another entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTM_CONSOLE;
    /**
     * Action codes shared by server and browser: sDELE is compared with the doit parameter on the
     * server, and all four are written into the emitted JavaScript or hidden fields, so a value
     * changed here changes both sides together.
     */
    static String sINSE = "inse_ctm";
    static String sVIEW = "view_ctm";
    static String sEDIT = "edit_ctm";
    static String sDELE = "dele_ctm";

    /**
     * Replaces the five HTML-special characters with entities so stored names can be placed in
     * table cells; every other character passes through, and null returns null. For example A<B &
     * 'C' becomes A&lt;B &amp; &#39;C&#39;.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

/**
 * Reports the page stale when the checker says the page source or any of the five included
 * fragments changed against its recorded timestamp; the first stale resource ends the check with
 * true. The servlet context itself serves as the checker.
 */
public boolean _isStale() {
  StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();

  if (checker.isResourceStale("/ccd_content/ctm_console.jsp", 1112126379000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  return false ;
}

/**
 * Runs the same six checks as _isStale, for callers that supply their own checker and have no
 * servlet instance.
 */
public static boolean _staticIsStale(StaleChecker checker) {
  if (checker.isResourceStale("/ccd_content/ctm_console.jsp", 1112126379000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
    return true;
  return false ;
}

    /**
     * Just like service except that it can throw an exception to its caller.
     */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
  
    getServletConfig().getServletContext() ;
    Object page = this;
    // The page context buffers up to 65536 bytes with auto-flush, which is what lets out.clear()
    // discard already printed whitespace before the forwards below; once the buffer has been
    // flushed, clear() fails with an IOException.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,response,null, true,65536, true);
    JspWriter out = pageContext.getOut();
    // Keeps the original writer so the outermost catch can pop any nested body writers back to it
    // before handing on the exception.
    JspWriter out_ = out;
    HttpSession session = request.getSession(true);

    try {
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

      out.print("\n");

      out.print("\n");

      out.print("\n\n");

      out.print("\n\n\n");

      out.print("\n\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

// Turns off caching so each visit, including the one right after a delete, fetches the current map
// list.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");

      out.print("\n\n");

// The charset here matches the one written into the meta tag in the head, so the response header
// and the document agree.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

     AustinContext ctx = null ;
     // prevent from losing context
     ctx = (AustinContext) session.getAttribute("ctx");

     // Try again, but in a more thread-safe manner
     if (ctx == null) {
        // Checked again under the session lock so two concurrent first requests of one session
        // cannot each create and store their own context; the later one reads the context the
        // earlier one stored.
        synchronized(session) {
             ctx = (AustinContext)session.getAttribute("ctx") ;
             // Still no context, create it and store it in session
             if (ctx == null) {
                 ctx = new AustinContext();
                 session.setAttribute("ctx", ctx);
            }
        }
     }

      out.print("\n");

// Wraps the request once; every parameter read below goes through this wrapper.
FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

String trigo_login = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

// The re-initialization happens before the validity check, so that check sees the state set from
// the request's parameters.
if (null != trigo_login)
{
    // trigo_login param is passed in the request, so initialize the context
    // from the data passed in the request
    ctx.initializeContextFromRequest(fuzaoRequest);
}

// Without valid authentication the page renders nothing of its own: it stores a return URL,
// discards the buffered output and forwards to the login page.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    // Remember this page for after the login if it is a secure invoker page
    // or if a login was requested
    String forwardURL = null;
    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ||  null != trigo_login)
    {
        // The full URI plus query string is kept, for example /ccd_content/ctm_console.jsp?x=1;
        // with no query string only the URI is stored. For any other page without trigo_login the
        // URL stays null.
        forwardURL = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
    }

    // Storing null here also clears any return URL left in the GUI context from an earlier
    // request.
    ctx.getGUIContext().setJSPForwardURL(forwardURL);
      out.print("\n");
 out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;
}

try
{

    // Registers this request's page with the thread tracker; the matching unregisterThread call
    // sits at the end of the finally block.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    // Resets the perf log and opens the outer Page:: section, which the finally block closes
    // before the log is dumped; the Header and Body sections nest inside it.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
    boolean inValid = false;
    // Check privilege, except for pages that are always accessible
    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
    )
    {
        // The required right is the page id plus "__view". Missing it marks the page invalid
        // unless the page is one of the exempt pages listed in the inner condition.
        if (!((ISecurityAccessHandler)ctx.getSecurityContext()).
            hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) {
            if ( subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                   && subMenu != ResourceList.PAGE_OBJ_RENDERER
                                   && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                   && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                               )
                  inValid = true;
        }
    }

    // Check for Austin users
    if (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()))
    {
        // Pages flagged as Austin-only are also invalid for any user who is not an Austin user.
        inValid = true;
    }

    // Help pages, whose ids start with HELP_ (indexOf returns 0), stay valid even when a check
    // failed; any other failure clears the context's valid flag, which switches the body to the
    // no-privilege warning.
    if (inValid && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        ctx.setValid(false);
    }

    // Records the current sub menu in the GUI context and reads the context's company id, which
    // the activity logging below uses for Austin users.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int user_company_id = ctx.getCompanyId();

      out.print("\n\n");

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

      out.print("\n");

      out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n");

      out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");

      out.print("<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");

      out.print("\n");

      out.print("\n");

    String  fontType = "";
  
  // The GB18030_enabled setting defaults to off; when it is on, the popup cell written below gets
  // an extra font-family style attribute, otherwise fontType stays empty and adds nothing.
  if( Configuration.getValue("GB18030_enabled","off").equals("on") )
      {
         fontType = "style=\"font-family:\u5b8b\u4f53-18030\"";     
      }

      out.print("\n\n");

      // Client-side start time; the same variable is set again a few lines down, and the footer
      // script reads it to report client render time.
      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n\n");

      out.print("\n");

      out.print("<script language=\"JavaScript\">\n");

      out.print("    var pagectx = new Object();\n");

      out.print("    // i18n_begin by rroe, 2004-07-12\n");

      // The emitted show(obj) puts the selected option's text into a popup cell, shows it once at
      // zero width to read its scrollWidth, hides it, then shows it again at the event offsets
      // with that width and a height of 25, so the popup fits the text.
      out.print("    var oPopup = window.createPopup();\n");

      out.print("function show(obj)\n");

      out.print("{   \n");

      out.print("    \n");

      out.print("    var display='<table><tr><td nowrap ");

      out.print(String.valueOf(fontType));

      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n");

      out.print("    display+=obj.options[obj.selectedIndex].text;\n");

      out.print("    display+='</td></tr></table>';\n");

      out.print("    oPopup.document.body.innerHTML =display; \n");

      out.print("    var popupBody = oPopup.document.body; \n");

      out.print("    // The following popup object is used only to detect what height the\n");

      out.print("    // displayed popup object should be using the scrollHeight property.\n");

      out.print("    // This is important because the size of the popup object varies\n");

      out.print("    // depending on the length of the definition text. This first\n");

      out.print("    // popup object is not seen by the user.\n");

      out.print("    oPopup.show(");
      out.print(String.valueOf(0));
      out.print(", ");
      out.print(String.valueOf(0));
      out.print(", ");
      out.print(String.valueOf(0));
      out.print(", ");
      out.print(String.valueOf(25));
      out.print("); \n");

      out.print("    var realWidth= popupBody.scrollWidth;\n");

      out.print("    // Hides the dimension detector popup object.\n");

      out.print("    oPopup.hide(");
      out.print("); \n");

      out.print("    \n");

      out.print("    var lefter2 = event.offsetY+");
      out.print(String.valueOf(0));
      out.print(";\n");

      out.print("    var topper2 = event.offsetX+");
      out.print(String.valueOf(0));
      out.print("; \n");

      out.print("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n");

      out.print("}\n");

      out.print("//i18n_end\n");

      out.print("</script>\n\n");

      out.print("\n");

      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

     // Server-side timer for this page; the footer stops it, prints its difference to the client
     // and records it per page.
     AustinTimer tm = new AustinTimer();

   // The locale parameter is split on underscores into language, country and variant, and missing
   // parts stay empty. For example fr_CA gives language fr, country CA and an empty variant; a
   // bare de sets only the language.
   if (null != fuzaoRequest.getParameter("locale"))
   {
      // Set up the locale from the parameter, given as language_country_variant
      String VoiceLocaleStr = fuzaoRequest.getParameter("locale");
      String locale_country = "";
      String locale_language = "";
      String locale_variant = "";

      StringTokenizer tk = new StringTokenizer(VoiceLocaleStr, "_");
      if (tk.hasMoreTokens())
      {
         locale_language = tk.nextToken();
         if (tk.hasMoreTokens())
         {
            locale_country = tk.nextToken();
            if (tk.hasMoreTokens())
            {
                locale_variant = tk.nextToken();
            }
         }
      }
      // The new locale is stored before any text is rendered, so the title, messages and
      // right-to-left check below use it.
      ctx.getLocaleContext().setLocale(new Locale(locale_language, locale_country,
                                                  locale_variant));
   }

    // Only bit 0 of the user's log flag turns activity logging on: a flag of 3 gives 3 & 1 = 1 and
    // logs, a flag of 2 gives 0 and does not.
    if ((1&(((IUserData)ctx.getSecurityContext()).getLogFlag()))==1) // Log for user flag
    {
        // Log the user activity
        int userID  = ((IUserData)ctx.getSecurityContext()).getUserId();
        // An Austin user is logged under the context's company id read above; every other user
        // under the company id of their own user data.
        int UserCompanyID = ctx.isAustin() ? user_company_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert( ctx,
                                             new GenSecLogUseractivity(userID,
                                                                     UserCompanyID,
                                                                     subMenu,
                                                                     new Date()));
    }

    // Marks this page as the current one in the local context.
    ctx.getLocalContext().setPage(subMenu);

    // Start the Build of the Page
    ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

    // Rebuild the look if one is requested
    if (null != fuzaoRequest.getParameter("display_look"))
    {     
    // A display_look parameter rebuilds the look before the stylesheet, font and colour scheme are
    // read from it further down.
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
    }

      out.print("\n\n");

      out.print("<html ");
 // Right-to-left locales get dir="RTL" on the html element.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
      out.print(" dir=\"RTL\" ");
 }
     
      out.print(">\n");

      out.print("<head>\n");

      out.print("<title>");
      // The title text comes from Tools.displayTitle for this page's sub menu.
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n");

      out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");

      out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n");

      out.print("\n");

      out.print(String.valueOf(UtilBean.getHeadFont()));

      out.print("\n");

      out.print("<script src=\"/js/tools.js\"></script>\n");

      out.print("\n");

      out.print("\n");

      out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");

      out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");

      out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");

      out.print("\n");

      out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");

      out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");

      out.print("\n");

      out.print("<script>\n");

      out.print("function nyi() { alert('not yet implemented');}\n");

      out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");

      out.print("//Menu.prototype.mouseHoverDisabled = true;\n");

      out.print("Menu.prototype.showTimeout = 250;\n");

      out.print("Menu.prototype.closeTimeout = 250;\n");

      out.print("</script>\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      // The stylesheet and application font come from the current look and context, so a look
      // rebuilt above already applies to this response.
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));

      out.print("\n");

      out.print("\n");

      out.print(String.valueOf(UtilBean.getAppFont(ctx)));

      out.print("\n");

      out.print("\n");

  // max_inactive_interval is the time (in seconds) after which the client
  // warns about session inactivity
  int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
  // The warning lead time is a sixth of the inactivity interval. With the default of 1800 seconds
  // the lead time is 300 seconds, the client checks after (1800 - 300) * 1000 = 1,500,000 ms, and
  // the message is given 300 / 60 = 5 minutes.
  int warningTimespan = maxInactiveInterval/6;

      out.print("\n");

      out.print("<script language=\"JavaScript\">\n");

      out.print("\n");

      out.print("\n");

      // Records the page load as the last post time, the reference that both timeout functions
      // subtract from the current time.
      out.print("    setLastPostTime();\n");

      out.print("    function resetTrigoSessionIE4()\n");

      out.print("    {\n");

      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");

      // Once the time since the last post reaches the threshold, the user is asked to keep the
      // session; confirming submits the hidden reset form and schedules the next check a full
      // threshold later.
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print(")\n");

      out.print("        {\n");

      out.print("            if (window.confirm(\"");
      // The message is escaped once because it sits inside a double-quoted JavaScript string.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warningTimespan/60)+""}))));
      out.print("\"))\n");

      out.print("            {\n");

      out.print("                var f = document.reset_session_form;\n");

      out.print("                f.submit();\n");

      out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print(");\n");

      out.print("            }\n");

      out.print("        }\n");

      out.print("        else\n");

      out.print("        {\n");

      out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      // Before the threshold the next check is scheduled for the remaining time only: with a
      // 1,500,000 ms threshold and 600,000 ms already elapsed, it runs again 900,000 ms later.
      out.print("-timeSinceLastPost);\n");

      out.print("        }\n");

      out.print("    }\n");

      out.print("\n");

      // The popup variant opens a small centred window, writes the confirm script and a reset form
      // into it, and lets that window reschedule the check in its opener.
      out.print("    function resetTrigoSessionPopup(a) {\n");

      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");

      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print(")\n");

      out.print("        {\n");

      out.print("            h = 100;\n");

      out.print("            w = 100;\n");

      out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");

      out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");

      out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");

      out.print("                \n");

      out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");

      out.print("            reset_session_window.document.writeln('<html><body>');\n");

      out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");

      out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");

      out.print("            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the message lands in a double-quoted string inside JavaScript that
      // is itself written out as a single-quoted string by writeln, so two levels of quoting must
      // survive.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(warningTimespan/60)+""})))));
      out.print("\"))');\n");

      out.print("            reset_session_window.document.writeln('    {');\n");

      out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");

      out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print(");');\n");

      out.print("            reset_session_window.document.writeln('    }');\n");

      out.print("            reset_session_window.document.writeln('<\\/script>');\n");

      out.print("            reset_session_window.document.writeln('</body></html>');\n");

      out.print("            reset_session_window.close();\n");

      out.print("        }\n");

      out.print("        else\n");

      out.print("        {\n");

      out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print("-timeSinceLastPost);\n");

      out.print("        }\n");

      out.print("    }\n");

      out.print("\n");

      // When the IE4 flag is set, the reset form targets a zero-size hidden iframe, so submitting
      // it reaches /blank.jsp without leaving this page; otherwise the popup function is used.
      // Either way the first check runs one threshold after load.
      out.print("    if (IE4)\n");

      out.print("    {\n");

      out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");

      out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");

      out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");

      out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print(");\n");

      out.print("    }\n");

      out.print("    else\n");

      out.print("    {\n");

      out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - warningTimespan)*1000));
      out.print(");\n");

      out.print("    }\n");

      out.print("</script>\n");

      out.print("\n");

      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");

      out.print("\n");

      // Toolbar position markup supplied for this context.
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));

      out.print("\n");

      out.print("\n");

      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");

      out.print("\n");

      out.print("<style type=\"text/css\">\n");

      out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");

      out.print("</style>\n");

      out.print("\n");

      out.print("</head>\n");

      out.print("\n");

      out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Builds the breadcrumb from the current page up to the root menu. Each step wraps the pieces
// built so far: a new link cell for the parent, a separator image cell, then the older pieces. For
// Root > Catalog > this page, the first piece is the bold page name, then Catalog link + separator
// + that piece, then Root link + separator + all of it.
StringBuffer pathHtml = new StringBuffer();
StringBuffer pathPiece = new StringBuffer();
StringBuffer colon;
TopMenu2 pathMenu = ctx.getMenu(subMenu);
String pathName;
IColorScheme cs = ctx.getGUIContext().getColorScheme(pathMenu.getColorSchemeName());

pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

pathName = pathMenu.getMainPageName(ctx);
pathPiece.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pathPiece.append("<b><font color='#111111'>");
pathPiece.append(pathName);
pathPiece.append("</font></b></td>");

while(pathMenu.getParentMenu() != null)
{
    pathMenu = pathMenu.getParentMenu();
    // The root menu is shown under its own name; every other level under its main page's name.
    if(pathMenu.getParentMenu() == null)
        pathName = pathMenu.getName();
    else
        pathName = pathMenu.getMainPageName(ctx);

    // colon holds the pieces built so far so they can be appended after the new parent cell, which
    // puts each ancestor to the left of its children.
    colon = pathPiece;
    pathPiece = new StringBuffer();
    pathPiece.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    pathPiece.append(ctx.getPageURL(pathMenu.getMainPageId()));
    pathPiece.append("'><b><font color='#111111'>");
    pathPiece.append(pathName);
    pathPiece.append("</font></b></a></td>");
    pathPiece.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
    pathPiece.append(colon);
}
// Only the finished chain goes into the table row.
pathHtml.append(pathPiece);
pathHtml.append("</tr></table>");

      out.print("\n\n");

      out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");

      out.print("<script language='JavaScript'>\n\n");

      out.print("var page_bookmark_mylinks_extra = '';\n");

      out.print("var page_bookmark_mylinks_title = '';\n");

      out.print("var page_bookmark_mylinks_submenu_id = '';\n");

// For pages with the add flag, the emitted script adds a link to this page into the left frame's
// last-visited list. It walks top.frames[0], its frames[0] and that frame's frames[0], checking
// each for null, so the link is skipped when that frame layout is absent.
if (ctx.getPageAddFlag(subMenu))
{
  StringBuffer category_link_html = new StringBuffer();

  // Link markup: an anchor to this page's URL targeting rightframe, holding the page title in a
  // cell that highlights on mouse over; it is escaped for JavaScript when written out below.
  category_link_html.append ("<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">")
                    .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                    .append(ctx.getPageTitle(subMenu))
                    .append("</td></a>");

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n");

      out.print("   var trigoframe = top.frames[0];\n");

      out.print("    if (trigoframe != null)\n");

      out.print("    {\n");

      out.print("        var contentframe = trigoframe.frames[0];\n");

      out.print("        if (contentframe != null)\n");

      out.print("        {\n");

      out.print("           var leftfrm = contentframe.frames[0];\n");

      out.print("           if (leftfrm != null\n");

      out.print("               && leftfrm.LastVisitedModule != null\n");

      out.print("               && leftfrm.LastVisitedModule.instance != null)\n");

      out.print("           {\n");

      out.print("               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(StringUtils.escapeForJS(category_link_html.toString())));
      out.print("');\n");

      out.print("           }\n");

      out.print("        }\n");

      out.print("    }\n");

}

      out.print("\n");

      out.print("\n");

      out.print("if (window.parent)\n");

      out.print("{\n");

      out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");

      out.print("    {\n");

      out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb is written into the parent document's path_of_active_page element when that
      // element exists; its markup uses single-quoted attributes, which lets it sit inside this
      // double-quoted string.
      out.print(String.valueOf(pathHtml.toString()));
      out.print("\";\n");

      out.print("    }\n");

      out.print("}\n");

      out.print("\n");

      out.print("</script>\n");

      out.print("\n");

      // Hidden fields carrying the numeric page id and the page's string id.
      out.println( "<input type=hidden name=pageId value='" + subMenu + "'>"  );
      out.println( "<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>"  );

    // Closes the Header perf section and opens the Body section, which is closed after the
    // valid/invalid branch.
    ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));


    // The body renders only when no check above cleared the valid flag; otherwise the else branch
    // shows the warning.
    if (ctx.isValid())
    {

      out.print("\n");

      out.print("\n");

      out.print("<script>\n");

      // Localized messages for client scripts, escaped for double-quoted JavaScript strings.
      out.print("function smartrenderer()\n");

      out.print("{\n");

      out.print("  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n");

      out.print("  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n");

      out.print("  return this;\n");

      out.print("}\n");

      out.print("\n");

      out.print("var  SMARTRENDERER = smartrenderer();\n");

      out.print("</script>\n");

      out.print("\n");

      out.print("\n");

      out.print("<script language=\"JavaScript\">\n");

      // specViewForm and submit_category_tree_edit_form, called from the spec and hierarchy links
      // in the table, copy the clicked id into the matching hidden form below and submit it.
      out.print("function specViewForm(sel)\n");

      out.print("{\n");

      out.print("    var f = document.view_spec_form;\n");

      out.print("    f.specid.value = sel;\n");

      out.print("    f.submit();\n");

      out.print("    return true;\n");

      out.print("}\n");

      out.print("\n");

      out.print("function submit_category_tree_edit_form(id)\n");

      out.print("{\n");

      out.print("    var f = document.edit_category_tree_form;\n");

      out.print("    f.ctr_id.value = id;\n");

      out.print("    f.submit();\n");

      out.print("}\n");

      out.print("\n");

      out.print("</script>\n");

      out.print("\n");

    // doit defaults to an empty string and ctm_id to -1, so a plain visit skips the delete. A post
    // from the Delete button with doit=dele_ctm and ctm_id=42 deletes map 42.
    String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
    int ctm_id = StringUtils.checkInt(fuzaoRequest.getParameter("ctm_id"),-1);

    // The delete runs before the maps are read, so the list below no longer shows a map deleted by
    // this request.
    if(sDELE.equals(doit) && ctm_id != -1)
    {
        // Delete the map's categories, its detail rows and the map itself
        // in one transaction.

        ctx.getDBContext().useTransaction();

        // Rows that belong to the map go first, then the map row, each delete limited to the
        // context's company; commit runs only after all three calls return.
        try
        {
            // delete the categories of the map
            QueryExec.delCmCategoriesByCategmapId(ctx, ctm_id, ctx.getCompanyId());

            // delete the detail rows of the map
            GenCtgCmdCategmapDetailTable.delByMapId(ctx, ctx.getCompanyId(), ctm_id);

            // delete the map itself
            GenCtgCtmCategorizationMapTable.delByCategoryMapId( ctx, ctx.getCompanyId(), ctm_id);

        ctx.getDBContext().commit();

            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORIZATION_MAP_DEL_SUCCESS).toString()));
        }
        catch(AustinException ae)
        {
            // An AustinException from any of the three deletes rolls the transaction back and
            // shows the failure message together with the exception; other throwables go to the
            // outer catch.
            ctx.getDBContext().rollback();
            out.println (UtilBean.showError(ctx,ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORIZATION_MAP_DEL_FAIL).toString(), ae));
        }
    }

    // tmpBackLink holds the back-link chain that came with the request and feeds the Back button;
    // backLink adds this console to that chain and is embedded in every form below, so pages
    // opened from here can return to the console.
    BackLink tmpBackLink = new BackLink(fuzaoRequest);
    BackLink backLink = tmpBackLink.addNewLink(
                              Tools.getURL(ctx, subMenu),
                              ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORIZATION_MAP_CONSOLE).toString(),
                              "");

    // Buttons appear in the order added: Back, New, and, only when maps exist, View, Edit and
    // Delete followed by a space.
    ButtonList bl = new ButtonList();
    bl.addButton(ctx, tmpBackLink);

    // New submits add_categorization_map_form, which is rendered further down.
    bl.addButton(UtilBean.getSubmitButton(ctx,
                                          ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                                          ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORIZATION_MAP_NEW).toString(),
                                          "add_categorization_map_form",
                                          true,
                                          ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_NEW).toString()));



    Map categoryData = new HashMap();
    String ctgid = "";

    // Reads all categorization maps of the context's company; when there are none, only the
    // not-found message is printed instead of the form and table.
    GenCtgCtmCategorizationMap[] ctms = GenCtgCtmCategorizationMapTable.getByCompanyId(ctx, ctx.getCompanyId());


    if(ctms.length >= 1 )
    {
        // ctm_sel_form wraps the table's radio buttons and the hidden doit and ctm_id fields
        // written after the table, which the View, Edit and Delete scripts fill in and submit.
        out.println("<form method='post' name='ctm_sel_form'>");

        ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);

     // headers first gives the table bean its four column titles and is then reused as the row
     // buffer: i is reset to 0 for each map and all four slots are refilled before addRow.
     int cols = 4;
     int i =0;
     String [] headers = new String[cols];
     headers[i++] = "";
     headers[i++] = "Name";
     headers[i++] = "File Spec";
     headers[i++] = "Hierarchy";

     TableBean tb = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_HIERARCHY_MAP_CONSOLE).toString() , cols, headers, null, "");

     // each row is written into the header array and handed to the table
     for (int j=0;j<ctms.length;j++)
     {
         i =0;
         // The radio value is the map id; radio_ctm_id is the name submit_action_form looks up to
         // find the selected map.
         headers[i++] = "<input type=radio name=radio_ctm_id value='"+ctms[j].getCategmapId()+"'>";
         // Names come from stored data, so they are HTML-escaped before going into the cell; the
         // spec and tree names below are escaped the same way.
         headers[i++] = escapeHtml(ctms[j].getCategmapName());
         int spec_id = ctms[j].getFilespecId();
         // The spec link calls specViewForm with the map's file spec id; the handler returns false
         // so the empty href does not navigate.
         headers[i++] = "<a href='' onclick='specViewForm("+ spec_id + "); return false'>" + escapeHtml(String.valueOf(ctx.getCatalogMgr().getSpecNameById(spec_id))) + "</a>";
         int cattree_id = ctms[j].getCattreeId();
         // The hierarchy link passes the category tree id to submit_category_tree_edit_form, which
         // posts it as ctr_id.
         headers[i++] = "<a href='' onClick='submit_category_tree_edit_form(\""+cattree_id+"\"); return false;'>" + escapeHtml(String.valueOf(ctx.getCatalogMgr().getCategoryTreeNameById(cattree_id))) + "</a>";
         tb.addRow(headers);
     }

     out.println(tb.displayTable());

        {
            // View, Edit and Delete call submit_action_form with the matching action code; the
            // emitted JavaScript then picks the target page and doit value from that code.
            bl.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                    ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG),
                                                    ctx.getMessage(ResourceList.CATALOG_INFO_VIEW_CATEGORIZATION).toString(),
                                                    "onClick='submit_action_form(\"" + sVIEW +"\"); return false'",
                                                    true,
                                                    ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_VIEW).toString()));


            bl.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                    ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG),
                                                    ctx.getMessage(ResourceList.CATALOG_INFO_EDIT_CATEGORIZATION).toString(),
                                                    "onClick='submit_action_form(\"" + sEDIT + "\"); return false'",
                                                    true,
                                                    ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_EDIT).toString()));

            bl.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                    ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
                                                    ctx.getMessage(ResourceList.CATALOG_INFO_DELETE_CATEGORIZATION).toString(),
                                                    "onClick='submit_action_form(\"" + sDELE +"\"); return false'",
                                                    true,
                                                    ctx.getMessage(ResourceList.CATALOG_INFO_BUTTON_STRING_DELETE).toString()));

            bl.addSpace();
        }
    } else {
          out.println(ctx.getMessage(ResourceList.CATALOG_INFO_CATEGORIZATION_MAP_NOT_FOUND).toString());
    }

      out.print("\n");

      // The back-link chain and the two hidden fields that do_submit fills close ctm_sel_form.
      out.print(String.valueOf(backLink.getIntoForm()));

      out.print("\n");

      out.print("<input type=hidden name=doit>\n");

      out.print("<input type=hidden name=ctm_id>\n");

      out.print("</form>\n");

      out.print("\n");

      out.print("<p>\n");

      out.print("\n");

      // Renders the button list built above.
      out.print(String.valueOf(bl));

      out.print("\n");

      out.print("\n");

      // Form behind the New button: posts doit=inse_ctm with the back-link chain to the map detail
      // page.
      out.print("<form method=\"post\" name=add_categorization_map_form action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
      out.print("\" onsubmit='return true'>\n");

      out.print(String.valueOf(backLink.getIntoForm()));

      out.print("\n");

      out.print("<input type=hidden name=doit value='");
      out.print(String.valueOf(sINSE));
      out.print("'>\n");

      out.print("</form>\n");

      out.print("\n");

      // Posts doit=view with empty specid and def_attrs fields, plus the back-link chain, to the
      // map detail page.
      out.print("<form method=\"post\" name=view_categorization_map_form action='");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
      out.print("'>\n");

      out.print("  <input type=hidden name=doit value='view'>\n");

      out.print("  <input type=hidden name=specid value=\"\">\n");

      out.print("  <input type=hidden name=def_attrs value=\"\">\n");

      out.print("  ");
      out.print(String.valueOf(backLink.getIntoForm()));

      out.print("\n");

      out.print("</form>\n");

      out.print("\n");

      // Target of specViewForm: posts the chosen spec id with doit=view to the spec tree page.
      out.print("<form method=\"post\" name=view_spec_form action='");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE)));
      out.print("'>\n");

      out.print("  <input type=hidden name=doit value='view'>\n");

      out.print("  <input type=hidden name=specid value=\"\">\n");

      out.print("  ");
      out.print(String.valueOf(backLink.getIntoForm()));

      out.print("\n");

      out.print("</form>\n");

      out.print("\n");

      // Target of submit_category_tree_edit_form: posts doit=edit and the chosen tree id to the
      // category tree detail page.
      out.print("<form method=\"post\" name=edit_category_tree_form action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL)));
      out.print("\" onsubmit='return true;'>\n");

      out.print("<input type=hidden name=doit value=\"edit\">\n");

      out.print("<input type=hidden name=ctr_id value=\"\">\n");

      out.print("<input type=hidden name=ctr_version value=\"");
      out.print(String.valueOf(999999999));
      out.print("\">\n");

      out.print(String.valueOf(backLink.getIntoForm()));

      out.print("\n");

      out.print("</form>\n");

      out.print("\n");

      out.print("<script language=\"JavaScript\">\n");

      out.print("\n");

      // submit_lookup needs a selected map, then sets doit to buil_lkp for type 0 and load_lkp for
      // any other type, and posts the map id to the lookup table page.
      out.print("function submit_lookup (type)\n");

      out.print("{\n");

      out.print("\n");

      out.print("    var f = document.ctm_sel_form;\n");

      out.print("    var sel_radio = get_selected_radio(f.radio_ctm_id);\n");

      out.print("\n");

      out.print("    if (sel_radio == null)\n");

      out.print("    {\n");

      out.print("        showError('You must select a categorization map.');\n");

      out.print("        return;\n");

      out.print("    }\n");

      out.print("    if (type == 0)\n");

      out.print("    {\n");

      out.print("        f.doit.value = \"buil_lkp\";\n");

      out.print("    }\n");

      out.print("    else\n");

      out.print("    {\n");

      out.print("        f.doit.value = \"load_lkp\";\n");

      out.print("    }\n");

      out.print("\n");

      out.print("    f.ctm_id.value = sel_radio.value;\n");

      out.print("    f.action='");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_LKP_TABLE)));
      out.print("';\n");

      out.print("\n");

      out.print("    f.submit();\n");

      out.print("\n");

      out.print("}\n");

      out.print("\n");

      // do_submit clears doit, copies the map id, then picks target and doit by action code: view
      // and edit post to the detail page; delete posts back to this console with the incoming back
      // link, and only after the user confirms; any other code shows an alert and submits nothing.
      out.print("function do_submit(type, ctm_id)\n");

      out.print("{\n");

      out.print("    var f = document.ctm_sel_form;\n");

      out.print("    f.doit.value = '';\n");

      out.print("    f.ctm_id.value = ctm_id;\n");

      out.print("\n");

      out.print("    if (type == '");
      out.print(String.valueOf(sVIEW));
      out.print("')\n");

      out.print("    {\n");

      out.print("        f.doit.value = '");
      out.print(String.valueOf(sVIEW));
      out.print("';\n");

      out.print("        f.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
      out.print("';\n");

      out.print("    }\n");

      out.print("    else if (type == '");
      out.print(String.valueOf(sEDIT));
      out.print("')\n");

      out.print("    {\n");

      out.print("        f.doit.value = '");
      out.print(String.valueOf(sEDIT));
      out.print("';\n");

      out.print("        f.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
      out.print("';\n");

      out.print("    }\n");

      out.print("    else if (type == '");
      out.print(String.valueOf(sDELE));
      out.print("')\n");

      out.print("    {\n");

      out.print("        f.doit.value = '");
      out.print(String.valueOf(sDELE));
      out.print("'\n");

      out.print("        f.sBackLink.value = '");
      out.print(String.valueOf(tmpBackLink.getCurrent()));
      out.print("';\n");

      out.print("        f.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_CONSOLE)));
      out.print("';\n");

      out.print("        if (!confirm(\"Are you sure you want to delete the selected categorization map ?\"))\n");

      out.print("            return;\n");

      out.print("    }\n");

      out.print("    else\n");

      out.print("    {\n");

      out.print("        alert (\"invalid type: \" + type);\n");

      out.print("        return;\n");

      out.print("    }\n");

      out.print("\n");

      out.print("    f.submit();\n");

      out.print("}\n");

      out.print("\n");

      out.print("// checkbox related stuff\n");

      // submit_action_form stops with an error message when no radio button is selected, otherwise
      // it passes the selected map id to do_submit.
      out.print("function submit_action_form(type)\n");

      out.print("{\n");

      out.print("    var f = document.ctm_sel_form;\n");

      out.print("    var sel_radio = get_selected_radio(f.radio_ctm_id);\n");

      out.print("\n");

      out.print("    if (sel_radio == null)\n");

      out.print("    {\n");

      out.print("        showError(\"" + ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_CATEGORIZATION_MAP).toString() + "\");\n");

      out.print("        return;\n");

      out.print("    }\n");

      out.print("\n");

      out.print("    do_submit(type, sel_radio.value);\n");

      out.print("}\n");

      out.print("\n");

      // getCtgPrivs gets one case for each categoryData entry, returning that entry's value for
      // its key, and returns an empty string for any other id.
      out.print("function getCtgPrivs(ctg_id)\n");

      out.print("{\n");

      out.print("    switch (ctg_id)\n");

      out.print("    {\n");

for (java.util.Iterator listIter = categoryData.keySet().iterator(); listIter.hasNext();)
{
    ctgid = (String) listIter.next();
    out.println("        case \"" + ctgid + "\":\n" +
                "            return \"" + categoryData.get(ctgid) + "\";");
}

      out.print("\n");

      out.print("        default:\n");

      out.print("            return \"\";\n");

      out.print("    }\n");

      out.print("}\n");

      out.print("\n");

      out.print("</script>\n");

      out.print("\n");

      // Adds the table bean's form markup for this page.
      out.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("\n");

      out.print("<!-- start footer -->\n");

      out.print("\n");

    } else {
      // Without privilege only a warning paragraph is shown; the valid flag is then set back to
      // true, so the next page served with this context starts out valid.
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true);
    }

    ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));


      out.print("\n");

      out.print("\n");

      out.print("<script>\n");

      out.print("if (null != initialTime)\n");

      out.print("{\n");

      // Client time is the gap between initialTime and the moment this footer script runs.
      out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");

      out.print("}\n");

    // The server time is appended to the client string and recorded for this page; any failure
    // here is printed and swallowed so the footer still renders.
    try
    {
      tm.stop();
      out.println("sPerformance += \"[Server (ms): "+tm.getDiff()+"]\";");
      AustinPerformance.update(subMenu,tm.getDiff());
    }
    catch(Throwable tt)
    {
       tt.printStackTrace();
    }

      out.print("\n");

      out.print("// alert(sPerformance);\n");

      out.print("</script>\n");

      out.print("\n");

      // Bottom row of the current look.
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

      out.print("       \n");

      out.print("\n");

      out.print("</body>\n");

      out.print("</html>\n");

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

    } catch(Throwable t) {
        // Any throwable from the page body ends in a script that sends the top window to the
        // static error page. Throwables that are not an AustinException are logged first. When
        // exception_visible is "true" and the user is an Austin user, the stack trace is shown
        // through showError instead of the redirect; the finally prints whichever message results,
        // even if building it failed.
        String message = "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" +
            Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
    try {
      if (!(t instanceof AustinException)) {
        Logger l = Logger.getLogger("jsp.footer");
        l.error("Not an AustinException", t);
      }
      if ( "true".equals(Configuration.getValue("exception_visible", ""))
           && ctx.isAustin() ) {
        CharArrayWriter cw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(cw);
        t.printStackTrace(pw);
        message = UtilBean.showError(ctx, cw.toString());
        pw.close();
      }
    } catch (Throwable tt) {}
    finally
    {
    out.println(message);
    }
    } finally {
    // Runs on every path: cleans up the page's DB state, closes the Page:: perf section, then
    // writes the perf log in its own transaction; a failure rolls that transaction back and is
    // logged, and cleanUp runs once more either way.
    try {
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
    } catch(Throwable t) {
      ctx.getDBContext().rollback();
      t.printStackTrace();
      Logger l = Logger.getLogger("jsp.footer");
      l.error("Performance: rollback", t);
    } finally {
      ctx.getDBContext().cleanUp();
    }

    // Pairs with registerJSP at the start of the page.
    FuzaoThread.unregisterThread();
    }

    // A forward queued in the GUI context during the page replaces everything rendered: the buffer
    // is cleared and the request forwarded.
    if ((null != ctx) && (null != ctx.getGUIContext())
        && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer paramUrl = new StringBuffer("");
        HashMap hmParam = ctx.getGUIContext().getJSPForwardParams();
        // Parameters are appended as ?name=value for the first entry and &name=value for each
        // later one, in the map's iteration order.
        if (null != hmParam && hmParam.size() > 0)
        {
            int i = 0;
            Set entries = hmParam.entrySet();
            for (Iterator it = entries.iterator(); it.hasNext(); i++)
            {
                Map.Entry entry = (Map.Entry) it.next();
                String paramName = (String) entry.getKey();
                String paramValue = (String) entry.getValue();
                if (0 == i)
                    paramUrl.append("?" + paramName + "=" + paramValue + "");
                else{
                    paramUrl.append("&" + paramName + "=" + paramValue + "");
                }                
            }
        }
        // The query part is turned into UTF-8 bytes and each byte read back as one ISO8859-1
        // character, so a non-ASCII character such as é becomes two characters in the forwarded
        // URL.
        String forwardUrl = ctx.getGUIContext().getJSPForwardURL()
                                                  + new String(paramUrl.toString().getBytes("UTF-8") ,"ISO8859-1");
        // The forward URL is cleared before forwarding so it does not fire again on a later
        // request using this context.
        ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(forwardUrl);
        return;
    }

      out.print("\n");

      out.print("\n");

      out.print("\n");

    } catch (Throwable t) {
        // Break out of tags
        while (out != null && out != out_) {
            out = pageContext.popBody();
        }
        ((PageContextImpl)pageContext).handlePageException(t);
    }
}

}
