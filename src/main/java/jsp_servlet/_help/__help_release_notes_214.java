/*
 * Renders a help page with fixed release notes for version 2.1.4, as a JSP compiled into a
 * WebLogic servlet. _jspService runs one pipeline: it turns off caching, gets or creates the
 * per-session AustinContext, sends users who are not logged in to the login page, checks view
 * access for the page object in subMenu, and then writes the header, breadcrumb, session-timeout
 * script, body and footer. The AustinContext carries security, locale, look, performance log and
 * database state through every step. Afterwards the performance log is closed and the database
 * work is committed or rolled back, and a pending forward URL in the GUI context replaces the
 * rendered output.
 */
package jsp_servlet._help;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.help.HelpTools;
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
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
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

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

/** $Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_214.jsp#1 $
  *
  * Help Component / 2.1.4
  *
  *
  * @version $Name:  $
  *
  */

final public class __help_release_notes_214 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Page object id used as the key for every ctx lookup in this class: URL, page id, title,
	 * menu, access action, activity log and performance statistics. It is static, so all requests
	 * and threads share it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO ;

    final static java.lang.String  cvsHeader    =
         "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/help/help_release_notes_214.jsp#1 $"; //$NON-NLS-1$

    final static java.lang.String  cvsTagName   =
         "$Name:  $"; //$NON-NLS-1$

    /**
     * Asks the container whether the JSP source or any of its seven included fragments has changed
     * since the timestamps recorded here. It returns true at the first stale resource, which lets
     * the container regenerate the servlet. The cast assumes the servlet context implements
     * WebLogic's StaleChecker.
     */
    public boolean _isStale() {

        StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();
        Object curr;
        long stale;

    if (sc.isResourceStale("/help/help_release_notes_214.jsp",1112126341000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/help/help_header.jsp.include",1112126341000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/help/help_footer.jsp.include",1112126341000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
        return false;
    }

    /**
     * Static version of the same check for callers that hold a StaleChecker but no instance. Its
     * resource list must match the list in _isStale, or the two checks will disagree about
     * staleness.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {

        Object curr;
        long stale;

    if (sc.isResourceStale("/help/help_release_notes_214.jsp",1112126341000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/help/help_header.jsp.include",1112126341000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/help/help_footer.jsp.include",1112126341000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
        return false;
    }
    
    /**
     * Two nested try blocks do the work. The outer one passes any Throwable to the container's
     * page-exception handling. The inner one, starting after the login check, renders the page and
     * has its own error footer and database cleanup.
     */
    public void _jspService(HttpServletRequest request,HttpServletResponse response)
        throws java.io.IOException, ServletException {
        getServletConfig().getServletContext();

    __help_release_notes_214 page = this;

        // Output is buffered in 65536 bytes with auto-flush. out.clear() can drop the page text
        // only while that text is still in the buffer.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(page, request, response, null, 
            true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Keeps the page's own writer so that the outer catch can pop any nested body writers back to
    // it before handling an exception.
    JspWriter __page_jspwriter_new = out;
    // With create set to true, a session always exists, so the session attribute lookups and the
    // synchronized block below never act on a null session.
    HttpSession session = request.getSession(true);

        try {
// Template text from the JSP and its included fragments. The prints of blank lines are whitespace
// left between directives and scriptlets.
out.print("<!-- \n" );
out.print("-- Examplesoft Confidential\n" );
out.print("-- OCO Source Materials\n" );
out.print("-- 5724-I68.\n" );
out.print("-- (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved.\n" );
out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n" );
out.print("-- restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n" );
out.print("--> \n");
out.print("\n");
out.print("");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n\n");
out.print("\n");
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

// clear the cache
	response.setHeader ("Pragma", "no-cache");
	// The three headers together cover HTTP/1.0 and HTTP/1.1 caches, with an already-expired date.
	// Each view therefore reaches the server and goes through the login and access checks again.
	response.setHeader ("Expires", "-1");
	response.setHeader ("Cache-Control", "no-cache");
out.print("\n\n");
out.print("\n\n");


// The content type is set after text has been printed. This works only because that text is still
// in the page buffer and the response is not yet committed.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");
 

   AustinContext  ctx = null;
   // Double-checked creation. The unlocked read is the fast path. The second read inside the
   // session lock picks up a context that a concurrent request of the same session may have just
   // stored, so one session never ends up with two AustinContext objects under "ctx".
   ctx = (AustinContext)session.getAttribute("ctx");
   if(ctx == null)
   {
       synchronized(session)
       {
           ctx = (AustinContext)session.getAttribute("ctx");
           if(ctx == null)
           {
               ctx = new AustinContext(); 
               session.setAttribute("ctx", ctx);
           }
       }
   }
out.print("\n");


    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    // s records whether the request carries trigo_login. It decides both whether the context is
    // initialised from this request and whether the current URL is kept for after login.
    String s = StringUtils.checkString(
        fuzaoRequest.getParameter("trigo_login"), null);


if (null != s)
{
   // Only a request that carries trigo_login reinitialises the session context from request data.
   // Other requests reuse whatever the context already holds.
   ctx.initializeContextFromRequest(fuzaoRequest);
}


// has this user logged in?
if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {

    // tempURL stays null unless this page is the secure invoker page or the request carried
    // trigo_login. In that case it becomes the request URI plus "?" and the query string when one
    // exists, for example "/x.jsp?trigo_login=1". Storing null clears any forward URL left by an
    // earlier request.
    String tempURL = null;
    if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != s)
    {
         tempURL = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
    }
    ctx.getGUIContext().setJSPForwardURL(tempURL);
out.print("\n");



	// Discards the buffered template text so the login page starts with an empty response. The
	// return comes before the rendering try, so no performance entry is opened or closed and no
	// database cleanup runs on this path.
	out.clear();
	pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) ));
        return;
}

