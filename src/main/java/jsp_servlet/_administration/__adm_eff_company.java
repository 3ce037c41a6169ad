/*
 * Serves the administration page where a user switches the effective company by submitting a
 * company code, wrapped in a shared header, breadcrumb path and footer. Each request fetches or
 * creates the session's AustinContext, sends users without a valid login to the login page, and
 * checks page access before any rendering. A chg_eff post is applied before the activity log and
 * the page body run, so both see the new effective company. The body shows either a no-privilege
 * warning or the selector form, and the footer reports timings. A finally block dumps and commits
 * the performance log and unregisters the thread, and only then is any forward queued on the GUI
 * context followed.
 */
package jsp_servlet._administration;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

public final class __adm_eff_company extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Static, so every request shares it; it keys the page's URL, title, access check, activity log
 * entry and performance timers, and all of these assume it equals PAGE_OBJ_ADM_EFF_COMPANY.
 */
static int subMenu = ResourceList.PAGE_OBJ_ADM_EFF_COMPANY;
static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/administration/adm_eff_company.jsp#1 $";
static final String cvsTagName = "$Name:  $";

    /**
     * Reports the page stale as soon as the page itself or any of its five included resources is
     * newer than the stamp recorded for it; returns false only when all six checks pass.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext(); Object jsp=null; long tb=0L; 

        if (checker.isResourceStale("/administration/adm_eff_company.jsp", 1112126320000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Runs the same six checks as _isStale, but takes the checker as an argument so no servlet
     * instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
      Object jsp=null; long tb=0L; 
        if (checker.isResourceStale("/administration/adm_eff_company.jsp", 1112126320000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
        return false;
    }
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
      javax.servlet.ServletConfig config = getServletConfig();
      javax.servlet.ServletContext application = config.getServletContext();
      Object jsp=null; 
      javax.servlet.Servlet page = this;
      javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // Asks for a session-bound page context with a 65536-byte buffer and autoflush, so output
      // stays uncommitted long enough for the later out.clear() and forward calls to succeed on
      // small pages.
      javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
         null, true, 65536, true);
      javax.servlet.jsp.JspWriter _originalOut = pageContext.getOut();
      javax.servlet.jsp.JspWriter out = _originalOut;
      HttpSession session = request.getSession(true);
      try {

        out.print("<!-- \n"+
"-- Acme Confidential\n"+
"-- OCO Source Materials\n"+
"-- 5724-I68.\n"+
"-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n"+
"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
"-- restricted by GSA ADP Schedule Contract with Acme Corp.\n"+
"--> \n"+
"\n");out.print("\n");out.print("\n");out.print("\n"+
"\n");out.print("\n");out.print("\n"+
"\n");out.print("\n");out.print("\n"+
"\n"+
"\n"+
"\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");
    // These three headers stop browsers and proxies from caching the page, so each visit shows the
    // current effective company.
    response.setHeader("Pragma", "no-cache"); 
    response.setHeader("Expires", "-1"); 
    response.setHeader("Cache-Control", "no-cache");
    
out.print("\n"+
"\n");out.print("\n"+
"\n");
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
out.print("\n");Object pageContextVar = null;
AustinContext ctx = (AustinContext) session.getAttribute( "ctx" );
// Double-checked creation: the second lookup inside the session lock keeps two concurrent requests
// in one session from each creating a context and one overwriting the other.
if (null == ctx)
{
    synchronized ( session )
    {
        ctx = (AustinContext) session.getAttribute( "ctx" );
        if (null == ctx)
        {
            ctx = new AustinContext();
            session.setAttribute( "ctx", ctx );
        }
    }
}
out.print("\n");

FuzaoRequest request2 = new FuzaoRequest(request);

// A non-null trigo_login marks a login submission; only then is the context filled from the
// request's credentials.
String login = StringUtils.checkString(request2.getParameter("trigo_login"), null);
if (null != login)
{
    ctx.initializeContextFromRequest( request2 );
}

// Without a valid login, the original URI and query are kept as the forward target only for the
// secure invoker page or a login attempt; otherwise the target is cleared. Buffered output is then
// discarded so the forward to the login page can proceed.
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
{
    String uri = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != login)
                 ? request2.getRequestURI() + (null == request2.getQueryString() ? "" : "?" + request2.getQueryString())
                 : null;
    ctx.getGUIContext().setJSPForwardURL( uri );
out.print("\n");
out.clear(); 
 pageContext.forward( weblogic.utils.StringUtils.valueOf( Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN ) ) );
return;
}
        try
        {
            // Registration here is paired with FuzaoThread.unregisterThread() in the outer
            // finally, and the page timer begun here is ended there, so both run even when
            // rendering throws.
            FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin( "Page::" + ctx.getPageURL( subMenu ) );
            
            // Because subMenu is initialized to PAGE_OBJ_ADM_EFF_COMPANY, the conjunct comparing
            // against it makes exit false while that value holds, so only disablePage can mark the
            // context invalid below.
            boolean exit = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                     subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                     !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                         ObjectActionInfo.getObjectActionId(
                              ctx.getPageId(subMenu) + "__view" ) ) &&
                      subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                     subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                     subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                     subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                     
            boolean disablePage = ( ctx.getPageAustinOnlyFlag( subMenu ) && !ctx.isAustin() );
        
            // Page ids that start with HELP_ (indexOf returns 0) are never invalidated; for any
            // other page the invalid flag is read again when the body is chosen.
            if ( ( exit || disablePage ) && ctx.getPageId(subMenu).indexOf("HELP_") != 0
                
            )
            {
                ctx.setValid(false);
            }
                            
            ctx.getGUIContext().setCurrentSubMenu( subMenu );
out.print("\n"+
"\n");
out.print("\n");
out.print("\n");

            // Starts as the context's company and is replaced by the effective company id if a
            // change succeeds, because the activity log below uses it.
            int companyId = ctx.getCompanyId();
        
       boolean effSet = false;
      
           // Defaulting to "-1" keeps the equals test safe when doit is absent; only the value
           // chg_eff posted by this page's own form triggers a change.
           String doit = StringUtils.checkString(request2.getParameter( "doit" ), "-1" );

           if (doit.equals("chg_eff"))
           {
                String req_eff_company_code = StringUtils.checkString( request2.getParameter( "req_eff_company_code" ), "-1" );

                // setEffCmpUsingCode returns whether the code was accepted. On success the context
                // is cleaned for the new company before the id is read, and effSet later selects
                // the success alert over the error message.
                if ( ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).setEffCmpUsingCode( req_eff_company_code ) )
                {
                    ctx.cleanContextForNewUser();
                    companyId = ((IUserData) ctx.getSecurityContext()).getEffCmpId();
                    effSet = true;
                }
           }
           
out.print("\n");
out.print("\n");
out.print("<!-- \n"+
"-- Acme Confidential\n"+
"-- OCO Source Materials\n"+
"-- 5724-I68.\n"+
"-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n"+
"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
"-- restricted by GSA ADP Schedule Contract with Acme Corp.\n"+
"--> \n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n"+
"\n"+
"\n"+
"<!-- i18n_begin by kdev, 2004-07-19 -->\n"+
"\n"+
"<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"+
"<!-- i18n_end by kdev, 2004-07-19 -->\n"+
"\n");out.print("\n");out.print("\n");
// When the GB18030_enabled setting is "on", this style is inserted into the popup cell that the
// show() script builds; with any other value the attribute stays empty.
String StrFont= "";
                        String GB18030_enabled = Configuration.getValue("GB18030_enabled", "off");
                        if(GB18030_enabled.equals("on"))
                                StrFont ="style=\"font-family:宋体-18030\"";
                    
out.print("\n"+
"\n"+
"<script>var initialTime = (new Date()).valueOf();</script>\n"+
"\n"+
"\n"+
"<script language=\"JavaScript\">\n"+
"    var pagectx = new Object();\n"+
"    // i18n_begin by rdev, 2004-07-12\n"+
"    var oPopup = window.createPopup();\n"+

"function show(obj)\n"+
"{   \n"+
"    \n"+
"    var display='<table><tr><td nowrap ");out.print( String.valueOf(StrFont) );out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"+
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
"    oPopup.hide(");out.print("); \n"+    
"    \n"+
"    var lefter2 = event.offsetY+0;\n"+
"    var topper2 = event.offsetX+0; \n"+  
"    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"+
"}\n"+
"//i18n_end\n"+
"</script>\n"+
"\n"+
"\n"+
"<script>var initialTime = (new Date()).valueOf();</script>\n");

// Timer for the server-side cost of the page; it is stopped in the footer and its difference is
// printed and passed to AustinPerformance.
AustinTimer timer = new AustinTimer();

// Splits the locale parameter on underscores into language, country and variant, leaving missing
// parts empty: "en_US" gives en, US and "", while "fr" gives fr, "" and "".
if (null != request2.getParameter("locale"))
{
    String locale = request2.getParameter("locale");
    String country = "";
    String language = "";
    String variant = "";
    
    
    StringTokenizer st = new StringTokenizer(locale, "_");
    if (st.hasMoreTokens())
    {
        language = st.nextToken();
        if (st.hasMoreTokens())
        {
            country = st.nextToken();
            if (st.hasMoreTokens())
                variant = st.nextToken();
        }
    }
    
    ctx.getLocaleContext().setLocale( new Locale(language, country, variant) );
}
// bit 1 of the log flag: log user activity
if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
{
    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
    // When ctx.isAustin() holds, the row records companyId, which may be the effective company
    // just set; otherwise it records the user's own company.
    int cmpId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
    
    GenSecLogUseractivityTable.insert( 
                ctx,
                new GenSecLogUseractivity( 
                        userId, 
                        cmpId, 
                        subMenu, 
                        new Date() ) );
}
ctx.getLocalContext().setPage( subMenu );

ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL( subMenu ) );


    // The look is rebuilt before the head is written, because the stylesheet printed below comes
    // from getLook().
    if (null != request2.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
    }
out.print("\n"+
"\n"+
"<html ");
 if ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ) { out.print(" dir=\"RTL\" ");
 }
 out.print(">\n"+
"<head>\n"+
"<title>");out.print(  String.valueOf( Tools.displayTitle( ctx, subMenu ) ) );out.print("</title>\n"+
"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"+
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");out.print(  String.valueOf(  Const.CHARSET_VALUE ) );out.print("\">\n"+
"\n");out.print(  String.valueOf( UtilBean.getHeadFont() ) );out.print("\n"+
"<script src=\"/js/tools.js\"></script>\n"+
"\n");out.print("\n"+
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
"</script>\n"+
"\n"+
"\n");out.print("\n"+
"\n");out.print(  String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ) );out.print("\n"+
"\n");out.print(  String.valueOf( UtilBean.getAppFont(ctx) ) );out.print("\n"+
"\n");

// Session length in seconds, with 1800 passed to checkInt as the default. A sixth of it is the
// warning lead: for 1800, check_schedule is 300, scripts wait (1800 - 300) * 1000 = 1,500,000 ms,
// and the message says 300 / 60 = 5 minutes.
int max_inactive_interval = StringUtils.checkInt( 
                                Configuration.getValue( "max_inactive_interval" ), 
                                1800 );


int check_schedule = max_inactive_interval / 6;
// The IE4 branch resubmits a hidden-frame form after confirmation. Other browsers open a small
// popup whose script asks and submits. The message there is escaped twice because it sits in a JS
// string inside a writeln string.
out.print("\n"+
"<script language=\"JavaScript\">\n"+
"\n"+
"\n"+
"    setLastPostTime();\n"+
"    function resetTrigoSessionIE4()\n"+
"    {\n"+
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
"        if (timeSinceLastPost >= ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print(")\n"+
"        {\n"+
"            if (window.confirm(\"");out.print(  common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage( ResourceList.GENERAL_INFO_SESSION_TIME_OUT,  new Object[] { (check_schedule / 60) + "" } ) )) );out.print("\"))\n"+
"            {\n"+
"                var f = document.reset_session_form;\n"+
"                f.submit();\n"+
"                window.setTimeout(\"resetTrigoSessionIE4()\", ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print(");\n"+
"            }\n"+
"        }\n"+
"        else\n"+
"        {\n"+
"            window.setTimeout(\"resetTrigoSessionIE4()\", ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print("-timeSinceLastPost);\n"+
"        }\n"+
"    }\n"+
"\n"+
"    function resetTrigoSessionPopup(a) {\n"+
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"+
"        if (timeSinceLastPost >= ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print(")\n"+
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
"            reset_session_window.document.writeln('    if (window.confirm(\"");out.print(  common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( ctx.getMessage( ResourceList.GENERAL_INFO_SESSION_TIME_OUT,  new Object[] { (check_schedule / 60) + "" } ) ))) );out.print("\"))');\n"+
"            reset_session_window.document.writeln('    {');\n"+
"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"+
"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print(");');\n"+
"            reset_session_window.document.writeln('    }');\n"+
"            reset_session_window.document.writeln('<\\/script>');\n"+
"            reset_session_window.document.writeln('</body></html>');\n"+
"            reset_session_window.close();\n"+
"        }\n"+
"        else\n"+
"        {\n"+
"            window.setTimeout(\"resetTrigoSessionPopup()\", ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print("-timeSinceLastPost);\n"+
"        }\n"+
"    }\n"+
"\n"+
"    if (IE4)\n"+
"    {\n"+
"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"+
"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"+
"        document.writeln(\" action='/blank.jsp'></form>\");\n"+
"        window.setTimeout(\"resetTrigoSessionIE4()\", ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print(");\n"+
"    }\n"+
"    else\n"+
"    {\n"+
"        window.setTimeout(\"resetTrigoSessionPopup()\", ");out.print(  String.valueOf( (max_inactive_interval - check_schedule) * 1000 ) );out.print(");\n"+
"    }\n"+
"</script>\n"+
"\n"+
"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"+
"\n");out.print(  String.valueOf( UtilBean.getToolbarPos(ctx) ) );out.print("\n"+
"\n"+
"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"+
"\n"+
"<style type=\"text/css\">\n"+
".coolButton\t{width: 20; height: 20; margin: 1px;}\n"+
"</style>\n"+
"\n"+
"</head>\n"+
"\n"+
"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// sb wraps the breadcrumb table, and sb1 starts with the current page's cell, unlinked and 100%
// wide.
StringBuffer sb = new StringBuffer();
StringBuffer sb1 = new StringBuffer();
TopMenu2 menu = ctx.getMenu( subMenu );
IColorScheme cs = ctx.getGUIContext().getColorScheme( menu.getColorSchemeName() );
sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
sb1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sb1.append("<b><font color='#111111'>");
sb1.append(menu.getMainPageName( ctx ));
sb1.append("</font></b></td>");

// build the breadcrumb path, prepending each parent menu
while (menu.getParentMenu() != null)
{
  menu = menu.getParentMenu();
  String name = null == menu.getParentMenu()
                ? menu.getName()
                : (menu.getMainPageName( ctx ));
  
  // sb2 keeps the path built so far, so the new buffer receives the ancestor cell and separator
  // first and the older path after them.
  StringBuffer sb2 = sb1;
  sb1 = new StringBuffer();
  sb1.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
  sb1.append(ctx.getPageURL(menu.getMainPageId()));
  sb1.append("'><b><font color='#111111'>");
  sb1.append(name);
  sb1.append("</font></b></a></td>");
  sb1.append("<td valign='middle'>" + cs.getSeparatorImgTag( ctx ) + "</td>");
  sb1.append(sb2);
}

sb.append(sb1);

sb.append("</tr></table>");
out.print("\n"+
"\n"+
"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"+
"\n"+
"<script language='JavaScript'>\n"+
"\n"+
"var page_bookmark_mylinks_extra = '';\n"+
"var page_bookmark_mylinks_title = '';\n"+
"var page_bookmark_mylinks_submenu_id = '';\n"+
"");if (ctx.getPageAddFlag(subMenu))
{
  String bookmark = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                  + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                  + ctx.getPageTitle(subMenu)
                  + "</td></a>";
  
out.print("\n"+
"   page_bookmark_mylinks_submenu_id = '");out.print(  String.valueOf( ctx.getPageId(subMenu) ) );out.print("';\n"+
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
"               leftfrm.LastVisitedModule.instance.addLink('");out.print(  String.valueOf( subMenu ) );out.print("', '");out.print(  String.valueOf( StringUtils.escapeForJS( bookmark ) ) );out.print("');\n"+
"           }\n"+
"        }\n"+
"    }\n"+
"");}
// Puts the breadcrumb table into the parent window's path_of_active_page element, if the page has
// a parent and that element exists.
out.print("\n"+
"\n"+
"if (window.parent)\n"+
"{\n"+
"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"+
"    {\n"+
"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");out.print(  String.valueOf( sb.toString() ) );out.print("\";\n"+
"    }\n"+
"}\n"+
"\n"+
"</script>\n"+
"\n");
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

// Closes the header timer and opens the body timer; the body timer is closed after the branch
// below, whichever branch runs.
ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL( subMenu ) );
ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL( subMenu ) );

        // An invalid context gets only a warning paragraph instead of the form. The flag is reset
        // to true afterwards, so the next page is judged afresh.
        if ( !ctx.isValid() )
        {
            out.println( ctx.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1 ) );
            out.println( "You do not have privilege to access this page.<br>" );
            out.println( ctx.getGUIContext().getLook().endParagraph() );
            
            ctx.setValid( true );
        }
        else
        {

// Places the localized sync-failure and item-modified messages on a global SMARTRENDERER object
// for client scripts.
out.print("\n"+
"\n"+
"<script>\n"+
"function smartrenderer()\n"+
"{\n"+
"  this.SYNC_FAIL_JS = \"");out.print(  String.valueOf( StringUtils.escapeForJS( ctx.getMessage( ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL ).toString() ) ) );out.print("\";\n"+
"  this.ITEM_MODIFIED_JS = \"");out.print(  String.valueOf( StringUtils.escapeForJS( ctx.getMessage( ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED ).toString() ) ) );out.print("\";\n"+
"  return this;\n"+
"}\n"+
"\n"+
"var  SMARTRENDERER = smartrenderer();\n"+
"</script>\n");out.print("\n"+
"\n"+
"");if (doit.equals("chg_eff"))
           {
                if (effSet)
                {
                    out.println( "<script>" );
                    out.println( "alert(\"" + ctx.getMessage( ResourceList.ADMIN_INFO_EFFECTIVE_COMPANY_SET_CORRECTLY, 
                    new Object[] { ((IUserData) ctx.getSecurityContext()).getEffCmpName() } )
                                  + "\");" );
                    out.println( "top.frames[0].trigoReload();" );
                    out.println( "</script>" );
                }
                else
                {
                    out.println( UtilBean.showError( ctx, ctx.getMessage( ResourceList.ADMIN_INFO_EFFECTIVE_COMPANY_NOT_SET_CORRECTLY ).toString() ) );
                }
           }
// The form posts back to this same page with doit=chg_eff and the code, which is handled at the
// start of the request.
out.print("\n"+
"\n"+
"");out.print(  String.valueOf( ctx.getGUIContext().getLook().startParagraph( subMenu, ctx.getMessage( ResourceList.ADMIN_INFO_EFFECTIVE_ORGANIZATION_SELECTOR ).toString(), -1 ) ) );out.print("\n"+
"    \n"+
"");out.print(  String.valueOf( ctx.getMessage( ResourceList.ADMIN_INFO_SET_EFFECTIVE_ORGANIZATION_HERE ).toString() ) );out.print("\n"+
"");out.print("\n"+
"<form method=post name=\"chg_eff_form\" action=\"");out.print(  String.valueOf( Tools.getURL( ctx, ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ) ) );out.print("\" onsubmit='return true'>\n"+
"<input type=hidden name=doit value=chg_eff>\n"+
"<table border=0><tr>\n"+
"<td>");out.print(  String.valueOf( ctx.getMessage( ResourceList.ADMIN_INFO_SET_ORGANIZATION_TO ).toString() ) );out.print(":&nbsp;</td>\n"+
"<td><input type=password name=req_eff_company_code size=20></td>\n"+
"<td><center> ");out.print(  String.valueOf( UtilBean.getSubmitButton( ctx, ctx.getMap( ResourceList.COMMON_MAP_CHANGE ), "chg_eff_form", true ) ) );out.print("</center></td>\n"+
"</tr></table>\n"+
"</form>\n"+
"\n"+
"");out.print(  String.valueOf( ctx.getGUIContext().getLook().endParagraph() ) );out.print("\n"+
"\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"\n"+
"\n"+
"<!-- start footer -->\n"+
"\n");
  }
ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL( subMenu ) );
out.print("\n"+
"\n"+
"<script>\n"+
"if (null != initialTime)\n"+
"{\n"+
"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"+
"}\n"+
"");
                                // Timer failures are caught and printed, so the footer and bottom
                                // row still render.
                                try
                                {
                                    timer.stop();
                                    out.println( "sPerformance += \"[Server (ms): " + (timer.getDiff()) + "]\";" );
                                    AustinPerformance.update( subMenu, timer.getDiff() );
                                }
                                catch (Throwable t)
                                {
                                    t.printStackTrace();
                                }
out.print("\n"+
"// alert(sPerformance);\n"+
"</script>\n"+
"\n");
out.println( ctx.getGUIContext().getLook().displayBottomRow( subMenu ) );
out.print("       \n"+
"\n"+
"</body>\n"+
"</html>\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"");out.print("\n"+
"\n"+
"");out.print("\n");
}
        catch (Throwable e)
        {
            // By default the client is sent to the static error page. When exception_visible is
            // "true" and ctx.isAustin() holds, the stack trace is shown instead. Errors while
            // building the message are ignored, and whichever message stands is printed in the
            // finally.
            String errorMessage = "<script language=\"JavaScript\">\n" +
                                   "top.document.location.href = \"" +
                                   Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) +
                                   "\"\n" +
                                   "</script>\n";
            
            try
            {
                // Only exceptions that are not AustinException are logged here.
                if (!(e instanceof AustinException))
                    Logger.getLogger( "jsp.footer" ).error( "Not an AustinException", e );

                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                {
                    CharArrayWriter cw = new CharArrayWriter( 1000 );
                    PrintWriter pw = new PrintWriter( cw );
                    e.printStackTrace( pw );
                    errorMessage = UtilBean.showError( ctx, cw.toString() );
                    pw.close();
                }
            }
            catch (Throwable t)
            {
                // nop
            }
            finally
            {
                out.println( errorMessage );
            }
        }
        finally
        {
            try
            {
                // Clears database state, ends the page timer, then dumps the performance log
                // inside a transaction and commits it. Any failure rolls back and is logged, and
                // cleanUp runs again either way.
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end( "Page::" + ctx.getPageURL( subMenu ) );
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            }
            catch (Throwable t)
            {
                ctx.getDBContext().rollback();
                t.printStackTrace();
                Logger.getLogger( "jsp.footer" ).error( "Performance: rollback", t );
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }

            // Ends the registration made before rendering, whether the page succeeded or failed.
            FuzaoThread.unregisterThread();
        }

        // forward if necessary

        if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() )
        {
            StringBuffer jspForwardParameters = new StringBuffer("");
            
            HashMap jspForwardParamsMap = ctx.getGUIContext().getJSPForwardParams();
            
            if ( null != jspForwardParamsMap && jspForwardParamsMap.size() > 0 )
            {
                int count = 0;
                
                // Builds the query string with "?" before the first pair and "&" before each later
                // one, so {a=1, b=2} becomes "?a=1&b=2" in the map's iteration order.
                for ( Map.Entry me : (Set<Map.Entry>) jspForwardParamsMap.entrySet() )
                {
                    String sKey = (String) me.getKey();
                    String sValue = (String) me.getValue();
                    
                    if ( count == 0 )
                        jspForwardParameters.append("?" + sKey + "=" + sValue + "");
                    else
                        jspForwardParameters.append("&" + sKey + "=" + sValue + "");
                    
                    ++count;
                }
            }
            
            // Each UTF-8 byte of the query string becomes one ISO8859-1 character. The stored URL
            // is cleared before forwarding, so a later request does not forward again.
            String forwardURL = ctx.getGUIContext().getJSPForwardURL() + 
                                new String( jspForwardParameters.toString().getBytes( "UTF-8" ), "ISO8859-1" );
            ctx.getGUIContext().setJSPForwardURL( null );
            
            out.clear();
            pageContext.forward( forwardURL );
            
            return;
        }


out.print("\n"+
"");out.print("\n"+
"");out.print("\n");
      } catch( Throwable e) {
	// Pops any nested body writers back to the page's own writer before the container's
	// page-exception handling runs.
	while ( out != null && out != _originalOut)   
	{  
	  out = pageContext.popBody();  
	} 
	 ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( e );
      }
    }
}
