/*
 * Renders an admin report of how long one performance profile point takes. It reuses or creates
 * the session's AustinContext and sends users without a valid login to the login page. It then
 * checks view rights and writes a shared header with the session-timeout script and breadcrumb
 * path. The body holds a search form (company, profile point, bucket width, maximum duration) and
 * a bar chart of timings per bucket, with min, max, average and count beside it; PerfLogAnalyzer
 * supplies the figures and QueryExec the dropdown choices. The finally block ends the request's
 * perf log and dumps it inside a DB transaction, then a forward URL set on the GUI context is
 * followed.
 */
package jsp_servlet._ccd_perf;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.perf.common.PerfLogAnalyzer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.PerfLogEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.HTMLBarChart;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.NumberUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * <B>Description:</B>
 * This JSP page shows analysis report for some performance profile point.
 */
public final class __adm_perf_profile_analysis extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Every lookup on this page is keyed by this id: page URL, title, privilege object, menu node,
     * bookmark link and the user-activity row.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/perf/jsp/adm_perf_profile_analysis.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
    /**
     * Returns true as soon as the page source or any of its five include files is stale against
     * the recorded timestamps, so the container can reload the servlet; false only when all six
     * are current.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        AustinContext ctx = null;
        long startTime = 0;
        if (sc.isResourceStale("/ccd_perf/adm_perf_profile_analysis.jsp", 1112126383000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Static form of the same six staleness checks, taking the checker directly instead of reading
     * it from the servlet config.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        AustinContext ctx = null;
        long startTime = 0;
        if (sc.isResourceStale("/ccd_perf/adm_perf_profile_analysis.jsp", 1112126383000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Handles one request from start to end: login and privilege gate, header, report body or
     * warning, timing script, footer, then perf-log and DB cleanup and an optional forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        getServletConfig().getServletContext();
        AustinContext ctx = null;
        __adm_perf_profile_analysis page = this;

        // Output is buffered in 65536-char blocks. Anything written before a forward stays in the
        // buffer and can still be cleared as long as it fits.
        PageContext      pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);

        JspWriter        out = pageContext.getOut();
        JspWriter        printJspWriter = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read from and store into.
        HttpSession      session = request.getSession(true);

        try {

            out.print("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Company 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Company.\n-->\n\n");
 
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

    // Disable caching of this page
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");

            response.setContentType("text/html; charset="+Const.CHARSET_VALUE);

            out.print("\n");


            AustinContext ctx_obj_void_null_true_obj_void_null_to_store_in_ctx = (AustinContext)session.getAttribute("ctx");


            // The second read inside the session lock means two first requests arriving together
            // in one session end up sharing one AustinContext instead of each storing its own.
            if (ctx_obj_void_null_true_obj_void_null_to_store_in_ctx == null) { 
				synchronized(session) { 
				ctx_obj_void_null_true_obj_void_null_to_store_in_ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx_obj_void_null_true_obj_void_null_to_store_in_ctx == null) { 
            	ctx_obj_void_null_true_obj_void_null_to_store_in_ctx = (AustinContext)new AustinContext();
	            session.setAttribute ("ctx", ctx_obj_void_null_true_obj_void_null_to_store_in_ctx);
						}
					}
				
			}

       ctx = ctx_obj_void_null_true_obj_void_null_to_store_in_ctx;

 out.print("\n");

												FuzaoRequest reqFuzao = new FuzaoRequest(request);

												// Grab the login parameter
												String authUser = StringUtils.checkString(reqFuzao.getParameter("trigo_login"), null);
						
												// initialize the context when a login is submitted
												if (null != authUser) 
												{   
													ctx.initializeContextFromRequest(reqFuzao);
												}


												
												// An invalid security context sends the user to the
												// login page instead of rendering anything.
												if (!ctx.getSecurityContext().isValid()) 
												{
													String jspForwardUrl = null;
													// Only a login submission, or the secure-invoker
													// page, remembers the requested URL with its query
													// string so the user lands back here after logging
													// in; in every other case the stored forward URL is
													// reset to null.
													if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != authUser) 
														jspForwardUrl =  reqFuzao.getRequestURI() + (null == reqFuzao.getQueryString() ? "" : "?" + reqFuzao.getQueryString());
											 ctx.getGUIContext().setJSPForwardURL(jspForwardUrl);
                     		out.print("\n");

							// Clearing works because nothing has been flushed yet; the forward
							// then replaces the page output entirely.
							out.clear();       
								pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
							// This return comes before the inner try, so the perf-log dump, DB
							// cleanup and thread unregistering in its finally do not run on the
							// login path.
							return;
						}

						try {

                // Registering here is paired with unregisterThread at the end of the finally
                // block.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                ctx.getPerfLog().reset();
                // The outer "Page::" segment opened here is closed in the finally block, so it
                // brackets the whole render, including failed ones.
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

    boolean bNoPrivilege = false;
																		
		// True only when the page is none of the exempt pages and the user lacks the
		// "<pageId>__view" action.
		bNoPrivilege = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
														 subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
														 !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
														 subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
														 subMenu != ResourceList.PAGE_OBJ_RENDERER &&
														 subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
														 subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

    boolean bAustinOnlyFailed = false;
    // Pages flagged Austin-only fail this check for any user whose context is not Austin.
    bAustinOnlyFailed = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
																			
    // Pages whose id starts with "HELP_" never lose validity; for others the invalid flag switches
    // the body to the warning branch further down, which sets it back.
    if ((bNoPrivilege || bAustinOnlyFailed) &&
				!ctx.getPageId(subMenu).startsWith("HELP_")) 
        {
        ctx.setValid(false);
        }
																					

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
																	
                // Kept for the activity log below, where Austin users are logged under this
                // company rather than their own.
                int companyId = ctx.getCompanyId();

							out.print("\n\n");

						out.print("\n");
						
						out.print("\n");
out.print("<!-- \n"+
	  "-- Example Confidential\n"+
	  "-- OCO Source Materials\n"+
	  "-- 5724-I68.\n"+
	  "-- (C) Copyright Example Company 2000, 2004 - All Rights Reserved.\n"+
	  "-- US Government Users Restricted Rights - Use, duplication or disclosure \n" +
	  "-- restricted by GSA ADP Schedule Contract with Example Company.\n"+
	  "--> \n");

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
out.print("\n\n\n"+
    "<!-- i18n_begin by devuser1, 2004-07-19 -->\n\n");
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
out.print("<!-- i18n_end by devuser1, 2004-07-19 -->\n\n");

						out.print("\n");
						out.print("\n");

    String fontfamily = "";
    // When GB18030 is switched on, the style attribute is spliced into the popup markup of the
    // show() script below.
    if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
        fontfamily = "style=\"font-family:宋体-18030\"";

out.print("\n\n"+
    "<script>var initialTime = (new Date()).valueOf();</script>\n"+
    "\n\n");
out.print("<script language=\"JavaScript\">\n"+
    "    var pagectx = new Object();\n"+
    "    // i18n_begin by devuser2, 2004-07-12\n"+
    "    var oPopup = window.createPopup();\n");
// show() writes the selected option's text into a popup, shows it once at zero size to read its
// scroll width, hides it, then reopens it at that width beside the mouse.
out.print("function show(obj)\n"+
    "{   \n"+
    "    \n"+
    "    var display='<table><tr><td nowrap ");
out.print(fontfamily);
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"+
    "    display+=obj.options[obj.selectedIndex].text;\n"+
    "    display+='</td></tr></table>';\n"+
    "    oPopup.document.body.innerHTML =display; \n"+
    "    var popupBody = oPopup.document.body; \n"+
    "    // The following popup object is used only to detect what height the\n"+
    "    // displayed popup object should be using the scrollHeight property.\n"+
    "    // This is important because the size of the popup object varies\n"+
    "    // depending on the length of the definition text. This first\n"+
    "    // popup object is not seen by the user.\n"+
    "    oPopup.show(0, 0, 0, 25); \n"+
    "    var realWidth= popupBody.scrollWidth;\n"+
    "    // Hides the dimension detector popup object.\n"+
    "    oPopup.hide(");
out.print("); \n"+
    "    \n"+
    "    var lefter2 = event.offsetY+0;\n"+
    "    var topper2 = event.offsetX+0; \n"+
    "    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"+
    "}\n"+
    "//i18n_end\n"+
    "</script>\n\n");
// initialTime is set a second time here; this later value is the one the client timing script at
// the bottom subtracts from.
out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// Add a timer here for evaluating the performance
    AustinTimer ccdTimer = new AustinTimer();

// Add the "Locale" parameter in fuzao style, for example "zh_CN"
    String localeString = reqFuzao.getParameter("locale");
    // When the parameter is present it overrides the context locale for this and later pages;
    // StringTokenizer drops empty tokens, so "zh_CN" gives zh/CN/"" but "_CN" gives language CN,
    // and tokens after the third are ignored.
    if ( null != localeString )
    {
        String sLanguage = ""; 
        String sCountry = ""; 
        String sVariant = "";
        StringTokenizer st = new StringTokenizer(localeString,"_");
        if(st.hasMoreTokens())
        {
          sLanguage = st.nextToken();
          if(st.hasMoreTokens())
          {
             sCountry = st.nextToken();   
             if(st.hasMoreTokens())
             {
                sVariant = st.nextToken();   
             }
          }
        }
        ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant));      
    }   
    
    //insert this user's use activity to GEN_SEC_LOG_USERACTIVITY
    //It's controlled by the user's logflag.
    int companyId_user = 0;
    int userId_user = 0;
    // Only bit 0 of the log flag decides logging: a flag of 3 gives 1 and logs a row, a flag of 2
    // gives 0 and logs nothing.
    if (1 == (1 & ctx.getSecurityContext().getLogFlag()) )
    {
      userId_user = ctx.getSecurityContext().getUserId();
      // Austin users are recorded against the context's company, all others against the company in
      // their security context.
      companyId_user = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();
      GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId_user, companyId_user, subMenu, new Date()));
    }

	    ctx.getLocalContext().setPage(subMenu);
	    // The "Page::Header::" segment is closed right after the hidden page inputs, before the
	    // body segment starts.
	    ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
	    
		
						// for changing view panel "look"
						// usage is: ?display_look=JSP_OBJ_ADM_TEST__view
						if (null != reqFuzao.getParameter("display_look")) 
                        {
                        // Rebuilding the look here changes the stylesheet, the warning paragraph
                        // and the bottom row, which are all read from the look later in this
                        // request.
                        ctx.getGUIContext().buildLook(reqFuzao.getParameter("display_look"));
                        }

out.print("\n\n"+
    "<html ");
// The locale set from the request parameter above is already in effect here, so a bidi locale
// passed on the URL flips the page to right-to-left.
if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {

 out.print(" dir=\"RTL\" ");
}
out.print(">\n"+
    "<head>\n"+
    "<title>");
out.print(Tools.displayTitle(ctx, subMenu));
out.print("</title>\n"+
    "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"+
    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(Const.CHARSET_VALUE);
out.print("\">\n\n");
out.print(UtilBean.getHeadFont());
out.print("\n"+
    "<script src=\"/js/tools.js\"></script>\n"+
    "\n");

out.print("\n"+
    "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"+
    "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"+
    "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"+
    "\n"+
    "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"+
    "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"+
    "\n"+
    "<script>\n"+
    "function nyi() { alert('not yet implemented');}\n"+
    "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"+
    "//Menu.prototype.mouseHoverDisabled = true;\n"+
    "Menu.prototype.showTimeout = 250;\n"+
    "Menu.prototype.closeTimeout = 250;\n"+
    "</script>\n\n\n");
out.print("\n\n");
out.print(ctx.getGUIContext().getLook().getStyleSheet());
out.print("\n\n");
out.print(UtilBean.getAppFont(ctx));
out.print("\n\n");

    // session timeout in seconds; the reset prompt is shown one sixth before it expires
    int sessionId = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // With the default 1800 s, step is 300 and the prompt fires after (1800-300)*1000 = 1,500,000
    // ms, saying 300/60 = 5 minutes are left; with 1000 s, step is 166 and integer division makes
    // the message say 2 minutes.
    int step = sessionId/6;
out.print("\n"+
    "<script language=\"JavaScript\">\n"+
    "\n"+
    "\n"+
    "    setLastPostTime();\n"+
    "    function resetTrigoSessionIE4()\n"+
    "    {\n"+
    "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
    "        if (timeSinceLastPost >= ");
out.print((sessionId-step)*1000);
out.print(")\n"+
    "        {\n"+
    "            if (window.confirm(\"");
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(step/60)+""}))));
out.print("\"))\n"+
    "            {\n"+
    "                var f = document.reset_session_form;\n"+
    "                f.submit();\n"+
    "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((sessionId-step)*1000);
out.print(");\n"+
    "            }\n"+
    "        }\n"+
    "        else\n"+
    "        {\n"+
    "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((sessionId-step)*1000);
// The printed script subtracts the time since the last post, so a page that posted recently waits
// only for the remainder before checking again.
out.print("-timeSinceLastPost);\n"+
    "        }\n"+
    "    }\n"+
    "\n"+
    "    function resetTrigoSessionPopup(a) {\n"+
    "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
    "        if (timeSinceLastPost >= ");
out.print((sessionId-step)*1000);
out.print(")\n"+
    "        {\n"+
    "            h = 100;\n"+
    "            w = 100;\n"+
    "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"+
    "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"+
    "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"+
    "                \n"+
    "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"+
    "            reset_session_window.document.writeln('<html><body>');\n"+
    "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"+
    "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"+
    "            reset_session_window.document.writeln('    if (window.confirm(\"");
// The message is escaped twice because it sits in a JavaScript string that is itself written by
// writeln into another JavaScript string inside the popup.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(step/60)+""})))));
out.print("\"))');\n"+
    "            reset_session_window.document.writeln('    {');\n"+
    "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"+
    "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((sessionId-step)*1000);
out.print(");');\n"+
    "            reset_session_window.document.writeln('    }');\n"+
    "            reset_session_window.document.writeln('<\\/script>');\n"+
    "            reset_session_window.document.writeln('</body></html>');\n"+
    "            reset_session_window.close();\n"+
    "        }\n"+
    "        else\n"+
    "        {\n"+
    "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((sessionId-step)*1000);
out.print("-timeSinceLastPost);\n"+
    "        }\n"+
    "    }\n"+
    "\n"+
    "    if (IE4)\n"+
    "    {\n"+
    "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"+
    "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"+
    "        document.writeln(\" action='/blank.jsp'></form>\");\n"+
    "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((sessionId-step)*1000);
out.print(");\n"+
    "    }\n"+
    "    else\n"+
    "    {\n"+
    "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((sessionId-step)*1000);
out.print(");\n"+
    "    }\n"+
    "</script>\n"+
    "\n");

out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"+
    "\n");

out.print(UtilBean.getToolbarPos(ctx));

out.print("\n\n");
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
out.print("\n"+
    "<style type=\"text/css\">\n"+
    ".coolButton\t{width: 20; height: 20; margin: 1px;}\n"+
    "</style>\n\n"+
    "</head>\n\n"+
    "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Build the breadcrumb path from the current menu up to the top menu
StringBuffer path = new StringBuffer();
// The breadcrumb is built by prepending: each parent link plus a separator is put in front of what
// exists so far, so for page P under menu B under top menu T the row reads T, B, P, and only P is
// not a link.
StringBuffer htmlTemp = new StringBuffer();
TopMenu2 sm = ctx.getMenu(subMenu);

String colorSchemeName = sm.getColorSchemeName();
// The current menu's color scheme supplies the separator image placed between breadcrumb entries.
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(colorSchemeName);

path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

String subMenuName = sm.getMainPageName(ctx);
htmlTemp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

htmlTemp.append("<b><font color='#111111'>"); 
htmlTemp.append(subMenuName);
htmlTemp.append("</font></b></td>");

while (sm.getParentMenu() != null) {
        sm = sm.getParentMenu();
        // The top-level menu shows its own name; every level below it shows its main page name.
        subMenuName = null==sm.getParentMenu()? sm.getName() : sm.getMainPageName(ctx);
                                        
        StringBuffer temp = htmlTemp;
        htmlTemp = new StringBuffer();
        htmlTemp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        htmlTemp.append(ctx.getPageURL(sm.getMainPageId()));
        htmlTemp.append("'><b><font color='#111111'>"); 
        htmlTemp.append(subMenuName);
        htmlTemp.append("</font></b></a></td>");
        htmlTemp.append("<td valign='middle'>"+colorScheme.getSeparatorImgTag(ctx)+"</td>");
        htmlTemp.append(temp);
}

path.append(htmlTemp);
path.append("</tr></table>");

out.print("\n\n"+
    "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");

out.print("<script language='JavaScript'>\n\n");
out.print("var page_bookmark_mylinks_extra = '';\n");
out.print("var page_bookmark_mylinks_title = '';\n");
out.print("var page_bookmark_mylinks_submenu_id = '';\n");

// Pages with the add flag register a bookmark link with the left frame's last-visited module, and
// each frame level is null-checked so the script does nothing outside the usual frameset.
if (ctx.getPageAddFlag(subMenu))
{
        String pagetitle = ctx.getPageTitle(subMenu);
    String s = "<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">"+
                                       "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
                                  pagetitle+"</td></a>";

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(ctx.getPageId(subMenu));
out.print("';\n"+
    "   var trigoframe = top.frames[0];\n"+
    "    if (trigoframe != null)\n"+
    "    {\n"+
    "        var contentframe = trigoframe.frames[0];\n"+
    "        if (contentframe != null)\n"+
    "        {\n"+
    "           var leftfrm = contentframe.frames[0];\n"+
    "           if (leftfrm != null\n"+
    "               && leftfrm.LastVisitedModule != null\n"+
    "               && leftfrm.LastVisitedModule.instance != null)\n"+
    "           {\n"+
    "               leftfrm.LastVisitedModule.instance.addLink('");
out.print(subMenu);
out.print("', '");
out.print(StringUtils.escapeForJS(s));
out.print("');\n"+
    "           }\n"+
    "        }\n"+
    "    }\n");
}
 
out.print("\n\n"+
    "if (window.parent)\n"+
    "{\n"+
    "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"+
    "    {\n"+
    "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The finished breadcrumb replaces the contents of the parent window's path element, when that
// element exists.
out.print(path.toString());
out.print("\";\n"+
    "    }\n"+
    "}\n"+
    "\n"+
    "</script>\n"+
    "\n");
out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");

	    // The "Page::Body::" segment opened next is closed after the if/else below, so it is
	    // recorded for both the report and the warning.
	    ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
	    
	    ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
	    
            // The invalid flag comes from the privilege checks above; the else branch prints the
            // warning and sets the context valid again so the session-held context is not left
            // invalid.
            if (ctx.isValid()) {

                    out.print("\n\n<script>\n"+
    "function smartrenderer()\n"+
    "{\n"+
    "  this.SYNC_FAIL_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
out.print("\";\n"+
    "  this.ITEM_MODIFIED_JS = \"");
out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
out.print("\";\n"+
    "  return this;\n"+
    "}\n\n"+
    "var  SMARTRENDERER = smartrenderer();\n"+
    "</script>\n");

    //
    // JavaScript for validating input fields
    //
    out.print("\n"+
    "<script language=\"JavaScript\">\n"+
    "function check_profile_analysis_search_form()\n"+
    "{\n"+
    "    var f = document.po_search_form;\n"+
    "    var s = \"\";\n"+
    "    if (s == \"\")\n"+
    "        return true;\n"+
    "    showFormError(s);\n"+
    "    return false;\n"+
    "}\n"+
    "</script>\n\n");
    // An absent profile name or company code is passed on as null to the analyzer calls.
    String profileName = reqFuzao.getParameter("profile_name");
    String companyCode = reqFuzao.getParameter("company_code");
    int duration = StringUtils.checkInt(reqFuzao.getParameter("max_duration"), 2000);
    int interval = StringUtils.checkInt(reqFuzao.getParameter("interval_length"), 50);
    // With the defaults this is 2000/50 = 40 buckets; every duration offered in the form divides
    // evenly by every interval offered, and an interval of 0 would throw ArithmeticException,
    // which the catch below turns into the error redirect.
    int intervalNum = duration/interval;

    // Retrieve statistic overview of all profile entries
    HashMap statistics = PerfLogAnalyzer.getStatistics(ctx, profileName, companyCode, null, null, null);

    // Specifically retrieve the COUNT number within the result set
    int count = -1;
    // When no statistics come back, count stays -1, the stats table is left out and every
    // percentage below shows 0.
    if (null != statistics)
        count = StringUtils.checkInt((String)statistics.get(PerfLogEnum.COUNT_ENUM.db), 0);

    // Retrieve a histogram of intervalNum intervals from 0 ms up to duration ms
    int freq[] = PerfLogAnalyzer.getFrequencies(ctx, profileName, companyCode, null, null, null, 0, duration, intervalNum, -1);

    out.print("\n"+
    "<form method=post name=profile_analysis_search_form action=\"");
out.print(Tools.getURL(ctx, subMenu));
out.print("\""+
    " onsubmit='return check_profile_analysis_search_form()'>\n"+
    "<input type=hidden name=doit value=search>\n");

    TableBean search_table_bean = new TableBean(null, ctx, subMenu,
    ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString(), 4, null, null, "");

    String row_search[] = new String[4];
    String selectValues[],selectLabels[];
    
    //Get all companies that have performance entries
        row_search[0] = ctx.getMessage(ResourceList.PERFORMANCE_INFO_COMPANY).toString();

        String perfCmp[][] = QueryExec.getPerfCmpList(ctx);
                    int len = perfCmp.length;
                    selectValues   = new String[len+1];
                    selectLabels = new String[len+1];
            // Entry 0 uses an empty value as the all-companies choice, and an absent company code
            // is shown as "" so that choice is preselected.
            selectValues[0] = "";                        
            selectLabels[0] = ctx.getMessage(ResourceList.PERFORMANCE_INFO_ALL_COMPANY).toString();
            for (int i=0; i < len; i++)
            {
                selectValues[i+1] = perfCmp[i][1];//company_code
                selectLabels[i+1] = perfCmp[i][0];//company_name
            }
        row_search[1] = UtilBean.dropDown(ctx, "company_code", selectValues, selectLabels, ((null == companyCode) ? "" : companyCode), null);

        //Get all profiling points that have performance entries
        row_search[2] = ctx.getMessage(ResourceList.PERFORMANCE_INFO_PG).toString();
                String perfPage[][] = QueryExec.getPerfPageList(ctx);
                    len = perfPage.length;
                    selectValues   = new String[len+1];
                    selectLabels = new String[len+1];
                    selectValues[0] = "";
            selectLabels[0] = ctx.getMessage(ResourceList.PERFORMANCE_INFO_ALL_PG).toString();
            for (int i=0; i < len; i++)
            {
                // The profile point's value doubles as its label.
                selectLabels[i+1] = perfPage[i][0];
                selectValues[i+1] = perfPage[i][0];
            }
    row_search[3] = UtilBean.dropDown(ctx, "profile_name", selectValues, selectLabels, ((null == profileName) ? "" : profileName), null);
    search_table_bean.addRow(row_search);

    row_search[0] = ctx.getMessage(ResourceList.PERFORMANCE_INFO_GRP_INTV).toString();

    // The current interval is passed as the selected value, so the form keeps the width the chart
    // was drawn with.
    row_search[1] = UtilBean.dropDown(ctx, "interval_length", new String[]{"5", "10", "20", "50", "100"},
                    new String[]{"5"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString(),
                            "10"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString(),
                            "20"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString(),
                            "50"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString(),
                            "100"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString()}, interval+"", null, false);

        // The third cell spans two columns, which is why the fourth cell is null.
        String row_search_attrs[] = {null, null, "colspan=2", null};
        // The duration dropdown is substituted into the localized sentence; its values are
        // milliseconds (200 up to 60000) while its labels are seconds, with 60000 shown as one
        // minute.
        row_search[2] = ctx.getMessage(ResourceList.PERFORMANCE_INFO_PG_TAKE_LESS).toString(
                        new String[]{UtilBean.dropDown(ctx, "max_duration",
                             new String[]{"200", "500", "1000", "2000", "5000", "10000", "60000"},
                             new String[]{(NumberUtils.formatNumber(new BigDecimal(0.2), null, ctx.getLocaleContext().getLocale()))+" "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_SECOND).toString(),//0.2 second(s)
                                          (NumberUtils.formatNumber(new BigDecimal(0.5), null, ctx.getLocaleContext().getLocale()))+" "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_SECOND).toString(),//0.5 second(s)
                                          "1 "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_SECOND).toString(), //1 second
                                          "2 "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_SECOND).toString(), //2 seconds
                                          "5 "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_SECOND).toString(), //5 seconds
                                          "10 "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_SECOND).toString(),  //10 seconds
                                          "1 "+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MINUTE).toString()}, duration+"",
                             null, false)
                        });

        row_search[3] = null;
    search_table_bean.addRow(row_search, row_search_attrs);

    out.println(search_table_bean.displayTable());

    out.println("<p>"+
       UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "profile_analysis_search_form", true, null));
    out.println("</form>");

    // Legend table describing the X and Y axes
    TableBean intervals_bean = new TableBean(null, ctx, subMenu, null, 1, null, null);
    intervals_bean.setType(1);
    String row_intervals[] = new String[1];

    row_intervals[0] = ("<b>"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_X).toString()+"</b> "+
                         ctx.getMessage(ResourceList.PERFORMANCE_INFO_PG_RENDER_TIME).toString()+" - "+
                         "<b>"+interval+"</b> "+
                         ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS_INTV).toString()+"<br>"+
                         "<b>"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_Y).toString()+"</b> "+
                         ctx.getMessage(ResourceList.PERFORMANCE_INFO_FREQ).toString());
    intervals_bean.addRow(row_intervals);

    // Table with min, max, average and count
    TableBean stats_bean = new TableBean(null, ctx, subMenu, null, 1, null, null);
    stats_bean.setType(1);
    String row_stats[] = new String[1];
    if (null != statistics)
    {
        row_stats[0] = ("<b>"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MN).toString()+"</b> "+
                        statistics.get(PerfLogEnum.MIN_ELAPSED_TIME_ENUM.db)+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString()+"<br>"+
                    
                        "<b>"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MX).toString()+"</b> "+
                        statistics.get(PerfLogEnum.MAX_ELAPSED_TIME_ENUM.db)+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString()+"<br>"+

                        "<b>"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_AV).toString()+"</b> "+
                        statistics.get(PerfLogEnum.AVG_ELAPSED_TIME_ENUM.db)+ctx.getMessage(ResourceList.PERFORMANCE_INFO_MS).toString()+"<br>"+
    
                        "<b>"+ctx.getMessage(ResourceList.PERFORMANCE_INFO_CNT).toString()+"</b> "+
                        ""+count);
        stats_bean.addRow(row_stats);
    }

    // Nested table for statistics and intervals
    StringBuffer s_stats_interval = new StringBuffer();

    if (null != statistics)
    {
        s_stats_interval.append(stats_bean.displayTable()+"<br>");
    }

    s_stats_interval.append(intervals_bean.displayTable());

    String pWidth[] = {"60%", "40%"};
    TableBean histogram_and_stats_bean = new TableBean(null, ctx, subMenu, ctx.getMessage(ResourceList.PERFORMANCE_INFO_TIME_BAR_CHART).toString(), 2, null, pWidth);

    // With no frequency array the table is printed with its title and no data row.
    if (null != freq)
    {
        String suffix[] = new String[freq.length];
            for (int i=0; i<suffix.length; i++)
            {
                  // For interval 50, bucket 2 with 30 hits and a count of 120, the label reads
                  // "100-150 ms: 30 (25%)"; the percentage is integer division, so it truncates.
                  suffix[i] = ("" + (i*interval)) + "-" +
                              ((i+1)*interval) + " ms" + ": " +
                              freq[i] + " (" +
                              ((count > 0) ? (100*freq[i])/count : 0) + "%)";
            }

        String row_histogram_and_stats[] = new String[2];
        // Bar width shares 440 pixels across the buckets: 40 buckets give 11 pixels each, and more
        // than 440 buckets give 0.
        row_histogram_and_stats[0] = HTMLBarChart.drawVerticalBars(freq, 440/intervalNum, 240, suffix);
        row_histogram_and_stats[1] = s_stats_interval.toString();
        histogram_and_stats_bean.addRow(row_histogram_and_stats);
    }
    out.println(histogram_and_stats_bean.displayTable());

        out.println("<p>");

							out.print("\n\n\n");

						out.print("\n");

						out.print("\n");

						out.print("\n");
out.print("\n\n\n"+
    "<!-- start footer -->\n\n");
            }
            else 
            {
						out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
						out.println("You do not have privilege to access this page.<br>");
						out.println(ctx.getGUIContext().getLook().endParagraph());
						ctx.setValid(true);
            }
            
						// This ends the body segment for both branches, before the timing script
						// and footer are written.
						ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
    
   
// Show the container performance result in the client side.

out.print("\n\n"+
    "<script>\n"+
    "if (null != initialTime)\n"+
    "{\n"+
    "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"+
    "}\n");

    // Show server side performance results in the client side.

    try
    {
						// Any failure while stopping the timer, printing the server time or
						// updating AustinPerformance only prints a stack trace, so the footer is
						// still written.
						ccdTimer.stop();
						out.println("sPerformance += \"[Server (ms): "+ccdTimer.getDiff()+"]\";");
						// The server time for this page is recorded under its page id as well as
						// shown in the client script.
						AustinPerformance.update(subMenu, ccdTimer.getDiff());
	}
    catch (Throwable xt)
    {
        xt.printStackTrace();
    }   

out.print("\n"+
    "// alert(sPerformance);\n"+
    "</script>\n\n");

						// The bottom row comes from the current look, which may have been rebuilt
						// by display_look earlier in the request.
						out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
					
out.print("       \n"+
    "\n"+
    "</body>\n"+
    "</html>\n");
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

              } catch (Throwable xt) {
                                // The default error output is a script that sends the top window
                                // to the static error page; output already written stays in the
                                // page ahead of it.
                                String errorMsg = 
										"<script language=\"JavaScript\">\n"+
										"top.document.location.href = \""
										+ Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
										+ "</script>\n";
                try {


					// store the exception information to the application server log
					if (!(xt instanceof AustinException)) {
						// AustinException is not logged here; any other throwable is logged with
						// its stack trace.
						Logger.getLogger("jsp.footer").error("Not an AustinException", xt);
					}

                  // Only when exception_visible is "true" and the user is Austin is the stack
                  // trace shown in place of the redirect.
                  if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin() ) {
                    CharArrayWriter cw = new CharArrayWriter(1000); 
                    PrintWriter pw = new PrintWriter(cw) ;
					xt.printStackTrace(pw) ;
					errorMsg = UtilBean.showError(ctx, cw.toString());
					pw.close();                      
				}
                } catch (Throwable t) {
                } finally {
	                // The finally prints whichever message was built, so an exception while
	                // logging or formatting still leaves the redirect script.
	                out.println(errorMsg);
                }

            } finally {
            	// The first cleanUp releases the connection used by the page, then a new
            	// transaction is opened so that any DB work done by the perf-log dump is committed
            	// or rolled back as one unit.
            	try{
            		//to release the db connection
            		ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                
            		ctx.getDBContext().useTransaction();
                
                    ctx.getPerfLog().dump();
           
                    ctx.getDBContext().commit();
            	}
            	catch(Throwable xt){
                    // On any failure in the dump or commit the transaction is rolled back and
                    // logged; the finally releases the connection either way.
                    ctx.getDBContext().rollback();
                    xt.printStackTrace();
	                Logger.getLogger("jsp.footer").error("Performance: rollback", xt);
            	}
               finally{
            		ctx.getDBContext().cleanUp();
				}
                 
                // Runs after DB cleanup whether the page succeeded or failed, matching the
                // registration at the start of the inner try.
                FuzaoThread.unregisterThread();
            }


						
    // Code run during this request may have set a forward URL on the GUI context; if so it is
    // followed now instead of keeping the rendered page.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
					StringBuffer parameters = new StringBuffer("");

					HashMap parms = ctx.getGUIContext().getJSPForwardParams();
					if (null != parms && parms.size() > 0) {
						int par = 0;
						// Parameters are joined in the map's iteration order with no URL encoding,
						// for example {a=1, b=2} becomes "?a=1&b=2".
						for (Iterator it=parms.entrySet().iterator();it.hasNext();par++) { 
							Map.Entry entry=(Map.Entry)it.next();
							String key = (String)entry.getKey();
							String value = (String)entry.getValue();

							if (par == 0) {
								parameters.append("?" + key + "=" + value + "");

							} else {
								parameters.append("&" + key + "=" + value + "");
							}
						}
					}
					
					// The UTF-8 bytes are read back as ISO-8859-1 characters, one character per
					// byte, so a non-ASCII character becomes two or more characters in the URL.
					String forwardURL = ctx.getGUIContext().getJSPForwardURL() + (new String(parameters.toString().getBytes("UTF-8"),"ISO8859-1"));
					// Resetting the URL makes the forward one-shot, so the next page using this
					// session context does not follow it again.
					ctx.getGUIContext().setJSPForwardURL(null);
					// Clearing needs the page output still in the 65536-char buffer; after a
					// flush, clear throws IOException, which the outer catch hands to
					// handlePageException.
					out.clear();
					pageContext.forward(forwardURL);
					return;					
				}

					out.print("\n");out.print("\n");
out.print("\n");
} catch (Throwable t) {
  // Unwinds any nested body writers back to the page's own writer before the container's error
  // handling takes over.
  while (out != null && out != printJspWriter) {
    out = pageContext.popBody();
  }
  ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
} 
    }


 
}
