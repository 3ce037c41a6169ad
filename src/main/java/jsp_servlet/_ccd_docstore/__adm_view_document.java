/*
 * Renders an administration page for one document-store document: its attribute table, a listing
 * of the entries when its type is ZIP, and its audit log. _jspService first fetches or creates the
 * session's context under "ctx". If that context's security check fails, it forwards to the login
 * page. Otherwise it records whether the user may view the page, writes the header HTML,
 * session-timeout script and breadcrumb, then the body. ZIP entries are read through a piped
 * stream that a helper thread fills with the document content. A closing finally cleans up the DB
 * context, writes the performance log in a fresh transaction and unregisters the thread; if a
 * forward URL is then pending on the GUI context, the buffered output is cleared and the request
 * forwarded there.
 */
package jsp_servlet._ccd_docstore;

import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.DocAuditTypeEnum;
import common.error.AustinException;
import common.gendb.GenDocDadDocstoreAudit;
import common.gendb.GenDocDadDocstoreAuditTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.MessageBundle;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.LocaleUtils;

import java.io.CharArrayWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the page through _jspService; the two staleness checks let the container ask whether the
 * page or any of its listed include resources has changed.
 */
public final class __adm_view_document extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page id that drives every menu lookup, access check, URL, performance label and activity-log
     * row on this page.
     */
    static int subMenu = common.locale.ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT;

    /**
     * Asks the servlet context, as a StaleChecker, about each resource in turn and returns true at
     * the first stale one; false means none of the seven changed.
     */
    public boolean     _isStale() {
      weblogic.servlet.jsp.StaleChecker _check =
 (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
      javax.servlet.ServletContext application = null;
      long lastModified = 0; 
      if (_check.isResourceStale("/ccd_docstore/adm_view_document.jsp", 1112126381000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/ccd_docstore/adm_view_zip_include.jsp.include", 1112126381000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      return false;
    }

      /**
       * Same resource list as _isStale but with a caller-supplied checker, so the two lists have
       * to be kept identical.
       */
      public static boolean     _staticIsStale(weblogic.servlet.jsp.StaleChecker _check) {
      javax.servlet.ServletContext application = null;
      long lastModified = 0; 
      if (_check.isResourceStale("/ccd_docstore/adm_view_document.jsp", 1112126381000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/ccd_docstore/adm_view_zip_include.jsp.include", 1112126381000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      if (_check.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))return true; 
      return false;
    }

    /**
     * Returns null for null input. Escapes &, <, >, " and ', so the result can go into element
     * text or a quoted attribute of either kind. For example a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    private static String escapeHtml(String s)
    {
        if (null == s)
        {
            return null;
        }
        // Sized to the input length as a starting capacity; the buffer grows when entities make
        // the output longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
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

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException
{
    javax.servlet.ServletContext application = getServletConfig().getServletContext();
    Object page = this;
    // Output is buffered up to 65536 characters with autoflush on. Once that much has been written
    // the response is committed, and out.clear() followed by forward() can no longer discard the
    // page.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _jspx_out = out;
    // Passing true creates a session when the request has none, so the "ctx" lookup below always
    // has a session to read from and store into.
    javax.servlet.http.HttpSession session = request.getSession(true);

	try {


out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n\n");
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
out.print("\n");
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



response.setHeader("Pragma","no-cache");  
response.setHeader("Expires","-1");       
response.setHeader("Cache-Control","no-cache"); 


out.print("\n\n");
out.print("\n\n");
// Set after some output has been printed; this still takes effect because that output is only
// buffered and the response has not been committed yet.
response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);


out.print("\n");

// If context doesn't exist for this session, then create one.
common.context.AustinContext ctx = null;

            // Unsynchronized first read so the common case, a context already in the session,
            // takes no lock.
            ctx = (common.context.AustinContext)session.getAttribute( "ctx" );

            if (null == ctx)
            {
                synchronized( session )
                {
                    // Read again under the session lock, so two concurrent first requests of one
                    // session end up sharing one context instead of each storing its own.
                    ctx = (common.context.AustinContext)session.getAttribute( "ctx" );
                    if(null == ctx)
                    {
                         ctx = new common.context.AustinContext();
                         session.setAttribute( "ctx", ctx );
                    }
                }
            }

// Start processing input request.
out.print("\n");

// If we are displaying the login page, an incoming parameter
// 'trigo_login' will exist. In this scenario, make sure
// we init the context.
FuzaoRequest req = new FuzaoRequest(request);
// A non-null value means the login form posted here, and the context is rebuilt from the request
// before the validity check below.
String auth_login = common.util.StringUtils.checkString(req.getParameter("trigo_login"), null);

if(null != auth_login)
{
    ctx.initializeContextFromRequest(req);
}

// An invalid security context sends the user to the login page; nothing else on the page runs for
// this request.
if(!((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
  // This page needs to be returned to after the user perhaps logs in
  String previousURL = (subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER
                        || auth_login != null) 
    ? req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString()) 
    : null;

  // Stores the URL to come back to after login, which is null unless the page id is the secure
  // invoker or a login parameter came in.
  ctx.getGUIContext().setJSPForwardURL(previousURL);

out.print("\n");

// Discards everything printed so far so the login page starts from an empty body.
out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
  
}

// Everything from here runs inside this try; its catch writes a redirect script and its finally
// always cleans up the DB context and the performance log.
try
    {
        // Paired with FuzaoThread.unregisterThread in the finally below, which runs even when the
        // page fails.
        common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  // The log is reset before the whole-page segment starts; that segment is ended and dumped in the
  // finally.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    // True when the user lacks the "<pageId>__view" action and the page is none of the listed
    // exempt pages.
    boolean noPrivFlag = (subMenu != common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
                       !((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_RENDERER &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                       subMenu != common.locale.ResourceList.PAGE_OBJ_SIGN_OUT);

    // True when the page is flagged for isAustin users only and the current user is not one.
    boolean austinOnlyFlag = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());


        //Check to see if the user has access to the page. Skip the check for certain
        //pages.
  if (noPrivFlag || austinOnlyFlag)
  {
                    // HELP pages are exempt from the access check.
      if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
      {
          // Marking the context invalid does not stop rendering; the header is still written and
          // the body check below shows the warning in place of the content.
          ctx.setValid(false);
      }
  }

  // Recorded before the header is built so menu code reading the GUI context sees this page.
  ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // Used as the company of the activity-log row when ctx.isAustin() is true.
      int compId=ctx.getCompanyId();


out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("<!-- \n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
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
out.print("\n\n\n<!-- i18n_begin by adev, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by adev, 2004-07-19 -->\n\n");
out.print("\n");
out.print("\n");

// Stays empty unless the configuration value GB18030_enabled is exactly "on" (the default is
// "off"); when set, the font style is added to the popup cell written into the show() script
// below.
String gb18030font="";
if (common.util.Configuration.getValue("GB18030_enabled","off").equals("on"))
{
	gb18030font="style=\"font-family:宋体-18030\"";
}


// Emits show(obj), which displays the selected option's text in a popup, first showing it
// off-screen to measure its width and then at the mouse offset.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bdev, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
out.print(String.valueOf(gb18030font));
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


// declare the timer
AustinTimer t = new AustinTimer(); 

          // The locale parameter is split on "_" into language, country and variant, e.g. "fr_CA"
          // gives fr, CA and an empty variant; tokens after the third are ignored.
          if(null != req.getParameter("locale"))
          {
              // parse using _ as the delimiter
              String display_locale = req.getParameter("locale");
              String lang = "";
              String country = "";
              String variant = "";
              // StringTokenizer skips empty tokens, so "fr__X" yields country "X" and "_CA" yields
              // language "CA".
              StringTokenizer tokenizer = new StringTokenizer(display_locale, "_");
              if (tokenizer.hasMoreTokens())
              {
                   lang = tokenizer.nextToken();
                   if (tokenizer.hasMoreTokens())
                   {
                       country = tokenizer.nextToken();
                       if (tokenizer.hasMoreTokens())
                       {
                           variant = tokenizer.nextToken();
                       }
                   }
              }
              // Changing the locale here, before the html tag is written, lets the RTL check and
              // every message on this page use the new locale.
              ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
          }
          
          // log access if user activity logging flag is set
          if((1 & 
              ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag()) 
   == 1)
          {
          
          // Reached only when bit 0 of the user's log flag is set; for example a flag of 3 logs
          // the visit and a flag of 2 does not.
          int userId=((common.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();

          // Users for whom ctx.isAustin() is true are logged against the current company id, all
          // others against their own company.
          int log_comp_id = ctx.isAustin() ? compId : ((common.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();
              // One row per page view, holding user, company, page id and the current time.
              common.gendb.GenSecLogUseractivityTable.insert(ctx, new common.gendb.GenSecLogUseractivity(userId, log_comp_id,subMenu,new java.util.Date()));
          }
         
          // Starts the header timing segment, which is ended just before the body segment begins.
          ctx.getLocalContext().setPage(subMenu);
          ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); 

          if (null != req.getParameter("display_look"))
          {
              // Must run before the look's style sheet is printed below, otherwise this request
              // would still render with the old look.
              ctx.getGUIContext().buildLook(req.getParameter("display_look"));
          }

out.print("\n\n<html ");
 // Adds dir="RTL" when the locale context, possibly just changed by the locale parameter, reports
 // a bidirectional region.
 if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) { 
out.print(" dir=\"RTL\" ");
 } 
out.print(">\n<head>\n<title>");
out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");


// Session lifetime in seconds, 1800 when the setting is missing; the warning comes one sixth of it
// before expiry.
int lifetime = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
// Worked case: lifetime 1800 gives warnBuffer 300, a timer of (1800-300)*1000 = 1500000 ms and a
// message naming 300/60 = 5 minutes.
int warnBuffer = lifetime/6;
     

out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print(")\n        {\n            if (window.confirm(\"");
// Escaped once because the message sits in a double-quoted JavaScript string passed to
// window.confirm.
out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnBuffer/60)+""}))));
out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the text sits inside a single-quoted writeln string, and the script that
// string writes into the popup is parsed as JavaScript again.
out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(warnBuffer/60)+""})))));
out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
// IE4 clients submit the reset form into a hidden iframe; other clients open a small popup that
// asks and submits from there.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((lifetime - warnBuffer) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	// The breadcrumb is built right to left, starting with the current page's name as an unlinked
	// cell.
	StringBuffer pauthLinkStr = new StringBuffer();
	StringBuffer md4_auth_link = new StringBuffer();

	TopMenu2 pauthMenu = ctx.getMenu(subMenu);

	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(pauthMenu.getColorSchemeName());

	pauthLinkStr.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	md4_auth_link.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	md4_auth_link.append("<b><font color='#111111'>");
	md4_auth_link.append(pauthMenu.getMainPageName(ctx));
	md4_auth_link.append("</font></b></td>");

	// walk up the menu tree, prepending a link for each parent menu
	while (pauthMenu.getParentMenu() != null)
	{

		// Each pass moves one level up the menu tree and puts that menu's link and a separator in
		// front of the cells built so far.
		pauthMenu = pauthMenu.getParentMenu();

		// The root menu shows its own name, every other parent its main page name; for menus A
		// over B over C the cells read A, separator, B, separator, C, with A and B linked.
		String menuName = null == pauthMenu.getParentMenu() ? pauthMenu.getName() : pauthMenu.getMainPageName(ctx);
		// Keeps the cells built so far so they can be appended after the new parent's link.
		StringBuffer childLink = md4_auth_link;
		md4_auth_link = new StringBuffer();
		md4_auth_link.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
		md4_auth_link.append(ctx.getPageURL(pauthMenu.getMainPageId()) + "'><b><font color='#111111'>");
		md4_auth_link.append(menuName);
		md4_auth_link.append("</font></b></a></td>");
		md4_auth_link.append("<td valign='middle'>");
		md4_auth_link.append(colorScheme.getSeparatorImgTag(ctx));
		md4_auth_link.append("</td>");
		md4_auth_link.append(childLink);
	}

	pauthLinkStr.append(md4_auth_link);
	pauthLinkStr.append("</tr></table>");



out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");


// Only pages with the add flag register a bookmark link, and only when the frame chain down to the
// left frame and its LastVisitedModule instance exists in the browser.
if(ctx.getPageAddFlag(subMenu))
{
    String bookmark_html = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu)
         + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
         + ctx.getPageTitle(subMenu) + "</td></a>";


out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
// Escaped because the link HTML goes into a single-quoted JavaScript argument.
out.print(String.valueOf(common.util.StringUtils.escapeForJS(bookmark_html)));
out.print("');\n           }\n        }\n    }\n");

}


// Copies the breadcrumb into the parent window's path_of_active_page element when that element
// exists; the breadcrumb markup uses single-quoted attributes, which lets it sit inside this
// double-quoted literal.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(pauthLinkStr.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");



// Hidden fields carry the numeric page id and its string id for scripts and forms on the page.
out.println(new StringBuffer().append("<input type=hidden name=pageId value='").append(subMenu).append("'>").toString());
out.println(new StringBuffer().append("<input type=hidden name=pageStr value='").append(ctx.getPageId(subMenu)).append("'>").toString());
  // Closes the header segment begun earlier and opens the body segment, which is ended after the
  // footer markup.
  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


  // A user who failed the access check sees only this warning; resetting valid to true keeps the
  // failure from carrying over to the next request on the same context.
  if (!ctx.isValid())
  {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true);
  }
  else
  {
// Exposes two localized messages to client scripts through the SMARTRENDERER object.
out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");


/**********************************/
/***** START OF ACTUAL JSP CONTENT *****/
/**********************************/

out.print("\n\n\n");

                // Button list for the page.
                ButtonList selection = new ButtonList();

        // Setup back link functionality.
        BackLink back = new BackLink(req);
        // The back link becomes a button of the page's button list, which is rendered after the
        // body.
        selection.addButton(ctx, back);

                // Set up own Back Link.
                back.addNewLink(common.menu.Tools.getURL(ctx, subMenu), " " + ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_VIEW_DOC).toString(),
common.selectBeans.BackLink.makeHiddenOutOfRequestParameters2(req));
    back.getCurrent();

// Begin JSP Page specific logic code

      String path = common.util.StringUtils.unescapeEntities(common.util.StringUtils.checkString(req.getParameter("docstore_selected_path"), "/"));
      // Every place the path appears in HTML uses this escaped form; the raw path defaults to "/"
      // when the parameter is missing.
      String displayPath = escapeHtml(path);
      String[] widths = { "30%", "70%" };
      // Two-column name/value table for the document attributes, split 30% to 70%.
      TableBean attrTable = new TableBean(null,ctx,subMenu, "", 2, null, widths, "" + "width='100%'");
  attrTable.setType(1);

      IDoc doc = null;
      // The permission group starts as the user's default object group and is replaced by the
      // document's own group only if the lookup succeeds.
      int oPermGroup = ((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).getDefaultObjectGroupId();
            try
            {
                // On an AustinException doc stays null, a message is shown, and the permission
                // check below falls back to the default group.
                doc = ctx.getDocStoreMgr().get(path);
                oPermGroup = doc.getObjectGroupId();
            }
            catch(AustinException ae)
            {
          out.println(UtilBean.showResult(ctx, ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_NO_RETRIEVE,
                    new Object[]{displayPath}).toString()));
            }

           // Viewing needs the DocStore__view_files action in the document's permission group.
           if(!((common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(common.security.ObjectActionInfo.DocStore__view_files, oPermGroup)) {
          out.println(UtilBean.showResult(ctx, ctx.getMessage( common.locale.ResourceList.DOCSTORE_INFO_NOT_ENOUGH_PRIVILEGE,
                                                             new Object[]{ displayPath }).toString()));
            }
            else
            {
                // Opens the section titled with the escaped path; it is closed after the attribute
                // table in either outcome of the attribute reading.
                out.write(ctx.getGUIContext().getLook().startParagraph(subMenu, displayPath, -1));
                String fileType = null;
          // With no document no attribute rows are added, the table is still printed, and fileType
          // stays null so no ZIP listing follows.
          if (null != doc)
          try
          {
                HashMap h = doc.getAttributes();
                 Object literalAttributeArray[] = h.keySet().toArray();
                 String[] vals = new String[2];
                 // One row per attribute key, in the map's key order.
                 for(int i = 0; i < literalAttributeArray.length; i++)
                 {
                    String key = (String)literalAttributeArray[i];
                    vals[0] = key;

                  // last modified timestamp is present in doc object.. all other is in h
                  if (key.equals(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM.db) && doc.getLastModifiedTimeStamp() != null)
                  {
                      // The last-modified key is shown from the document's timestamp, formatted
                      // for the user, and only when that timestamp is non-null; every other key
                      // shows its raw map value.
                      vals[1] = ctx.getDateContext().formatDateAsUserSpecified( doc.getLastModifiedTimeStamp(), true);
                  }
                  else
                  {
                    vals[1] = (String) h.get(key);
                  }

                    attrTable.addRow(vals);
                  }
                // This type attribute decides below whether the ZIP listing is produced.
                fileType = doc.getAttribute(DocAttrsEnum.ATTR_TYPE_ENUM);
                String fileURL = common.menu.Tools.getDocURL(ctx, path);
                vals[0] = ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_CONTENT).toString();
                // When no document URL is available a localized message takes the place of the
                // link; otherwise the link opens in a new window and appends the file type.
                vals[1] = ((null == fileURL)
                   ? ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_CANNOT_VIEW_FILE_CONTENT).toString()
                   : "<a target=_blank " +
                     " href=\"" + fileURL +
                     "&file_type=" + fileType + "\">" +
                     ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_GET_CONTENT).toString() + " </a>");
                  
                   attrTable.addRow(vals);
          }
          catch(AustinException ae)
          {
                out.println(UtilBean.showResult(ctx, ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_NO_RETRIEVE,
                       new Object[]{ displayPath }).toString()));
          }
                out.write(attrTable.displayTable());
                out.write(ctx.getGUIContext().getLook().endParagraph());

     
// Compared after toUpperCase, so "zip", "Zip" and "ZIP" all take this branch.
if(fileType != null && fileType.toUpperCase().equals("ZIP"))
{


out.print("\n\n            ");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");

req = new FuzaoRequest(req);

// The ZIP read runs in a transaction that is rolled back on any error and cleaned up in every
// case.
ctx.getDBContext().useTransaction();
try
{
    // holds output byte buffer to zip message
    PipedOutputStream os = new PipedOutputStream();

    // start the thread which fills up os with the doc
    (new __adm_view_document$1(this,doc,os)).start();

    // connect an input stream to the output stream;
    // the thread fills up the output stream, we read
    // out of the input stream.
    PipedInputStream input = new PipedInputStream(os);

    // create the input ZIP stream
    ZipInputStream zf = new ZipInputStream(input);

    int zipEntries = 0;
    String displayTitle = "Content of Zip Archive '" + displayPath + "'";
    String[] displayWidths = { "90%", "10%" };
    String[] displayValues = {"Entry", "Size (Bytes)"};
    // Entry name and size columns with fixed English headings, 90% to 10% wide.
    TableBean dataTable = new TableBean(null,ctx,subMenu, "", displayValues.length, displayValues, displayWidths);
    dataTable.setType(1);
    
    out.write(ctx.getGUIContext().getLook().startParagraph(subMenu, displayTitle, -1));

    // go through every entry in the zip archive
    while(true)
    {
        // Blocks on the pipe until the helper thread has written enough for the next entry header;
        // null means the stream ended.
        ZipEntry zipEntry = zf.getNextEntry();
        
        if(null == zipEntry)
        {
        // The listing table and its section are closed only here, when the entries run out.
        out.write(dataTable.displayTable());
            out.write(ctx.getGUIContext().getLook().endParagraph());
            break;
        }

        // ignore subdirectory information
        if (zipEntry.isDirectory())
        {
        // Directory entries are skipped and produce no row.
        continue;
        }

        String[] vals = new String[2];
        // Entry names are escaped because they come from the archive content.
        vals[0] = escapeHtml(zipEntry.getName());
        // ZipEntry.getSize returns -1 when the size is not known at the entry header, so a row may
        // show -1.
        vals[1] = "" + zipEntry.getSize();

        dataTable.addRow(vals);
    }

}
catch (Throwable th)
{
    // Any failure while reading the archive rolls back the transaction and is rethrown with a
    // localized message, which the page-level catch turns into the error redirect.
    ctx.getDBContext().rollback();
    throw new AustinException(ctx.getMessage(common.locale.ResourceList.ADMIN_ERROR_ZIP_FILE_FAILED, null), th);
}
finally
{
    // Runs whether or not the read succeeded, after any rollback.
    ctx.getDBContext().cleanUp();
}


out.print("\n");


out.print("\n\n            ");

}


              // Stays null if path is null, leaving the audit table empty so that it shows its
              // empty-log message.
              GenDocDadDocstoreAudit[] results1 = null;
              
              if(null != path)
              {
                  results1 = GenDocDadDocstoreAuditTable.getByDocPath(ctx, ctx.getCompanyId(), path);
              }
    
              // Passed as the table headings and then refilled as the buffer for each audit row
              // below.
              String[] displayValues1 = new String[]{
                  ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_TYPE).toString(),
                  ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_DATE).toString(),
                  ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_USER).toString(),
              };
    
              // Only the type column is sortable.
              boolean[] searchable = {true, false, false};
              // The table title names the last element of the path, escaped for HTML.
              TableBean table = new TableBean(req,ctx,subMenu, ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_AUDIT_LOG_DOC, new Object[] { escapeHtml(common.util.StringUtils.getNameFromPath(path)) }).toString(), displayValues1.length, displayValues1, null, "");
              table.setSortColumns(searchable);
              table.setMsgIfEmpty(ctx.getMessage(common.locale.ResourceList.DOCSTORE_INFO_NO_AUDIT_LOG).toString());
              
              
              if (null != results1)
              {
                  // Read and delete map to the pull-from image, create and write to the put-in
                  // image; a type not in the map gets no image.
                  HashMap hmImages = new HashMap(20);
                  hmImages.put(DocAuditTypeEnum.READ_ENUM.db, ctx.getImage(common.locale.ResourceList.CATALOG_IMAGE_STAGING_AREA_PULL_FROM));
                  hmImages.put(DocAuditTypeEnum.CREATE_ENUM.db, ctx.getImage(common.locale.ResourceList.CATALOG_IMAGE_STAGING_AREA_PUT_IN));
                  hmImages.put(DocAuditTypeEnum.WRITE_ENUM.db, ctx.getImage(common.locale.ResourceList.CATALOG_IMAGE_STAGING_AREA_PUT_IN));
                  hmImages.put(DocAuditTypeEnum.DELETE_ENUM.db, ctx.getImage(common.locale.ResourceList.CATALOG_IMAGE_STAGING_AREA_PULL_FROM));
              
                  for (int row = 0; row < results1.length; row++)
                  {
                      GenDocDadDocstoreAudit temp = results1[row];
                      int i=0;
                      MessageBundle.Image image = (MessageBundle.Image)hmImages.get(temp.getType());
                      String imgStr = null == image ? "" : image.toString(-1,-1, "absmiddle");
                      // Each row shows the type's image followed by its non-localized name in
                      // brackets, then the formatted date and the user.
                      displayValues1[i++] = imgStr + " [" + ((common.enum_.NonLocalizedEnum)DocAuditTypeEnum.getEnumFromDbName(temp.getType())).getNonLocalizedString() + "]";
                      displayValues1[i++] = ctx.getDateContext().formatDateAsUserSpecified(temp.getDate(), true);
                      displayValues1[i++] = UtilBean.displayUser(ctx, temp.getUserId());
                      table.addRow(displayValues1);
                  }
              }
             
          
              out.println(table.displayTable());
    
      }

      
      // End JSP Page Specific code 


