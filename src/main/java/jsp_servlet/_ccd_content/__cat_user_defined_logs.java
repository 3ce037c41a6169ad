/*
 * Renders a catalog activity page. It makes sure the session holds an AustinContext and a valid
 * login, checks page rights, and logs the page view when the user's log flag asks for it. It then
 * writes the HTML head with session-timeout scripts and a breadcrumb. In the body the user picks a
 * catalog and two dates, sees that catalog's user-defined logs with entry counts for the period,
 * and, for a chosen log that belongs to the catalog, sees the items with activity in it. All
 * output goes through one buffered page writer. A finally block cleans up and commits the
 * request's database and performance work, and a forward URL set on the GUI context during
 * rendering replaces the buffered output with a forward.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.common.UserDefinedLog;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.view.ItemAction;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CatalogBean;
import common.austinBeans.CatalogVersionBean;
import common.austinBeans.DateBean;
import common.context.AustinContext;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCtg;
import common.selectBeans.SelectDate;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.SessionBeanBasket;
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet for the catalog user-defined logs view; the StaleIndicator methods report whether
 * the page or any of its included fragments changed, and _jspService does all request handling.
 */
public final class __cat_user_defined_logs extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Page id that keys this page's URL, title, access action, menu, activity log row and
   * performance entries; it is static, so every request and thread reads the same value.
   */
  static int subMenu =   common.locale.ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS;
  static final String cvsHeader =
    "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/cat_user_defined_logs.jsp#1 $";

  static final String cvsTagName =
    "$Name$";
  /**
   * Asks the container's stale checker about the page and each of its six include fragments
   * against their recorded values, returning true at the first one reported stale and false only
   * when none is.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker c__=(weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    Object ctx__=null;
    long lastModified__=0L;

    if(c__.isResourceStale("/ccd_content/cat_user_defined_logs.jsp",1112126379000L,"7.0.2.0"))
        return true;

    if(c__.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
        return true;

    if(c__.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0"))
        return true;

    if(c__.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0"))
        return true;

    if(c__.isResourceStale("/js/itemAction.jsp.include",1112126360000L,"7.0.2.0"))
        return true;

    if(c__.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0"))
        return true;

    if(c__.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
        return true;

    return false;
  }
  /**
   * Same check as _isStale but with the checker passed in, so it can run without a servlet
   * instance; both resource lists must name the same fragments or the two answers can differ.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker c__) {
    Object ctx__=null;
    long lastModified__=0L;
    if(c__.isResourceStale("/ccd_content/cat_user_defined_logs.jsp",1112126379000L,"7.0.2.0"))
        return true;
    if(c__.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0"))
        return true;
    if(c__.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0"))
        return true;
    if(c__.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0"))
        return true;
    if(c__.isResourceStale("/js/itemAction.jsp.include",1112126360000L,"7.0.2.0"))
        return true;
    if(c__.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0"))
        return true;
    if(c__.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0"))
        return true;
    return false;
  }

  // escapes a request value for use inside a quoted HTML attribute
  private static String escapeHtmlAttribute(String value) {
    // A null value comes back as null, not as an empty string, so a caller that concatenates the
    // result writes the text null; otherwise each character is copied or replaced, e.g. a"b<c
    // becomes a&quot;b&lt;c.
    if (value == null) return null;
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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
   * Handles one request in the order: context and login check, page rights and logging, head and
   * breadcrumb, the selection and log table body, then cleanup in finally and an optional forward
   * at the end.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse  response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    getServletConfig().getServletContext();
    // Output is buffered in 65536 characters with autoflush. Until the buffer is flushed, clear()
    // and forward() can still drop what was written.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _writer = out;
    // Passing true creates a session when none exists, so the session is never null for the
    // context lookup below.
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {
      _writer.write("<!--\n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n-->\n\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n\n");
      _writer.write("\n\n");
      _writer.write("\n\n");
      _writer.write("\n");
      _writer.write("\n\n\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");

	   // These three headers ask the browser and proxies not to reuse a cached copy, so each visit
	   // re-runs the access and selection logic.
	   response.setHeader("Pragma", "no-cache");
	   response.setHeader("Expires", "-1");
	   response.setHeader("Cache-Control", "no-cache");

      _writer.write("\n\n");
      _writer.write("\n\n");
      // The content type can still be set here because everything written so far is only in the
      // page buffer and the response has not been committed.
      response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
      _writer.write("\n");

    // Double-checked creation under the session lock: two concurrent first requests in one session
    // would otherwise each create a context and one would overwrite the other's stored state.
    common.context.AustinContext ctx = (common.context.AustinContext)session.getAttribute("ctx");
    if(ctx == null) {
      synchronized(session) {
        ctx = (common.context.AustinContext)session.getAttribute("ctx");
        if(ctx == null) {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }
      _writer.write("\n");

   common.appsvr.current.context.FuzaoRequest fz = new FuzaoRequest(request);

   // checkString with a null default leaves trigoLogin null when the parameter is not usable, and
   // only a non-null value makes the context re-read login data from the request.
   String trigoLogin = common.util.StringUtils.checkString(fz.getParameter("trigo_login"),null);

   if(null!=trigoLogin) ctx.initializeContextFromRequest(fz);

   // An invalid security context sends the user to the login page before any page state, timer or
   // database work is touched.
   if(!ctx.getSecurityContext().isValid()) {
    	String originatingUrl = null;
    	// The return address is kept only for the secure invoker page or an explicit login
    	// request; in every other case null is stored, which clears any earlier forward target.
    	if (subMenu==common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER  || null != trigoLogin) {
      		originatingUrl = fz.getRequestURI() + (null == fz.getQueryString() ? "" : "?" + fz.getQueryString());
    	}
    	ctx.getGUIContext().setJSPForwardURL(originatingUrl);
      _writer.write("\n");
 // Dropping the buffered comment text before the forward works only because the 64K buffer has not
 // flushed yet; this return also happens before the inner try, so the cleanup finally below does
 // not run on this path.
 _writer.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }

    try {

   //start performance timer now that we're "registered" and pool'd
   FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
   ctx.getPerfLog().reset();
   ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

   // Denial needs the page to be outside the exempt list and the user to lack the page's view
   // action, whose name is the page id plus __view, e.g. page id X checks action X__view.
   boolean denyFlag = subMenu!=common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu!=common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
            !ctx.getSecurityContext().hasAccess(
            common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
            subMenu!=common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu!=common.locale.ResourceList.PAGE_OBJ_RENDERER &&
            subMenu!=common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu!=common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
   // Pages flagged as Austin-only are also denied to users for whom isAustin() is false.
   boolean denyFlagAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
   // Page ids starting with HELP_ are never marked invalid; marking does not stop rendering, it
   // makes the body show a warning instead of the content.
   if((denyFlag || denyFlagAustinOnly
        ) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
    ctx.setValid(false);
   }
   ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Read once here because the activity log row records this company for Austin users instead of
    // the user's own company.
    int companyId = ctx.getCompanyId();
      _writer.write("\n\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("<!-- \n-- Example Vendor Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Vendor.\n--> \n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n\n\n<!-- i18n_begin by dev1, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by dev1, 2004-07-19 -->\n\n");
      _writer.write("\n");
      _writer.write("\n");

	// When GB18030 support is on, the popup cell built by the show() script gets a font that can
	// display that character set; otherwise nothing is inserted.
	String fontStyle = "";
	if(Configuration.getValue("GB18030_enabled","off").equals("on"))
        {
		fontStyle = "style=\"font-family:宋体-18030\"";
        }  

      _writer.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by dev2, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      _writer.write(String.valueOf(fontStyle));
      _writer.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      _writer.write("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

  // The difference this timer reports after stop() near the end is printed as server time and
  // passed to AustinPerformance for this page id.
  AustinTimer timer = new AustinTimer();

  // The locale value is split on underscores: fr_CA gives language fr, country CA and empty
  // variant, de gives only a language, tokens after the third are ignored, and since empty tokens
  // are skipped _CA gives language CA.
  if(null != fz.getParameter("locale")){
	String tmpLocale = fz.getParameter("locale");
	String myLanguage = "";
	String myCountry = "";
	String myVariant = "";

	StringTokenizer st = new StringTokenizer(tmpLocale, "_");
	if(st.hasMoreTokens()){
	    myLanguage = st.nextToken();
	    if(st.hasMoreTokens()){
		myCountry = st.nextToken();
		if(st.hasMoreTokens()){
			myVariant = st.nextToken();
		}
	     }
	}

	// The locale is stored on the session's context, so it also applies to later requests in the
	// session until another locale parameter arrives.
	Locale aLocale = new Locale(myLanguage, myCountry, myVariant);
	ctx.getLocaleContext().setLocale(aLocale);
  }  



	// Only the lowest bit of the user's log flag turns page-view logging on: a flag of 3 logs, a
	// flag of 2 does not.
	if(1 == (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag())){
	        int userID = ((IUserData)ctx.getSecurityContext()).getUserId();
		// Austin users are logged against the context's current company; other users against the
		// company in their own user data.
		int logCompanyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

	    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity( userID,
				   logCompanyId,
				   subMenu,
				   new Date()));
	}//end logging data for "Log to database" is enabled, ie log the page view
		

   	// The header perf section begun here is ended just before the body section starts.
   	ctx.getLocalContext().setPage(subMenu);  //set the main page id to this new one
   	ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

    //check if we need to override default display look
    if(null != fz.getParameter("display_look")){
	ctx.getGUIContext().buildLook(fz.getParameter("display_look"));
    }	

      _writer.write("\n\n<html ");
// The right-to-left direction uses the locale as just updated from the locale parameter, so a
// locale switch takes effect on this same page.
if(common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
      _writer.write(" dir=\"RTL\" ");
}
      _writer.write(">\n<head>\n<title>");
      _writer.write(String.valueOf(common.menu.Tools.displayTitle(ctx,subMenu)));
      _writer.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      _writer.write(String.valueOf( common.util.Const.CHARSET_VALUE));
      _writer.write("\">\n\n");
      _writer.write(String.valueOf(common.jspTools.UtilBean.getHeadFont()));
      _writer.write("\n<script src=\"/js/tools.js\"></script>\n\n");
      _writer.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      _writer.write("\n\n");
      _writer.write(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      _writer.write("\n\n");
      _writer.write(String.valueOf(common.jspTools.UtilBean.getAppFont(ctx)));
      _writer.write("\n\n");
// A missing or non-numeric setting gives 1800 seconds; the alert comes one sixth earlier, e.g.
// 1800 gives 300, so scripts fire after 1000*(1800-300) = 1500000 ms and the message says 300/60 =
// 5 minutes.
int max_inactive_interval_seconds = StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
// Integer division keeps this whole: 100 seconds gives 16, and the message then shows 16/60 = 0
// minutes.
int alert_seconds_before_timing_out = max_inactive_interval_seconds / 6; //alert starts 1/6 before max_inactive_interval
      _writer.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write(")\n        {\n            if (window.confirm(\"");
      // Escaped once because the message sits directly inside a double-quoted JavaScript string in
      // this page's script.
      _writer.write(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,  new Object[] { (alert_seconds_before_timing_out/60)+"" }))));
      _writer.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because this text goes into a string that is itself written by a
      // single-quoted writeln call into the popup window's own script, so it passes through two
      // levels of string parsing.
      _writer.write(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT,  new Object[] { (alert_seconds_before_timing_out/60)+"" })))));
      _writer.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      _writer.write(String.valueOf(1000 * (max_inactive_interval_seconds - alert_seconds_before_timing_out)));
      _writer.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      _writer.write(String.valueOf(UtilBean.getToolbarPos(ctx))); 
      _writer.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


//logic for build page breadcrumbs
StringBuffer theNav = new StringBuffer();
// theNavA starts as the current page's name in an unlinked cell; each parent found in the loop is
// put ahead of it, so the finished row runs from root to current page.
StringBuffer theNavA = new StringBuffer();
StringBuffer temp = null;

TopMenu2 datMenu = ctx.getMenu(subMenu);

IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(datMenu.getColorSchemeName());

theNav.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

theNavA.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
theNavA.append("<b><font color='#111111'>");
theNavA.append(datMenu.getMainPageName( ctx ));
theNavA.append("</font></b>");
theNavA.append("</td>");


String theName = null;
// Walking up parent menus: with current page C under B under root A, the row ends as link A,
// separator, link B, separator, plain C.
while(datMenu.getParentMenu()!=null) {  //iterate until we get the root...

  datMenu = datMenu.getParentMenu();
  // The root menu shows its own name while each intermediate menu shows the name of its main page.
  theName = (null==datMenu.getParentMenu()) ? datMenu.getName() : datMenu.getMainPageName( ctx );
  temp = theNavA;

  // each parent link is placed in front of the path built so far
  theNavA = new StringBuffer();
  theNavA.append("<td valign='middle' nowrap style='font-size:7pt'>");
  theNavA.append("<a target=rightframe href='");
  theNavA.append(ctx.getPageURL(datMenu.getMainPageId()));
  theNavA.append("'>");
  theNavA.append("<b><font color='#111111'>");
  theNavA.append(theName);
  theNavA.append("</font></b>");
  theNavA.append("</a>");
  theNavA.append("</td>");
  theNavA.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag( ctx ) + "</td>");
  theNavA.append(String.valueOf(temp));
}
// The fixed markup in this row keeps its attributes in single quotes, which lets the row be placed
// inside the double-quoted script string that sets path_of_active_page.
theNav.append(theNavA);
theNav.append("</tr></table>");

      _writer.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
      // For pages with the add flag, the page link is handed to the left frame's last-visited
      // module, but only when that frame chain and module instance exist in the browser.
      if ( ctx.getPageAddFlag( subMenu )) {
       String url = ctx.getPageURL( subMenu );
       String title = ctx.getPageTitle( subMenu );
       // The link markup uses double quotes, which is why it is passed through escapeForJS before
       // going into the single-quoted addLink argument.
       String pageUrl = "<a class=popupMenu target=rightframe href=\"" + url + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ title + "</td></a>";

      _writer.write("\n   page_bookmark_mylinks_submenu_id = '");
      _writer.write(String.valueOf(ctx.getPageId(subMenu)));
      _writer.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      _writer.write(String.valueOf(subMenu));
      _writer.write("', '");
      _writer.write(String.valueOf(common.util.StringUtils.escapeForJS(pageUrl)));
      _writer.write("');\n           }\n        }\n    }\n");
     }
      _writer.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      _writer.write(String.valueOf(theNav.toString()));
      _writer.write("\";\n    }\n}\n\n</script>\n\n");
// These hidden fields are written outside any form element in this page, carrying the numeric page
// id and its string id.
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

	 ctx.getPerfLog().end(  "Page::Header::"+ctx.getPageURL(subMenu) );
 	 ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

// ctx.isValid() is false here when the access check above marked it, and the warning replaces the
// whole body.
if(!ctx.isValid()) {

  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
  out.println("You do not have privilege to access this page.<br>");
  out.println( ctx.getGUIContext().getLook().endParagraph());

  // Setting the flag back keeps the denial from carrying over to the next request, since the
  // context lives in the session.
  ctx.setValid(true);

} else {

      _writer.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      _writer.write(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(
        common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      _writer.write("\";\n  this.ITEM_MODIFIED_JS = \"");
      _writer.write(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(
        common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      _writer.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      _writer.write("\n");
      // Client-side helpers for the item list forms; getListOfItems starts from the pipe-delimited
      // ids already in action_items_form and adds checked or removes unchecked boxes, so
      // selections from earlier pages are kept.
      _writer.write("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError(\"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString()));
      _writer.write("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString()));
      _writer.write("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_id");
      _writer.write("s.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_f");
      _writer.write("orm;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id");
      _writer.write(".value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
      _writer.write(String.valueOf(common.menu.Tools.getURL(ctx,common.locale.ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
      _writer.write("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert(\"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString()));
      _writer.write("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) \n    {\n        msg = \"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString()));
      _writer.write("\";\n    } \n    else if (action_name == 'copy')\n    {\n        msg = \"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString()));
      _writer.write("\";\n    }\n    else if (action_name == 'recategorize')\n    {\n        msg = \"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString()));
      _writer.write("\";\n    }\n    else\n    {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n  ");
      _writer.write("  var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"");
      _writer.write(String.valueOf(ctx.getMessage(
        common.locale.ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString()));
      _writer.write("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
      _writer.write("\n\n");

 // The catalog bean and the two date beans come from the session basket, so choices made in
 // earlier requests are still there when the page is shown again.
 CatalogBean ctgBean = SessionBeanBasket.getCtg(ctx);
 DateBean date1 = SessionBeanBasket.getDate(ctx,ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_ONE).toString());
 DateBean date2 = SessionBeanBasket.getDate(ctx,ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_TWO).toString());

 Object objectId = ctx.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Catalog__differences);

     SelectCtg selectCtg = new SelectCtg(ctx, ctgBean, objectId);

 SelectDate selectDate1 = new SelectDate(ctx, date1);

 SelectDate selectDate2 = new SelectDate(ctx, date2);

  // The order of this array is the order of the selection steps: catalog first, then the start
  // date, then the end date.
  ISelectBean sel[] = {selectCtg, selectDate1, selectDate2};

  SelectBeanManager selMgr = new SelectBeanManager(ctx,
                                                fz,
                                                subMenu,
                                                ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_CATALOG_DIFFERENCES).toString(),
                                                "",
                                                false,
                                                sel);

  // A valid catalog_id from the request picks the catalog and moves the sequence to 2, but only
  // while the manager is before step 2, so it never rolls back a selection already further on.
  int catalog_id = Checks.checkCatalogId(fz.getParameter("catalog_id"));
  if (Checks.isCatalogIdValid(catalog_id) && selMgr.getSequence() < 2)
  {
   ctgBean.setBean(ctx.getCatalogMgr().getCatalogById(catalog_id));
   selMgr.setSequence(2);
  }

  ButtonList bl = new ButtonList();
  BackLink bcl = new BackLink(fz);
  ICatalog cat = ctgBean.getBean();
  // Viewing needs the view-items right on the catalog's object group.
  boolean show = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, ((IContainer)cat).getObjectGroupId());
  boolean selShow = true;

  // Once a catalog is chosen, the differences right on its object group is also needed; the empty
  // branch means having it leaves selShow true.
  if (selMgr.getSequence() >= 2)
  {
   int cId = ((IContainer)cat).getObjectGroupId();
   if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__differences, cId))
   {
   }
   else selShow = false;
  }

        // Both rights must hold for the selector and log table; otherwise only the
        // not-enough-privileges message and the button row are shown.
        if(show && selShow)
        {
      _writer.write("\n\n        ");
      _writer.write(String.valueOf(selMgr.render(subMenu, ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_CATALOG_ACTIVITY).toString(), "")));
      _writer.write("\n\n\n\n        ");
        // The log table and item list appear only after all three selections are complete.
        if ( selMgr.isComplete()) {
          ICatalog cb = null;
          cb = ctgBean.getBean();

          int changeAId = 999999999;
          ctx.getCatalogMgr().getCatalogDifferences(cb,
                new CatalogVersionBean(changeAId, ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_ONE).toString(), ctx),
                new CatalogVersionBean(0, ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_TWO).toString(), ctx));

          int hasItemSizeDiff = 1;
          int hasItemDataDiff = 1;
          int hasComplianceDiff = 1;
          int hasWorkflowDiff = 1;

          HashMap        iaHashMap = new HashMap();

    // The log id chosen with a detail button, or null when the request did not carry one.
    String slog_id	= StringUtils.checkString(fz.getParameter("logId"), null);
    UserDefinedLog currentLog = null;

 // Fetches the user-defined logs attached to this catalog's id with the catalog container type.
 UserDefinedLog[] display_logs = UserDefinedLog.getLogByContainerIdContainerType(ctx, (( IUnique)cat ).getId(), (( common.enum_.Enum )common.enum_.gen.ContainerTypeEnum.CATALOG_ENUM ).db); 

	   // Three columns: log name, number of entries between the two selected dates, and a
	   // right-aligned detail button.
	   TableBean tb = new TableBean(fz,
					ctx,
					subMenu,
					ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_CATALOG_ACTIVITY_SUMMARY).toString(),
					3,
					new String[] {ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_LOG_NAME_CAPITAL).toString(),
					ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_ITEM_COUNT).toString(),""},
					new String[] {"","","align=right"},
					"");
	 tb.setMsgIfEmpty(ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_NO_USER_DEFINED_LOGS).toString());


 	for (int i = 0; i < display_logs.length; i++){

	    // Each button calls submit_view_item_list with the log's id; that script, written near the
	    // end, posts view_item_list_form back to this page with logId set.
	    tb.addRow(new String[] {display_logs[i].getName(),
				    	((display_logs[i].getEntryCountForPeriod(date1.getDate(), date2.getDate())) + ""),
             			UtilBean.getSubmitButtonJS(
				    ctx,
                 	    ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_PREVIEW_BUTTON),
			    ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_DISPLAY_DETAIL).toString(),
                 	    "onClick='submit_view_item_list(" + display_logs[i].getId() +"); return false'",
                 	    true, null)

			});
	}
	out.println(tb.displayTable());
   
   // hidden fields that restore the selection state and the chosen log
   String to_form_str = "<input type=hidden name=sequence value=" + (sel.length + 1) + ">" +
   "<input type=hidden name=logId value=\"" + escapeHtmlAttribute(slog_id) + "\">";

     // The back link stores this page's URL with the same hidden fields, so going back restores
     // the completed selection and the chosen log.
     bcl.addNewLink(common.menu.Tools.getURL(ctx,subMenu),
           ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_CATALOG_ACTIVITY).toString(),
           to_form_str);

      // Runs any item action named in the request and prints its result before the item list.
      out.println("<p>" + ItemAction.doAction(fz, ctx));

    // A log id that is not an integer becomes -1, which the positive check below rejects.
    int slog_id_tmp = StringUtils.checkInt(slog_id, -1 );
	boolean slog_in_catalog = false;
	// A log is loaded only when the requested id matches one of this catalog's logs; comparing
	// string forms of ints is plain equality, e.g. id 7 matches "7".
	for (int j = 0; j < display_logs.length; j++) {
		if (String.valueOf(display_logs[j].getId()).equals(String.valueOf(slog_id_tmp))) {
			slog_in_catalog = true;
			break;
		}
	}
	if( slog_id_tmp > 0 && slog_in_catalog )
	{
	
		currentLog = UserDefinedLog.getLogById(ctx, slog_id_tmp);	
		
	}
	
	if( currentLog != null)
	{
		// Only entries inside the selected date range are shown, and an empty set prints no list
		// at all.
		ItemDataSource display_item_set = currentLog.getEntrySetForPeriod(date1.getDate(), date2.getDate());
		if(display_item_set.size() != 0) {
			//display log info
	       		String sRepaginateStartAtRow = common.util.StringUtils.checkString(fz.getParameter("repaginate_start_at_row"),"0");
	      		int totalItemCount = display_item_set.size();

	      		int startRow = totalItemCount == 0 ? 0 : Integer.parseInt(sRepaginateStartAtRow) + 1;
      			int pageSize = ItemSetView.getPageSize(ctx, cb);
	      		int lastItemRow = startRow + (totalItemCount - startRow < pageSize ? totalItemCount - startRow : pageSize - 1);

	      		if (lastItemRow < startRow ) {
			 	
			 	startRow = 1;
			 	lastItemRow = Math.min( pageSize , totalItemCount );
			}	

	      		String displayStr = " Items with activity for " + currentLog.getName(); 
	      		StringBuffer formStuff = new StringBuffer( to_form_str );
	     		StringBuffer html1 = new StringBuffer();
	      		StringBuffer html2 = new StringBuffer();
	      		StringBuffer js = new StringBuffer();
		
	      		// For a catalog whose isLkp() is false, the modify and delete rights grant update
	      		// or delete only when the catalog is modifiable and otherwise widen to permAll;
	      		// the view right always sets permAll.
	      		boolean permAll = false, permUpd = false, permDel = false;
	      		if (!cb.isLkp()) {  //static cat

				if(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, ((IContainer)cb).getObjectGroupId())) {
		   			if (cb.isModifiable()) permUpd = true;
		   			else permAll = true;
				}
		
				if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items, ((IContainer)cb).getObjectGroupId())) {
		   			if (cb.isModifiable()) permDel = true;
		   			else permAll = true;
				}
	
				if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, ((IContainer)cb).getObjectGroupId())) {
		   			permAll = true;
				}
	    			
		
	      		} else {  //dyn cat

				// In this branch no rights are checked: permAll is set, and update and delete
				// follow only from isModifiable().
				if(cb.isModifiable()) permUpd = permDel = true;
				permAll = true;

	      		}

	      		// Fills html1, html2, the form fields (starting from to_form_str) and the script
	      		// buffer, and adds its buttons to bl, which are printed after the body.
	      		ItemSetView.displayItemListAttributes(
					fz,
					cb,
					null,
					ctx,
					display_item_set,
					null,
					subMenu,
					displayStr,
					permAll,
					permUpd,
                                                permDel,
					false,
					false,
					false,
					Checks.checkVersionId(null),
					null,
					bl,
					html1,
					html2,
					formStuff,
					js);

		
	      		// The two HTML parts go out first and the collected script after them, so the
	      		// script can refer to the list's forms.
	      		out.println(html1);
	      		out.println(html2);

	      		out.println("<script language='JavaScript'>");
	      		out.println(js);
			out.println("</script>");
		}
	} // end item set


      // The form the detail buttons submit; it posts to this page with the hidden selection fields
      // and the back-link fields, so the selection survives the round trip.
      _writer.write("\n            <form method=post name=view_item_list_form action=\"");
      _writer.write(String.valueOf(common.menu.Tools.getURL(ctx,subMenu)));
      _writer.write("\">\n            ");
      _writer.write(String.valueOf(to_form_str));
      _writer.write("\n            ");
      _writer.write(String.valueOf(bcl.getIntoForm()));
      _writer.write("\n            </form>\n");

        }
      } else {
        out.println(UtilBean.showResult(ctx,ctx.getMessage(common.locale.ResourceList.CATALOG_INFO_YOU_DO_NOT_HAVE_ENOUGH_PRIVILEGES).toString())); 
      }

  // The back button is added last, after any buttons the item list put into bl, and the scroller
  // and bl markup are printed only after that.
  bl.addButton(ctx, bcl);
  out.println(ctx.getGUIContext().getLook().getScroller(subMenu, bl));
  out.println(bl.toString());


      _writer.write("\n\n<script language=\"JavaScript\">\n\nfunction submit_view_item_list(log_id)\n{\n    var f = document.view_item_list_form;\n    f.logId.value = log_id;\n    f.submit();\n}\n\n</script>\n\n\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n\n\n<!-- start footer -->\n\n");
}
 // Ends the body perf section; this and what follows run for both the warning and the normal body.
 ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      _writer.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n"); 

	// Timing is inside its own try so a failure in the timer or performance store cannot break the
	// rest of the page output.
	try{
  		timer.stop();
		out.println("sPerformance += \"[Server (ms): " + timer.getDiff() +"]\";");
  		AustinPerformance.update(subMenu, timer.getDiff());
 	}catch(Throwable tx){tx.printStackTrace();}
      _writer.write("\n// alert(sPerformance);\n</script>\n\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

      _writer.write("       \n\n</body>\n</html>\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n\n");
      _writer.write("\n");

   } catch (Throwable e) {

    String errorCode = "<script language=\"JavaScript\">"+
              "\ntop.document.location.href = \""+ common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR)+"\""+
              "\n" +"</script>\n";
    try {
      if (!(e instanceof common.error.AustinException)) {
        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
      }
      // With exception_visible set to true and an Austin user, the redirect is replaced by the
      // stack trace shown through showError.
      if ("true".equals(common.util.Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
        CharArrayWriter caw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(caw);
        e.printStackTrace(pw);
        errorCode = UtilBean.showError(ctx, caw.toString());
        pw.close();
      }
    }catch (Throwable t) {
    }finally{
      // Printed in finally so some error output is written even if logging or formatting the trace
      // throws, which the empty catch above swallows.
      out.println(errorCode);
    }

 } finally{

    // Cleanup, ending the page perf entry, then dump inside a transaction and commit; any failure
    // rolls back, and the inner finally cleans up the database context again either way.
    try	{
  	ctx.getDBContext().cleanUp();
	ctx.getPerfLog().end(  "Page::"+ctx.getPageURL(subMenu));

	ctx.getDBContext().useTransaction();
   	ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
    } catch (Throwable t) {
	ctx.getDBContext().rollback();
	t.printStackTrace();
        common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    } finally{
    	ctx.getDBContext().cleanUp();
    }
    // Unregistering here runs after both normal and failed rendering, matching the registration at
    // the start of the inner try.
    FuzaoThread.unregisterThread();

 } // end finally

	// A forward target set during rendering replaces this page: its parameters are appended as a
	// query string and the buffered output is dropped.
	if( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
		StringBuffer url_param_buf=new StringBuffer("");
		HashMap jsp_param_map=ctx.getGUIContext().getJSPForwardParams();
		if(null != jsp_param_map && jsp_param_map.size() > 0 ){
			Set entries = jsp_param_map.entrySet();
			int i = 0;
			for(Iterator iterator = entries.iterator(); iterator.hasNext();){
				Map.Entry mapEntry = (Map.Entry)iterator.next();
				String key = (String)  mapEntry.getKey();
				String value = (String) mapEntry.getValue();
			
				// The first pair gets ?, the rest &, e.g. a=1 and b=2 give ?a=1&b=2, in the map's
				// iteration order.
				if( 0 == i)
					url_param_buf.append("?" + key + "=" + value +"");
				else
					url_param_buf.append("&" + key + "=" + value + "");
		
				i++;
			}	
		}
      		// UTF-8 bytes read back as ISO8859-1 turn each byte into one character, e.g. é becomes
      		// the two characters Ã©.
      		String encoded_forward_url = ctx.getGUIContext().getJSPForwardURL() + (new String(url_param_buf.toString().getBytes("UTF-8"), "ISO8859-1"));
	        // Cleared before forwarding so the same target is not used again on a later request in
	        // this session.
	        ctx.getGUIContext().setJSPForwardURL( null );
	        // Clearing first keeps this page's output out of the forwarded response.
	        _writer.clear();
	        pageContext.forward(encoded_forward_url);
	        return;
	}

      _writer.write("\n");
      _writer.write("\n");
      _writer.write("\n");
    } catch (java.lang.Throwable _ee) {
      // Pops any nested body writers back to the page writer before handing the exception to the
      // container's page exception handler.
      while (out != null && out != _writer)
      out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(_ee);
    }
  }
}