try
{
    // Registers the page URL with the current thread and opens the "Page::" performance entry. The
    // finally block at the end of the inner try closes both, by ending that entry and calling
    // unregisterThread.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // A page is refused when the user lacks the "<pageId>__view" action, unless subMenu is one of
    // the listed exempt pages. Pages flagged as Austin-only are also refused to users who are not
    // Austin users.
    boolean validP = true;
    if (
            subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT 
            && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) 
            && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
            && subMenu != ResourceList.PAGE_OBJ_RENDERER 
            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP 
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        )
    {
        validP = false;
    }

    if (ctx.getPageAustinOnlyFlag(subMenu))  // an austin-only page
    {
         if (!ctx.isAustin())  // a customer user
         {
              validP = false;
         }
    }

    // A refusal marks the context invalid only for page ids that do not start with "HELP_". For
    // example, a page id of "HELP_INTRO" gives indexOf 0, so a help page still renders its body
    // without the privilege.
    if (!validP && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
    {
         ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu); 

    // The context's company id is captured here and used later as the company logged for Austin
    // users in the activity record.
    int tmp1 = ctx.getCompanyId();

out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("<!-- \n" );
out.print("-- Examplesoft Confidential\n" );
out.print("-- OCO Source Materials\n" );
out.print("-- 5724-I68.\n" );
out.print("-- (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved.\n" );
out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n" );
out.print("-- restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n" );
out.print("--> \n");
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
out.print("\n\n\n");

out.print("<!-- i18n_begin by dev_a, 2004-07-19 -->\n");
out.print("\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
out.print("<!-- i18n_end by dev_a, 2004-07-19 -->\n");
out.print("\n\n");
out.print("\n");
out.print("");

// Stays empty unless the GB18030_enabled setting is "on" (the default is "off"). When set, it adds
// an inline font-family style to the table cell in the popup built by show().
String gb18030_style_display = "";
if ( "on".equals(common.util.Configuration.getValue("GB18030_enabled", "off")) ) {
gb18030_style_display = "style=\"font-family:宋体-18030\"";
}
out.print("\n");
out.print("\n");
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
out.print("\n");
out.print("\n");
// show() copies the selected option's text into a popup. It first shows the popup at 0,0 to
// measure scrollWidth, then hides it and shows it again at that width beside the element.
// window.createPopup exists only in Internet Explorer.
out.print("<script language=\"JavaScript\">\n");
out.print("    var pagectx = new Object();\n");
out.print("    // i18n_begin by dev_b, 2004-07-12\n");
out.print("    var oPopup = window.createPopup();\n");
out.print("function show(obj)\n");
out.print("{   \n");
out.print("    \n");
out.print("    var display='");
out.print("<table><tr><td nowrap ");
out.print(gb18030_style_display);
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
out.print("    oPopup.show(0, 0, 0, 25); \n");
out.print("    var realWidth= popupBody.scrollWidth;\n");
out.print("    // Hides the dimension detector popup object.\n");
out.print("    oPopup.hide(");
out.print("); \n");
out.print("    \n");
out.print("    var lefter2 = event.offsetY+0;\n");
out.print("    var topper2 = event.offsetX+0; \n");
out.print("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n");
out.print("}\n");
out.print("//i18n_end\n");
out.print("</script>\n");
out.print("\n");
out.print("\n");
// initialTime is assigned again here, and the footer script measures client time from the latest
// assignment.
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

         

	// The footer stops timez and reports its difference as the server time, both in the page
	// script and to AustinPerformance.
	AustinTimer timez = new AustinTimer();

        // Set the locale from the request parameter
        if (null != fuzaoRequest.getParameter("locale"))
        {
            // The value is split on "_". The first token becomes the language, the second is
            // passed as the Locale country and the third as the variant. For example,
            // "en_US_POSIX" gives Locale("en", "US", "POSIX") and "fr" gives Locale("fr", "", "").
            // Tokens after the third are ignored, and an empty value gives an all-empty Locale.
            String tempCompleteLocale = fuzaoRequest.getParameter("locale");
            String varSubLang = "";
            String varLang    = "";
            String country    = "";
            StringTokenizer staLocale = new StringTokenizer(tempCompleteLocale, "_");
            if (staLocale.hasMoreTokens())
            {
                varLang = staLocale.nextToken();
                if (staLocale.hasMoreTokens())
                {
                    varSubLang = staLocale.nextToken();
                    if (staLocale.hasMoreTokens())
                    {
                        country = staLocale.nextToken();
                    }
                }
            }

            ctx.getLocaleContext().setLocale(new Locale(varLang, varSubLang, country));
        }


        

        /* Is log tracking on? */
int ltflag=((IUserData)ctx.getSecurityContext()).getLogFlag();

// Only the lowest bit of the log flag turns activity logging on. For example, a flag of 3 logs the
// visit and a flag of 2 does not.
if ( ((ltflag & 1) == 1) )
{
	int userid = ((IUserData)ctx.getSecurityContext()).getUserId();
	int compid;
	{
	   // Austin users are logged under the context's company captured earlier. Customer users are
	   // logged under the company in their own user data.
	   if (ctx.isAustin())
	      compid = tmp1;
	   else
	      compid = ((IUserData)ctx.getSecurityContext()).getCompanyId();
	}

    // Records one activity row per page view, holding user, company, this page object and the
    // current time.
    GenSecLogUseractivityTable.insert(ctx,
         new GenSecLogUseractivity(userid, compid, subMenu, new Date()));
}

        /* track which page the user is in */
        ctx.getLocalContext().setPage(subMenu);
 
        /* update entered path */
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

      /* we get the display_look variable in the query string */

      if ( null != fuzaoRequest.getParameter("display_look") )
      {
          // Rebuilds the look from the display_look parameter before anything reads it. The
          // stylesheet, paragraphs and bottom row later in this request use the rebuilt look.
          ctx.getGUIContext().buildLook(
                  fuzaoRequest.getParameter("display_look"));
      }

out.print("\n");
out.print("\n");
out.print("<html ");
// The bidi test reads the locale after the locale parameter may have changed it, so a request with
// a right-to-left locale gets dir="RTL" on this same page.
if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale ())) {
	     out.print(" dir=\"RTL\" ");
}
out.print(">\n");
out.print("<head>\n");
out.print("<title>");
out.print(Tools.displayTitle(ctx,subMenu) );
out.print("</title>\n");
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" );
out.print(Const.CHARSET_VALUE);
out.print("\">\n");
out.print("\n");
out.print(UtilBean.getHeadFont() );
out.print("\n");
out.print("<script src=\"/js/tools.js\"></script>\n");
out.print("\n");
out.print("");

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
out.print("");