out.print("\n<p>\n\n");
// The scroller and the button list are written for both the warning branch and the content branch.
out.println(ctx.getGUIContext().getLook().getScroller(subMenu,selection));

out.print("\n\n");
out.print(String.valueOf(selection));
out.print("\n");
out.print(String.valueOf(TableBean.displayForm(ctx, req, subMenu)));
out.print("\n\n\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
  }



// Closes the body segment begun after the header.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

// Client time is measured from initialTime, set in the header scripts, up to this point in the
// parse.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");


// log performance
try
{
    // Server time runs from the timer created after the header script; a failure here is only
    // printed, so the footer still renders.
    t.stop();
    out.println("sPerformance += \"[Server (ms): " + t.getDiff() + "]\";");
    AustinPerformance.update (subMenu, t.getDiff ());
}
catch (Throwable th)
{
    th.printStackTrace();
}


out.print("\n// alert(sPerformance);\n</script>\n\n");


// display footer of page

/**********************************/
/***** END OF KNOWN JSP CONTENT *****/
/**********************************/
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

// CATCH EXCEPTION

    } // end of try
    catch(Throwable e)
    {

       // The default error output is a script that points the top window at the static error page.
       String cleanBuff = "<script language=\"JavaScript\">\n" +
                      "top.document.location.href = \"" +
                      common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                      "</script>\n";


        try
        {
            // Exceptions other than AustinException are logged under the jsp.footer logger before
            // the output is chosen.
            if (!(e instanceof common.error.AustinException))
            {
                common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }

            // The stack trace replaces the redirect only when exception_visible is exactly "true"
            // and ctx.isAustin() is true.
            String exception_visible = common.util.Configuration.getValue("exception_visible", "");

            if("true".equals(exception_visible) && ctx.isAustin())
            {
                // aka, translate the exception to a string for cleanout
                CharArrayWriter cw = new CharArrayWriter(1000);
                // The trace is written to an in-memory buffer and then wrapped as an error block
                // by showError.
                PrintWriter p = new PrintWriter(cw);
                e.printStackTrace(p);
                cleanBuff = UtilBean.showError(ctx, cw.toString());
                p.close();
            }
        }
        catch (Throwable ignored)
        {
        }
        finally // any errors here should be ignored!!
        {
            // clean out the dirty buffer, no matter who popped at it
            out.println(cleanBuff);

        }

    }

    finally // always clean up and dump performance data
    {
        // The page's DB work is cleaned up first, then the performance log is dumped and committed
        // in a fresh transaction of its own.
        try
        {
            // Clean up the DB
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
            // A failed dump is rolled back and logged without affecting the page output.
            ctx.getDBContext().rollback();
            t.printStackTrace();
            common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        finally
        {
          ctx.getDBContext().cleanUp();
        }
        // Runs after every request that got past the login check, pairing the register call at the
        // start of processing.
        common.util.FuzaoThread.unregisterThread();

    }


// Forwarding happens after the page and its cleanup have run; the pending URL set on the GUI
// context decides whether this request ends in a forward.
if(null != ctx && null != ctx.getGUIContext() &&
   ctx.getGUIContext().isJSPForwardSet())
{
    StringBuffer forwardParamBuffer = new StringBuffer("");
    HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
    if(null != forwardParams && forwardParams.size() > 0)
    {
        int iter = 0;
        for (java.util.Iterator i = forwardParams.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry m = (Map.Entry)i.next();
            String paramName = (String) m.getKey();
            String paramValue = (String) m.getValue();
            // the first parameter is prepended with ?
            // the following ones with &
            if(iter == 0)
            {
                // The first parameter starts with "?", later ones with "&", e.g. {x=1, y=2} gives
                // "?x=1&y=2", in the map's iteration order.
                forwardParamBuffer.append("?" + paramName + "=" + paramValue + "");
            }
            else
            {
                forwardParamBuffer.append("&" + paramName + "=" + paramValue + "");
            }
            iter++;
        }
    }

    // The parameter string's UTF-8 bytes are read back as ISO8859-1 characters, so each non-ASCII
    // character becomes one character per byte, e.g. "é" becomes the two characters "Ã©".
    String forwardURL = ctx.getGUIContext().getJSPForwardURL() + new String(forwardParamBuffer.toString().getBytes("UTF-8"), "ISO8859-1");
    // Cleared so the next request on this context does not forward again.
    ctx.getGUIContext().setJSPForwardURL(null);

// Drops the page just rendered so the forward target writes into an empty buffer.
out.clear();
pageContext.forward(forwardURL);
    return;

}


out.print("\n");
out.print("\n");
out.print("\n");

} catch ( Throwable t ) {
    // Unwinds any nested body writers back to the page's own writer before the container handles
    // the exception.
    while (out != null && out != _jspx_out)
        out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        return;
    }

    } // end of jspService method
}
