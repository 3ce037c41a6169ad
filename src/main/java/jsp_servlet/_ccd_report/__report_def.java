/*
 * Renders a page for creating a report and, when the user's choices are complete, stores the new
 * report. The session's AustinContext ("ctx") is shared state: it carries the security, GUI,
 * locale, database and performance-log contexts through every step. The request first passes a
 * login check (a failure forwards to the login page) and a page-access check. The page then writes
 * its header with session-timeout script and a breadcrumb path. In the body, three selection beans
 * collect a script, a report name and a distribution, and the report is inserted in a transaction
 * once all three are set. A closing block cleans up the database context and dumps the performance
 * log, after which any forward URL recorded in the GUI context replaces the page output.
 */
package jsp_servlet._ccd_report;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.jspTools.UtilBean;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;

import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Implements StaleIndicator so the WebLogic container can ask whether the page or any of the five
 * include files it pulls in has changed and needs reloading.
 */
public final class __report_def extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page id for every per-page lookup below: URL, title, menu, access check, activity log and
     * performance key. It is static and not final, so a change is seen by every instance of this
     * class.
     */
    static  int                      subMenu  = common.locale.ResourceList.PAGE_OBJ_REPORT_DEF;

  static final String cvsHeader =
    "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/report/jsp/report_def.jsp#1 $";

  static final String cvsTagName =
    "$Name:  $";
 /**
  * Checks six resources in a fixed order, the page itself and then five includes, and returns true
  * at the first one the container reports as stale. It returns false only when all six are
  * current.
  */
 public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().
            getServletContext();
    java.util.Vector v = null;
    long lastModified = 0;
      if (sc.isResourceStale("/ccd_report/report_def.jsp",1112126384000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;

    return false;
  }
 /**
  * Runs the same six checks as _isStale against a checker passed in, so staleness can be tested
  * without a servlet instance.
  */
 public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    java.util.Vector v = null;
    long lastModified = 0;
      if (sc.isResourceStale("/ccd_report/report_def.jsp",1112126384000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
      if (sc.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) return true;
    return false;
  }
public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    JspWriter _jspx_out = null;
    // Uses a 65536-byte buffer with autoflush, and the page takes part in the session.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null,
            true, 65536, true);
    _jspx_out = pageContext.getOut();        
    JspWriter out =_jspx_out; 

        // Passing true creates a session when none exists, so session is never null in the context
        // lookup below.
        HttpSession session = request.getSession(true);

    try {
        out.print("<!-- \n"
                    + "-- IBM Confidential\n"
                    + "-- OCO Source Materials\n"
                    + "-- 5724-I68.\n"
                    + "-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n"
                    + "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
                    + "-- restricted by GSA ADP Schedule Contract with IBM Corp.\n"
                    + "--> \n\n");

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

        out.print("\n\n");

        out.print("\n");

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

        // These headers must be set before the response is committed. Output so far is far below
        // the 65536-byte buffer, so nothing has been flushed yet.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
        
        out.print("\n\n");

        out.print("\n\n");

        // Sets the charset from a shared constant. The meta tag written in the head uses the same
        // constant, so header and markup agree.
        response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);

        out.print("\n");

        common.context.AustinContext ctx =null;

                            // Reads the context without a lock first, so the common case where it
                            // already exists never blocks.
                            ctx =(common.context.AustinContext)session.getAttribute("ctx");
                if(ctx ==null){
                    synchronized(session){
                        // Reads again inside the session lock, because a concurrent request in the
                        // same session may have stored a context between the first read and the
                        // lock. Without this second read, two contexts could be created and one
                        // would overwrite the other.
                        ctx =(common.context.AustinContext)session.getAttribute("ctx");
                            if (ctx ==null){
                                 ctx =  new common.context.AustinContext();
                                 session.setAttribute("ctx",ctx);
                            }
                    }
                }
                
        out.print("\n");

	
	    FuzaoRequest rq = new FuzaoRequest(request);

	    // A non-empty trigo_login parameter marks a re-authentication request and makes the
	    // context reload its state from this request before validity is tested.
	    String reauth_login = common.util.StringUtils.checkString(rq.getParameter("trigo_login"), null);
	    if (null != reauth_login) 
	    {
	        ctx.initializeContextFromRequest(rq);
	    }
	    
	    
	    if (!((common.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
	    {
	        String redirectedURL = null;
	        // The current URI plus query, for example
	        // "/ccd_report/report_def.jsp?doit=new_report", is kept only for the secure-invoker
	        // page or a re-authentication request. In every other case null is stored, which
	        // clears any earlier return URL.
	        if (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER ||
	           (null != reauth_login))
	        {
		   redirectedURL = rq.getRequestURI() + (null == rq.getQueryString() ? "" : "?" + rq.getQueryString());
		}
            	ctx.getGUIContext().setJSPForwardURL(redirectedURL);
                out.print("\n");

                // Discards the text buffered so far, so the login page's output is not preceded by
                // this page's preamble.
                out.clear();
		pageContext.forward (weblogic.utils.StringUtils.valueOf (common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	    }

            try {
                // Registration is paired with unregisterThread in the outer finally, which runs
                // however the body ends.
                common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // Resets the log before opening the "Page::" entry, which the outer finally closes
                // before dumping.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                
                boolean noAccess = false;
                // noAccess is set only when the page is none of the listed exempt pages and the
                // user lacks the "<pageId>__view" action. For a page id X, the action looked up is
                // "X__view".
                if (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                    subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
                    !((common.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).
                        hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
                    (subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                    (subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER) &&
                    (subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                    (subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT)) 
                {
                    noAccess = true;
                }

                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();                
                // indexOf("HELP_") != 0 means the page id does not start with HELP_, so help pages
                // are never marked invalid. Marking invalid does not stop rendering; the body
                // prints a warning instead of the form.
                if((noAccess || austinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) { // For HELP permission check may be ignored.
                        ctx.setValid(false);
                }
                

                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Company id of the context, used below as the logged company when isAustin is
                // true.
                int cid = ctx.getCompanyId();

                out.print("\n\n");

  
  out.print("\n");

  out.print("\n");

  out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");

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

  out.print("\n\n\n<!-- i18n_begin by kwalker, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by kwalker, 2004-07-19 -->\n\n");

  out.print("\n");

  out.print("\n");

        // When GB18030_enabled is "on", a font-family style is inserted into the popup cell
        // written by the show() script below. Otherwise an empty string is inserted.
        String str_user_font_for_printing = "";
        if (common.util.Configuration.getValue("GB18030_enabled", "off").equals("on"))
            str_user_font_for_printing =  "style=\"font-family:\u5b8b\u4f53-18030\"";

    

  // show() first displays the popup off-screen at zero width to read its real scrollWidth, then
  // shows it again at that width next to the event position.
  out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by mtorres, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");

  out.print( str_user_font_for_printing);

  out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");

  out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

						  // Timer for the server time reported in the footer script; it is stopped
						  // and read there.
						  AustinTimer l_Timer = new AustinTimer();

if( null != rq.getParameter("locale") ){
		// set user locale
		String locale_string = rq.getParameter("locale");
		String country = "";
		String language = "";
		String variant = "";
	
		// Splits the locale parameter on "_" into language, country and variant, and any missing
		// part stays "". For "fr_CA" this gives language fr, country CA and variant "". For "en"
		// only the language is set, and an empty parameter leaves all three empty.
		StringTokenizer st = new StringTokenizer(locale_string, "_");
		if(st.hasMoreTokens())
		{
			language = st.nextToken();

			if(st.hasMoreTokens())
			{
				country = st.nextToken();
	
				if(st.hasMoreTokens())
				{
					variant = st.nextToken();
				}
			}
		}
		ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
	
	}
/*Log UserActivity*/
                   if (((((common.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1)) {
                        int logUserId = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
                        int logCompanyId;
                        // When isAustin is true, the company recorded is the context's company
                        // (cid). Otherwise it is the user's own company.
                        if(ctx.isAustin()) {
                            // WW user view company
                            logCompanyId = cid;
                        } else {
                            logCompanyId = ((common.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();                            
                        }
                        common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(logUserId,logCompanyId,subMenu,new java.util.Date()));
                    }                  

  // The page is stored in the local context before the header, which builds the menu path from the
  // same subMenu.
  ctx.getLocalContext().setPage(subMenu);

  // Opens the header timing entry, which is closed after the hidden inputs are written.
  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

  
                // Rebuilds the look before the head is written, so the stylesheet printed below
                // already reflects the requested look.
                if (null != rq.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(rq.getParameter("display_look"));
                }

  out.print("\n\n<html ");

    // Bidi regions get a right-to-left html element, chosen from the locale that may have just
    // been set above.
    if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
      out.print(" dir=\"RTL\" ");
  out.print(">\n<head>\n<title>");

  out.print( common.menu.Tools.displayTitle(ctx, subMenu));

  out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");

  out.print( common.util.Const.CHARSET_VALUE);
  out.print("\">\n\n");

  out.print( UtilBean.getHeadFont());

  out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

  out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

  out.print("\n\n");

  out.print( ctx.getGUIContext().getLook().getStyleSheet());

  out.print("\n\n");

  out.print( UtilBean.getAppFont(ctx));

  out.print("\n\n");

  // 1800 seconds is the fallback for max_inactive_interval. The warning lead is one sixth of the
  // interval: for 1800 it is 300 seconds, so each timer below is set to (1800-300)*1000 = 1500000
  // ms.
  int   maxInactiveInterval  = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"),1800);  // sec
        int   warnInactiveInterval = maxInactiveInterval / 6; // sec

  out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  out.print(")\n        {\n            if (window.confirm(\"");

  // The message argument is warnInactiveInterval/60 in whole minutes: 300 seconds gives 5. Integer
  // division drops seconds, so an interval of 100 gives a lead of 16 seconds and an argument of 0.
  out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnInactiveInterval/60) + ""}))));

  out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  // If the warning time has not yet been reached, the timer is re-armed for the remaining time:
  // the full delay minus the time since the last post.
  out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");

  // The message is escaped twice because it lands inside a JavaScript string that is itself
  // written, through writeln, from inside another JavaScript string in the opener window.
  out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnInactiveInterval/60) + ""})))));

  out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  // Browsers flagged IE4 submit the reset form into a hidden iframe. Others use a small popup
  // window that submits the form and closes itself.
  out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");

  out.print( (maxInactiveInterval-warnInactiveInterval)*1000);

  out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");

  out.print( UtilBean.getToolbarPos(ctx));

  out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

   
    // Builds the breadcrumb from the current menu up to its root. Each parent's cell and separator
    // are put in front of the cells built so far, so the root ends up leftmost. For current C with
    // parent B and root A, the result is A, separator, B, separator, C.
    StringBuffer path = new StringBuffer();
    StringBuffer link = new StringBuffer();
    TopMenu2 menu = ctx.getMenu(subMenu);
    IColorScheme subPagesColor = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

   path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
   link.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
   link.append("<b><font color='#111111'>");
   link.append(menu.getMainPageName(ctx));
   link.append("</font></b></td>");
    // The current page's own cell is plain bold text. Only ancestors get links targeting
    // rightframe.
    while (menu.getParentMenu() != null) {

        menu = menu.getParentMenu();
        String caption = "";
        // The root menu is captioned with its name, and every other ancestor with its main page
        // name.
        if (null == menu.getParentMenu()) caption = menu.getName();
        else caption = menu.getMainPageName(ctx);
        // lt keeps the cells built so far so they can be appended after this ancestor's cells.
        StringBuffer lt = link;
        link = new StringBuffer();
        link.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        link.append(ctx.getPageURL(menu.getMainPageId()));
        link.append("'><b><font color='#111111'>");
        link.append(caption);
        link.append("</font></b></a></td>");
        link.append("<td valign='middle'>").append(subPagesColor.getSeparatorImgTag(ctx)).append("</td>");      
        link.append(lt);
    }
   path.append(link);
   path.append("</tr></table>");

  out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // Only pages with the add flag pass a link to the left frame's LastVisitedModule. The script
    // checks each frame level for null, so a missing frame simply skips the call.
    if (ctx.getPageAddFlag(subMenu)) 
    {
        String lk ="<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                   "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td>" +
                    "</a>"; 

  out.print("\n   page_bookmark_mylinks_submenu_id = '");

  out.print( ctx.getPageId(subMenu));

  out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");

  out.print( subMenu);

  out.print("', '");

  out.print( common.util.StringUtils.escapeForJS(lk));

  out.print("');\n           }\n        }\n    }\n");

    }

  out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");

  // The path markup built above uses single-quoted attributes, which sit inside this double-quoted
  // script string.
  out.print( path.toString());

  out.print("\";\n    }\n}\n\n</script>\n\n");

  // Hidden inputs expose both the numeric page id and its string id to page scripts.
  out.println( "<input type=hidden name=pageId value='" + subMenu + "'>");

  out.println( "<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

  // Closes the header timing and opens the body timing, which is closed after the body whether or
  // not the user had access.
  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

  // An invalid context gets only a warning paragraph. It is then set valid again because the
  // context lives in the session, and otherwise every later page in that session would show the
  // warning.
  if (!ctx.isValid()) {

  out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning",-1));

  out.println( "You do not have privilege to access this page.<br>");

  out.println( ctx.getGUIContext().getLook().endParagraph());

        ctx.setValid(true);
    } else {
        

  out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");

  out.print( common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));

  out.print("\";\n  this.ITEM_MODIFIED_JS = \"");

  out.print( common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));

  out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

  out.print("\n\n");

    // Without a doit parameter the mode is edit_report. Only "new_report" clears the stored report
    // name.
    String doit = common.util.StringUtils.checkString(rq.getParameter("doit"), "edit_report");

    common.selectBeans.BackLink backLink = new common.selectBeans.BackLink(rq);
    backLink.addNewLink(common.menu.Tools.getURL(ctx, subMenu), ctx.getMessage(common.locale.ResourceList.REPORT_INFO_CREATE_REPORT).toString(), "");

    common.selectBeans.ISelectBean[] beanList;
    common.selectBeans.SelectBeanManager selectManager;
    // The script, input-params and distribution beans come from the session basket, so the user's
    // choices persist across the requests of this multi-step form.
    common.austinBeans.ScriptBean script = (common.austinBeans.ScriptBean)common.util.SessionBeanBasket.getScriptBean(ctx, 18);
    common.austinBeans.InputParamsDocBean inputParams = (common.austinBeans.InputParamsDocBean) common.util.SessionBeanBasket.getInputParamsDocBean(ctx);
    com.ibm.ccd.connectivity.common.Distribution dir = (com.ibm.ccd.connectivity.common.Distribution)common.util.SessionBeanBasket.getDistribution(ctx);

    common.selectBeans.SelectScript scriptSelect = new common.selectBeans.SelectScript(ctx, script, 1);
    common.selectBeans.SelectTextFieldBean nameSelect = new common.selectBeans.SelectTextFieldBean(ctx, inputParams, "sel_params_doc_name", "'\"<>/");
    common.selectBeans.SelectDistribution dirSelect = new common.selectBeans.SelectDistribution(ctx, dir);


    script.setType(ctx.getMessage(common.locale.ResourceList.REPORT_INFO_REPORT_TYPE).toString());
    inputParams.setType(ctx.getMessage(common.locale.ResourceList.REPORT_INFO_REPORT_NAME).toString());
    // Binds the input parameters to the chosen script before the manager reads the beans, which
    // are ordered script, name, then distribution.
    inputParams.setForScript(ctx, script);
    beanList = new common.selectBeans.ISelectBean[] {scriptSelect, nameSelect, dirSelect};

    selectManager = new common.selectBeans.SelectBeanManager(ctx, rq, subMenu, ctx.getMessage(common.locale.ResourceList.REPORT_INFO_CREATE_REPORT).toString(), "", false, beanList);

    if ("new_report".equals(doit)) {
        inputParams.setName("");
    }

    // The entered name has every "/" removed before the uniqueness check, so "a/b" is checked and
    // stored as "ab". On a duplicate, the manager's sequence is set to 2 and an error is shown,
    // and no name is stored.
    if (selectManager.isBeanSelected(nameSelect)) {
        String name = common.util.StringUtils.replaceString(nameSelect.getElementValue(), "/", "");
        if (ctx.getReportMgr().getReportByName(name) != null) {
            selectManager.setSequence(2);
            out.println( UtilBean.showError(ctx, ctx.getMessage(common.locale.ResourceList.REPORTS_ERROR_REPORT_NAME_ALREADY_EXISTS).toString()));
        }
        else {
            inputParams.setName(common.util.StringUtils.replaceString(nameSelect.getElementValue(), "/", ""));
            // The name and the script's input spec id are stored together, so the params bean
            // always matches the script chosen when the name was accepted.
            inputParams.setInputSpecId(script.getInputSpecId());
        }
    }

    // The insert runs only when every bean has a value. It runs in its own transaction, which is
    // committed on success or rolled back on any exception, with a logged error and a failure
    // message shown to the user.
    if (selectManager.isComplete()) {
        ctx.getDBContext().useTransaction();
        try {
            common.gendb.GenRptRpiReportInstance report = new common.gendb.GenRptRpiReportInstance(
                ctx.getCompanyId(), -1, script.getName(), inputParams.getName(),
                ((com.ibm.ccd.connectivity.common.Distribution)dir).getDistributionId(), -1);
            ctx.getReportMgr().buildReport(report).insert();
            ctx.getDBContext().commit();

            out.println( UtilBean.showResult(ctx, ctx.getMessage(common.locale.ResourceList.REPORT_INFO_REPORT_CREATED).toString()));
        }
        catch (Exception e) {
            ctx.getDBContext().rollback();
            common.logger.Logger.getLogger("jsp.report_def").error("report_def: Could not insert report!!!:", e);
            out.println( UtilBean.showResult(ctx, ctx.getMessage(common.locale.ResourceList.REPORTS_ERROR_FAILED_CREATING_REPORT).toString()));
        }
    }

  out.print("\n\n");

  // The form is rendered after any insert, so the result or error messages appear above it.
  out.print( selectManager.render(subMenu, ctx.getMessage(common.locale.ResourceList.REPORT_INFO_CREATE_REPORT).toString(), ""));

  out.print("\n\n");

  out.print( backLink.displayBackTable(ctx));

  out.print("\n<p>\n");

  out.print("\n");

  out.print("\n");

  out.print("\n");

  out.print("\n\n\n<!-- start footer -->\n\n");

}   
  // Closes the body timing outside the validity branch, so it is ended on both paths.
  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

  out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

              // A failure to stop or report the timer is printed and swallowed, so the footer is
              // still written.
              try {
                l_Timer.stop();
                out.println( "sPerformance += \"[Server (ms): " + l_Timer.getDiff() + "]\";");
                AustinPerformance.update(subMenu, l_Timer.getDiff());
              } catch (Throwable t) {
                t.printStackTrace();
              }

  out.print("\n// alert(sPerformance);\n</script>\n\n");

  out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu));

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


            }
            catch(Throwable t) {
                // The default error output is a script that sends the top window to the static
                // error page.
                String error = new StringBuffer()
                    .append("<script language=\"JavaScript\">\n")
                    .append("top.document.location.href = \"")
                    .append(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR))
                    .append("\"\n")
                    .append("</script>\n").toString();
                try {
                    // Only throwables that are not AustinException are logged here.
                    if (!(t instanceof common.error.AustinException)) { 
                        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // When exception_visible is "true" and isAustin is true, the stack trace is
                    // shown in place of the redirect script. Errors while building it are ignored,
                    // and whichever text is current is printed in the finally.
                    if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) &&
                            ctx.isAustin()) {
                        java.io.CharArrayWriter car = new java.io.CharArrayWriter(1000);
                        java.io.PrintWriter pw = new java.io.PrintWriter(car);
                        t.printStackTrace(pw);
                        error = UtilBean.showError(ctx, car.toString());
                        pw.close();
                    }
                }
                catch(Throwable t1) {
                    // Ignore all those exceptions
                }
                finally {
                    out.println(error);
                }
            }
            finally {
                // Ends the page timing and writes the performance log in a fresh transaction after
                // the page's own database work has been cleaned up. A failure rolls that write
                // back, and cleanUp runs again in every case.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch(Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }
                finally {
                    ctx.getDBContext().cleanUp();
                }

                // Unregistration runs on every path, matching registerJSP at the start of the try
                // block.
                common.util.FuzaoThread.unregisterThread();
            }

	    /* check if forwarding is set */
	    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	    {
	        java.lang.StringBuffer params = new java.lang.StringBuffer("");
	        int i = 0;
	        java.util.HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
	        if (null != forwardParams && forwardParams.size() > 0)
	        {
	            java.util.Iterator itr = forwardParams.entrySet().iterator();
	            while (itr.hasNext())
	            {
	                 java.util.Map.Entry curr = (java.util.Map.Entry) itr.next();
	                 String pname = (String) curr.getKey();
	                 String pval = (String) curr.getValue();
	                 if (i==0)
	                 {
	                     params.append("?" + pname + "=" + pval + "");
	                 }
	                 else
	                 {
	                     params.append("&" + pname + "=" + pval + "");
	                 }
	                 i++;
	            }
	        }
	        
	        // The UTF-8 bytes of the query are read back as ISO8859-1, so each byte becomes one
	        // character in the forward URL.
	        String fwd_url = ctx.getGUIContext().getJSPForwardURL() + new String(params.toString().getBytes("UTF-8"), "ISO8859-1");

            	// The URL is cleared before forwarding, so the next request in this session does
            	// not forward again.
            	ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
		pageContext.forward (fwd_url);
		return;
	    }

  out.print("\n");

  out.print("\n");

  out.print("\n");

} catch (Throwable t) {
    // Pops any nested body writers until the original writer is on top, so the exception handler
    // writes to the page's real output.
    if (out !=null && out != _jspx_out) {
        while ((out = pageContext.popBody()) != null) {
            if (out == _jspx_out) break;
        }
    }
   ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( t);
} 
}
}