out.print("\n");
out.print("\n");
// The look's stylesheet is written after the fixed menu skins, so its rules come later in the
// head.
out.print(ctx.getGUIContext().getLook().getStyleSheet());
out.print("\n");
out.print("\n");
out.print(UtilBean.getAppFont(ctx) );
out.print("\n");
out.print("\n");

    // warn the user one sixth of the inactive interval before the session expires
    int mx = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // The warning fires (mx - mx2) seconds after the last post. With the default mx = 1800, mx2 =
    // 300, so the scripts wait 1500000 ms and the message says 300 / 60 = 5 minutes. Integer
    // division rounds down: mx = 100 gives mx2 = 16, a wait of 84000 ms and a message of 0
    // minutes.
    int mx2 = mx / 6;  

out.print("\n");
out.print("<script language=\"JavaScript\">\n");
out.print("\n");
out.print("\n");
// Each timeout function compares the time since the last post with the threshold. If the threshold
// is reached, it asks the user and submits a form to /blank.jsp, then schedules itself a full
// interval later. If not, it reschedules for the time that remains.
out.print("    setLastPostTime();\n");
out.print("    function resetTrigoSessionIE4()\n");
out.print("    {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print(")\n");
out.print("        {\n");
out.print("            if (window.confirm(\"");
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(mx2/60) + ""}))) );
out.print("\"))\n");
out.print("            {\n");
out.print("                var f = document.reset_session_form;\n");
out.print("                f.submit();\n");
out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print(");\n");
out.print("            }\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n");
out.print("\n");
out.print("    function resetTrigoSessionPopup(a) {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print(String.valueOf((mx-mx2) * 1000));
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
// The message is escaped twice because it ends up inside a double-quoted script string, which is
// itself inside a single-quoted string passed to writeln. Each level needs its own escaping.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(mx2/60) + ""})))) );
out.print("\"))');\n");
out.print("            reset_session_window.document.writeln('    {');\n");
out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print(");');\n");
out.print("            reset_session_window.document.writeln('    }');\n");
out.print("            reset_session_window.document.writeln('<\\/script>');\n");
out.print("            reset_session_window.document.writeln('</body></html>');\n");
out.print("            reset_session_window.close();\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n");
out.print("\n");
// The IE4 branch posts through a hidden iframe in this page. Other browsers open a small popup
// window that carries its own form and confirm script, and then close it.
out.print("    if (IE4)\n");
out.print("    {\n");
out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print(");\n");
out.print("    }\n");
out.print("    else\n");
out.print("    {\n");
out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((mx-mx2) * 1000));
out.print(");\n");
out.print("    }\n");
out.print("</script>\n");
out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
out.print("\n");
out.print(UtilBean.getToolbarPos(ctx));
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

       // build the breadcrumb path from the current menu up to the root
       StringBuffer path_of_active_page = new StringBuffer();
       StringBuffer tail = new StringBuffer();
       TopMenu2 tm = ctx.getMenu(subMenu);
       // The colour scheme comes from the starting menu, and its separator image is reused for
       // every level of the path.
       IColorScheme icsLeftMid = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());

       path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
       tail.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
       tail.append("<b><font color='#111111'>").append(tm.getMainPageName(ctx)).append("</font></b></td>");
       while(tm.getParentMenu() != null)
       {
           TopMenu2 pTM = tm;
           tm = pTM.getParentMenu();
           String parentName = (tm.getParentMenu() == null) ? tm.getName() : tm.getMainPageName(ctx);
           StringBuffer leftpart = tail;
           tail = new StringBuffer();
           tail.append("<td valign='middle' nowrap style='font-size:7pt'>")
                .append("<a target=rightframe href='")
                .append(ctx.getPageURL(tm.getMainPageId()))
                .append("'><b><font color='#111111'>")
                .append(parentName)
                .append("</font></b></a></td>")
                .append("<td valign='middle'>")
                .append(icsLeftMid.getSeparatorImgTag(ctx)).append("</td>")
                .append(leftpart);
       }
       path_of_active_page.append(tail);
       path_of_active_page.append("</tr></table>");

out.print("\n");
out.print("\n");
out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
out.print("\n");
out.print("<script language='JavaScript'>\n");
out.print("\n");
out.print("var page_bookmark_mylinks_extra = '';\n");
out.print("var page_bookmark_mylinks_title = '';\n");
out.print("var page_bookmark_mylinks_submenu_id = '';\n");

             // Pages flagged for adding publish a link to themselves into the left frame's
             // LastVisitedModule. The script checks each nested frame, three levels down from top,
             // for null before using it.
             if (ctx.getPageAddFlag(subMenu))
             {
                   StringBuffer bookmark_link = new StringBuffer();
                   bookmark_link.append("<a class=popupMenu target=rightframe href=\"")
                         .append(ctx.getPageURL(subMenu))
                         .append("\">")
                         .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                         .append(ctx.getPageTitle(subMenu))
                         .append("</td></a>");
out.print("\n");
out.print("   page_bookmark_mylinks_submenu_id = '");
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
out.print(StringUtils.escapeForJS(bookmark_link.toString()));
out.print("');\n");
out.print("           }\n");
out.print("        }\n");
out.print("    }\n");
out.print("");

             }
out.print("\n");
out.print("\n");
out.print("if (window.parent)\n");
out.print("{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.print("    {\n");
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The path is pasted into a double-quoted script string and set as the parent's
// path_of_active_page innerHTML. Its own attributes use single quotes so that they stay inside
// that literal.
out.print(path_of_active_page.toString());
out.print("\";\n");
out.print("    }\n");
out.print("}\n");
out.print("\n");
out.print("</script>\n");
out.print("\n");
out.print("");

      // The numeric page object and its string page id are written as hidden inputs, outside any
      // form.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

      // The header performance entry closes here and the body entry opens. The body entry is
      // closed after the valid or warning branch.
      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

      // An invalid context gets a warning paragraph instead of the body. setValid(true) then
      // restores the flag, so the next page in this session does not inherit the refusal.
      if (ctx.isValid())
      { 


out.print("\n");
out.print("\n");
out.print("<script>\n");
// Exposes two localised messages as properties of SMARTRENDERER for client scripts.
out.print("function smartrenderer()\n");
out.print("{\n");
out.print("  this.SYNC_FAIL_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
out.print("\";\n");
out.print("  this.ITEM_MODIFIED_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
out.print("\";\n");
out.print("  return this;\n");
out.print("}\n");
out.print("\n");
out.print("var  SMARTRENDERER = smartrenderer();\n");
out.print("</script>\n");
out.print("\n");
out.print("");

out.print("\n");
out.print("\n");
out.print("<script>\n");
out.print("// check if string has a space in it!\n");
out.print("// returns true if sText is a valid string\n");
// isStringValid rejects only null and empty text. search_text upper-cases the keyword before
// submitting and returns false so that the link does not navigate.
out.print("function isStringValid(sText) {\n");
out.print("\tif (sText == null || sText == \"\")\n");
out.print("        return false;\n");
out.print("\n");
out.print("    //    for (var i=0; i<sText.length; i++) {\n");
out.print("    //        var c = sText.charAt(i);\n");
out.print("    //        if (c == '')\n");
out.print("    //            return false;\n");
out.print("    //    }\n");
out.print("    return true;\n");
out.print("}\n");
out.print("\n");
out.print("function search_text() {\n");
out.print("    var f = document.search_form;\n");
out.print("    var text = f.input_text.value;\n");
out.print("    if (isStringValid(text)) {\n");
out.print("        f.input_text.value = text.toUpperCase();\n");
out.print("        f.submit();\n");
out.print("    }\n");
out.print("    else {\n");
out.print("        alert(\"Please provide a keyword to perform a search\");;\n");
out.print("    }\n");
out.print("    return false;\n");
out.print("\n");
out.print("}\n");
out.print("</script>\n");
out.print("\n");
out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
out.print("        <tr>\n");
out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
out.print("              <tr>\n");
out.print("\t\t\t\t      ");
out.print("  <td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>");
// The banner title comes from the help-intro message resource, not from the release number.
out.print(ctx.getMessage(ResourceList.GENERAL_INFO_HELP_INTRO).toString());
out.print("</b><br></td>\n");
out.print("                <td>\n");
out.print("<!--\n");
out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
out.print("                  <tr>\n");
out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
out.print("                    <td valign='middle' width='10' nowrap>\n");
out.print("                        <form name='search_form' method=post action='");
out.print(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH));
out.print("'>\n");
out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
out.print("                    </td>\n");
out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
out.print("                  </tr>\n");
out.print("                </table>\n");
out.print("\n");
out.print("-->\n");
out.print("                </td>\n");
out.print("              </tr>\n");
out.print("            </table>\n");
out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
out.print("          </td>\n");
out.print("        </tr>\n");
out.print("      </table>\n");
out.print("<br>");
       
out.print("\n");
out.print("\n");
// Fixed release-note content with anchors for the table of contents and links to the current and
// 2.1 notes pages. Its text is not localised.
out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
out.print("  <tr>\n");
out.print("    <td span class=\"body\">\n");
out.print("    <br><br>\n");
out.print("      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("  <tr>\n");
out.print("    <td span class=\"subtitle\">\n");
out.print("      <br><br><p>Acme Enterprise Version 2.1.4 Release Notes</p>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("  <tr>\n");
out.print("    <td span class=\"body\">\n");
out.print("      <p>\n");
out.print("<br>\n");
out.print("We\n");
out.print("are pleased to introduce Acme Enterprise version 2.1.4. This document contains\n");
out.print("information about new features introduced in this release, as well as\n");
out.print("additional notes to assist with ongoing use of the application.\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<b>Table of Contents</b><br>\n");
out.print("<ul>\n");
out.print("<li><a href=#new_features>New Features in Acme Enterprise Version 2.1.4</a>\n");
out.print("<li><a href=#notes>Additional Notes</a>\n");
out.print("</ul>\n");
out.print("<br>\n");
out.print("<b><a name=\"new_features\"></a><u>New Features in Acme Enterprise Version 2.1.4</u></b>\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("New\n");
out.print("features in Acme Enterprise v2.1.4 include implementation of data encryption\n");
out.print("for secure connections to the application, support for purchase order\n");
out.print("attachment");
out.print("s, and enhanced company activity history reporting.\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<b><i>*New* - Secured Communications</i></b><br>\n");
out.print("In this release, user connections and transactions via HTTP and FTP with Acme\n");
out.print("Applications are encrypted using the SSL protocol for secure communication over\n");
out.print("the network. This enhancement to the application does not alter any functional\n");
out.print("flows that existed previously in the product.\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<b><i>*New* - Purchase Order Attachments</i></b><br>\n");
out.print("Purchase order attachments may\n");
out.print("be received from CommerceOne into the Acme Application. These attachments may\n");
out.print("be viewed in the purchase order detail screen, and may also be exported from\n");
out.print("the application.\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<b><i>*Enhanced* - Company Activity History</i></b><br>\n");
out.print("The Company Activity History feature has been enhanced to incorporate over 40 types of events.\n");
out.print("Administrators may select events that are of general interest to all users.\n");
out.print("Individual users may also select and view a subset of these events in the\n");
out.print("Analysis | Company Activity screen.\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("");
out.print("<b><a name=\"notes\"></a><u>Additional Notes</u></b>\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<b><i>Uploading Images</i></b><br>\n");
out.print("Image feeds are not fully automated in the 2.1.4 release. In the interim, before this enhancement is made,\n");
out.print("please contact customer support for assistance with uploading images.\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<br>\n");
out.print("<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n");
out.print("<br>\n");
out.print("      </p>\n");
out.print("    </td>\n");
out.print("  </tr>\n");
out.print("</table>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n\n            <p>&nbsp;</p>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
 
            } // end if valid
            else
            {
                out.println(
                    ctx.getGUIContext().getLook().startParagraph(
                        subMenu,
                        "Warning",
                        -1));
                out.println(
                    "You do not have privilege to access this page." +
                    "<br>");
                out.println(
                    ctx.getGUIContext().getLook().endParagraph());
                // Resets the flag set by the access check, so the refusal applies only to this
                // rendering.
                ctx.setValid(true);
            }


    /* update exit path */
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
    
out.print("\n");
out.print("\n");
out.print("<script>\n");
// sPerformance starts with the client time measured from initialTime, and the server time is
// appended after it.
out.print("if (null != initialTime)\n");
out.print("{\n");
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
out.print("}\n");

    try
    {
        // Any failure in stopping the timer or updating the statistics is only printed, so the
        // bottom row and closing tags are still written.
        timez.stop();
        out.println("sPerformance += \"[Server (ms): " + timez.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timez.getDiff());
    }
    catch (Throwable t) { t.printStackTrace(); }

out.print("\n");
out.print("// alert(sPerformance);\n");
out.print("</script>\n");
out.print("\n");
out.print("");

   
// The look writes the bottom row for this page after the body or warning, whichever branch ran.
out.println(
    ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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

} // end try

catch (Throwable t)
{
   autoErrorFooter:
   {
      // The default error output is a script that sends the top window to the static error page.
      // It is appended after whatever part of the page was already written.
      String str = "<script language=\"JavaScript\">\n";

      str += "top.document.location.href = \"" +
             common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
             "\"\n";

      str += "</script>\n";
      try
      {
         // Only exceptions that are not AustinException are logged here.
         if (!(t instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);

         // When the exception_visible setting is "true" and the user is an Austin user, the stack
         // trace page from UtilBean.showError replaces the redirect script.
         if ("true".equals(Configuration.getValue("exception_visible","")) &&
             ctx.isAustin())
         {
            CharArrayWriter  c  = new CharArrayWriter(1000);
            PrintWriter      pw = new PrintWriter(c);

            t.printStackTrace(pw);
            str = UtilBean.showError(ctx, c.toString());

            pw.close();
         }
      }
      catch (Throwable tt)
      {} // ignore error in error logging!!!
      finally
      {
	 out.println(str);
      }
   }
} // catch
finally
{
  try
  {
   if (true)
   {
      // cleanUp first releases what rendering used. useTransaction then opens a fresh transaction,
      // so the performance dump runs inside it before commit.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();    // get a db connection
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit(); // commit changes
   }
  }
  catch (Throwable t)
  {
      // Any failure during the dump or commit rolls the transaction back. The inner finally runs
      // cleanUp in both cases.
      ctx.getDBContext().rollback();
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  }
  finally
  {
      ctx.getDBContext().cleanUp();
  }

  // Pairs with registerJSP at the start of the inner try. It runs after the page body, after the
  // error footer and after database cleanup.
  FuzaoThread.unregisterThread();
}

    if (null != ctx)
    {
        if (null != ctx.getGUIContext()) 
        {
            // A forward URL set in the GUI context while the page ran replaces the rendered
            // output.
            if (ctx.getGUIContext().isJSPForwardSet())
            {
                // The parameter map is joined as a query string, with "?" before the first pair
                // and "&" before the rest. For {a=1, b=2} this gives "?a=1&b=2" or "?b=2&a=1",
                // because HashMap iteration order is not defined. An empty or null map leaves
                // params empty.
                StringBuffer params = new StringBuffer("");
                HashMap hashMap = ctx.getGUIContext().getJSPForwardParams();
                if (null != hashMap && hashMap.size() > 0)
                {
                     String param_name;
                     String param_value;
                     int index = 0;
                     Set set = hashMap.entrySet();
                     for (Iterator itr = set.iterator(); itr.hasNext(); index++)
                     {
                           Map.Entry me = (Map.Entry)itr.next();
                           param_name = (String)me.getKey();
                           param_value = (String)me.getValue();
                           if (index == 0)
                           {
                                params.append("?" + param_name + "=" + param_value + "");
                           }
                           else
                           {
                                params.append("&" + param_name + "=" + param_value + "");
                           }
                     }
                }
                // The query string is turned into UTF-8 bytes and read back as ISO-8859-1, so each
                // non-ASCII character becomes one character per UTF-8 byte. For example, "é"
                // becomes the two characters "Ã©".
                String mURL = ctx.getGUIContext().getJSPForwardURL() + 
                    new String(params.toString().getBytes("UTF-8"), "ISO8859-1");
                // The forward URL is cleared before forwarding, so the next request on this
                // session does not forward again.
                ctx.getGUIContext().setJSPForwardURL(null);

	                out.clear();
	                pageContext.forward(mURL);
                return;
            }
        }
    }

out.print("\n");
out.print("\n");
out.print("\n");

}  // end try for the Session check

     catch( Throwable e) {
        // Pops nested body writers until out is the page's own writer again. Then WebLogic's
        // page-exception handling reports the error.
        for (; out != null && out != __page_jspwriter_new;)
            out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(e);
    }
}
}
