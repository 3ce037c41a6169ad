/*
 * Serves the schedule-status popup page for one scheduler job. It takes the shared AustinContext
 * from the session, sends unauthenticated users to the login page and checks page access. It then
 * writes the HTML head, the session-timeout scripts and the breadcrumb. Next it resolves a job id,
 * either from the request or from a schedule id, and renders that job's running entries and latest
 * completed run in a table with Back, Refresh, Job Details and Job Runs buttons. Timing is logged
 * per page, header and body, and the database context is committed in the final cleanup. A forward
 * URL queued on the GUI context is followed at the end.
 */
package jsp_servlet._ccd_scheduler;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.scheduler.common.ScheduleStatus;
import com.ibm.ccd.scheduler.view.ViewStatus;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSchSchSchedule;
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
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

/**
 * The container calls _isStale or _staticIsStale to decide whether to reload this page, and calls
 * _jspService once per request; the class keeps no per-request state in fields.
 */
public final class __schedule_popup extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


   /**
    * Page id that drives every lookup below: the access check, page URL, title, menu,
    * performance-log keys and activity-log entries all take this value.
    */
   static int subMenu = ResourceList.PAGE_OBJ_SCHEDULE_POPUP ; 
   static final String cvsHeader =
      "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/scheduler/jsp/schedule_popup.jsp#1 $";
   static final String cvsTagName = "$Name$";
   /**
    * Seconds between automatic reloads while the job has running entries. It is read once, when
    * the class loads, from the job_status_refresh setting, and 3 is passed to checkInt as the
    * fallback.
    */
   private static final int REFRESH = StringUtils.checkInt(Configuration.getValue("job_status_refresh"), 3);

  public __schedule_popup() {
  }

  /**
   * Checks the six resources in a fixed order against their recorded timestamps and returns true
   * at the first stale one, so a change to the page or to any of the five listed includes makes
   * the container reload it.
   */
  public boolean _isStale() {
    final StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
    com.ibm.ccd.scheduler.common.Schedule[] schedules = null;
    long dataDate = 0L;
    if (checker.isResourceStale(
          "/ccd_scheduler/schedule_popup.jsp",
          1112126384000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/login.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/header.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/menus.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/footer.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/login_footer.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    return false;
  }

  /**
   * Runs the same six checks as _isStale, but on a checker passed in by the caller, so no servlet
   * instance or config is needed.
   */
  public static boolean _staticIsStale(final StaleChecker checker) {
    com.ibm.ccd.scheduler.common.Schedule[] schedules = null;
    long dataDate = 0L;
    if (checker.isResourceStale(
          "/ccd_scheduler/schedule_popup.jsp",
          1112126384000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/login.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/header.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/menus.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/footer.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    if (checker.isResourceStale(
          "/utils/login_footer.jsp.include",
          1112126361000L, "7.0.2.0"))
        {
            return true;
        }
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    final javax.servlet.ServletContext application = config.getServletContext();
    final javax.servlet.jsp.JspFactory __jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    __schedule_popup __page = this;
    // The 65536-character buffer with autoflush keeps early output unsent, so the headers and the
    // later out.clear()/forward calls still work. Past that size output is flushed and can no
    // longer be cleared.
    final javax.servlet.jsp.PageContext pageContext = __jspFactory.getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Kept so that the outer catch can pop any nested body writers back to this one before the
    // page exception is handled.
    JspWriter __originalOut = out;
    // Passing true creates a session when none exists, so the "ctx" lookup below always has a
    // session to read from.
    HttpSession session  = request.getSession(true);
    try {
    out.print("<!-- \n-- Example Co Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Co 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Co\n--> \n\n");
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
    // These no-cache headers, and the content type below, can still be set here because the
    // buffered output written so far has not been committed.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
    out.print("\n\n");
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE );
    out.print("\n");

       common.context.AustinContext context = null;

       // One context is kept per session under "ctx". The null check is repeated inside the
       // session lock, so two concurrent first requests cannot each store their own context.
       context = (AustinContext) session.getAttribute("ctx"); 
    if (context == null) { 
        synchronized (session) { 
           context = (AustinContext) session.getAttribute("ctx");
           if (context == null) {
               context = new AustinContext(); 
               session.setAttribute("ctx", context); 
           } 
         }
     } 

    out.print("\n");
       FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
       // A trigo_login parameter makes the context load its login data from this request. The same
       // value later decides whether the login page should come back to this URL.
       String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
       if (null != trigoLogin)
       {
           context.initializeContextFromRequest(fuzaoRequest);
       }
       // If authentication fails, the page clears its buffered output and forwards to the login
       // page. The current URI and query string are saved as the return target only for the
       // secure-invoker page or a request that carried trigo_login; otherwise the target is
       // cleared to null.
       if (!((ISecurityAuthenticationHandler) context.getSecurityContext()).isValid())
       {
             String jspForwardURL = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin) ?
                 (fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString())) : null;
             context.getGUIContext().setJSPForwardURL(jspForwardURL);
    out.print("\n");
    out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    // Returning here happens before the inner try, so none of the performance or database cleanup
    // in its finally runs on the login path.
    return  ;
       }
       try
       {
           // Registers the current thread for this page; the unregisterThread call at the end of
           // the finally undoes this on every path that enters the try.
           FuzaoThread.registerJSP(context.getPageURL(subMenu));
           context.getPerfLog().reset();
           // Opens the outer "Page::" timing entry. It is closed in the finally, just before the
           // performance log is dumped, and the Header and Body entries nest inside it.
           context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));
           // Access is denied only when the user lacks the page's "<pageId>__view" action and the
           // page is not one of the listed exempt pages, such as no-privilege, sign-out, renderer
           // or item workflow step.
           boolean pageAccessDenied = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                                   && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                                   && (! ((ISecurityAccessHandler) context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((context.getPageId(subMenu)) + "__view")))
                                   && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                                   && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                                   && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                   && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
           boolean pageAustinAccessDenied = (context.getPageAustinOnlyFlag(subMenu)) && (!context.isAustin());
           // Help pages, whose id starts with "HELP_", are never marked invalid. The invalid flag
           // does not stop the page here; it makes the body print a privilege warning in place of
           // the status content.
           if ((pageAccessDenied || pageAustinAccessDenied)
               &&  context.getPageId(subMenu).indexOf("HELP_") != 0)
           {
               context.setValid(false);
           }
           context.getGUIContext().setCurrentSubMenu(subMenu);
           int myCompanyId = context.getCompanyId();

    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("<!-- \n-- Example Co Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Co 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Co\n--> \n");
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
    out.print("\n\n\n<!-- i18n_begin by rdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by rdoe, 2004-07-19 -->\n\n");
    out.print("\n");
    out.print("\n");
    String sFontGB18030 = "";
    // The extra font style is only inserted into the popup script's table cell when
    // GB18030_enabled is "on"; the default "off" leaves it empty.
    if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
    {
        sFontGB18030 = "style=\"font-family:宋体-18030\"";
    }

    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by pmoe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
    out.print( sFontGB18030 );
    out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
    out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// Server timer for this page. It is stopped in the footer, and its difference is shown in the
// client script and recorded against this page id.
AustinTimer subMenuTimer = new AustinTimer();

// A locale parameter replaces the session locale before anything localized is printed. "fr_CA_x"
// gives language fr, country CA and variant x, and "de" gives de with an empty country and
// variant. StringTokenizer merges repeated separators, so "en__V" yields country V, not the
// variant.
if (null != fuzaoRequest.getParameter("locale"))
{
    String sLocale = fuzaoRequest.getParameter("locale");
    String sCountry = "";
    String sLanguage = "";
    String sVariant = "";
    StringTokenizer localeParser = new StringTokenizer(sLocale, "_");
    if (localeParser.hasMoreTokens())
    {
       sLanguage = localeParser.nextToken();
       if (localeParser.hasMoreTokens())
       {
           sCountry = localeParser.nextToken();
           if (localeParser.hasMoreTokens())
           {
               sVariant = localeParser.nextToken();
           }
       }
    }
    context.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant));
}

           // Only bit 0 of the user's log flag enables activity logging. A flag of 3 gives 3 & 1 =
           // 1 and logs a row; a flag of 2 gives 0 and logs nothing.
           if ((1 &
                ((IUserData) context.getSecurityContext()).getLogFlag()) == 1)
           {
                int iLogUserId = ((IUserData) context.getSecurityContext()).getUserId();
                // When isAustin() is true the row records the context's current company; otherwise
                // it records the user's own company.
                int iLogCompanyId = context.isAustin() ? myCompanyId : ((IUserData) context.getSecurityContext()).getCompanyId();
                GenSecLogUseractivityTable.insert(context, new GenSecLogUseractivity(iLogUserId, iLogCompanyId, subMenu, new java.util.Date()));
           }

           context.getLocalContext().setPage(subMenu);
           context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));
           // The requested look is built before the head is printed, because the style sheet and
           // the paragraph and scroller helpers below all read getLook().
           if (null != fuzaoRequest.getParameter("display_look"))
           {
               context.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
           }

    out.print("\n\n<html ");
    // A bidirectional locale sets dir="RTL" on the html element, which mirrors the whole page
    // layout.
    if (common.util.LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale())) {
    out.print(" dir=\"RTL\" ");
    }
    out.print(">\n<head>\n<title>");
    out.print(String.valueOf( Tools.displayTitle(context, subMenu)));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print(String.valueOf( Const.CHARSET_VALUE ));
    out.print("\">\n\n");
    out.print(String.valueOf(  UtilBean.getHeadFont()));
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
    out.print(String.valueOf( context.getGUIContext().getLook().getStyleSheet()));
    out.print("\n\n");
    out.print(String.valueOf( UtilBean.getAppFont(context)));
    out.print("\n\n");


// The warning delay is the timeout minus one sixth of it. With the default 1800 the sixth is 300,
// so the prompt comes after (1800 − 300) × 1000 = 1,500,000 ms, and the message shows 300 / 60 =
// 5.
int session_timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
int session_timeout_seconds = session_timeout / 6;
int session_timeout_minuts = session_timeout_seconds / 60;

    // Both client functions check the time since the last post. Once it reaches the warning delay
    // they ask the user to keep the session, submitting a form to /blank.jsp if the user agrees.
    // Otherwise they re-arm the timer for the delay minus the time already passed.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print(")\n        {\n            if (window.confirm(\"");
    out.print( common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{session_timeout_minuts + ""}))));
    out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
    // The message is escaped twice because it sits in a JavaScript string inside a writeln string
    // literal, which the popup window then runs as script.
    out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(context.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{session_timeout_minuts + ""})))));
    out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    // IE4 uses a hidden iframe as the target of the reset form; other browsers go through
    // resetTrigoSessionPopup, which opens a small centered window that writes its own form and
    // confirm script.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((session_timeout - session_timeout_seconds) * 1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print(String.valueOf(  UtilBean.getToolbarPos(context)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

StringBuffer htmlBuffer = new StringBuffer();
StringBuffer localHtmlBuffer = new StringBuffer();

// now local breadcrumb
TopMenu2 current2LevelsMenu = context.getMenu(subMenu);
IColorScheme colorScheme = context.getGUIContext().getColorScheme(current2LevelsMenu.getColorSchemeName());        
htmlBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
localHtmlBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
localHtmlBuffer.append("<b><font color='#111111'>" + current2LevelsMenu.getMainPageName(context)+ "</font></b></td>");
    while (current2LevelsMenu.getParentMenu() != null)
    {
        current2LevelsMenu =  current2LevelsMenu.getParentMenu();
        // Only the topmost menu, the one with no parent, is labeled with getName(); every other
        // ancestor is labeled with its main page name.
        String menuName = current2LevelsMenu.getParentMenu() == null ?
            current2LevelsMenu.getName() : current2LevelsMenu.getMainPageName(context);
        StringBuffer prefix = localHtmlBuffer;
        localHtmlBuffer = new StringBuffer();
        localHtmlBuffer.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" +
                                context.getPageURL(current2LevelsMenu.getMainPageId()) + "'>" +
                                "<b><font color='#111111'>" + menuName + "</font></b></a></td>" +
                                  "<td valign='middle'>" + colorScheme.getSeparatorImgTag(context) + "</td>" + prefix);
    }
    htmlBuffer.append(localHtmlBuffer);
    htmlBuffer.append("</tr></table>");
 

    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// Only pages whose add flag is set offer a bookmark. The link is passed to addLink on the left
// frame's LastVisitedModule, found through top.frames[0].frames[0].frames[0], and each frame step
// is null-checked, so a different frame layout simply skips it.
if (context.getPageAddFlag(subMenu))
{
  String url_extra = context.getPageURL(subMenu);
  String page_bookmark_mylinks_title = context.getPageTitle(subMenu);

  // attention: use common format for other code!!
  String page_bookmark_mylinks_extra = "<a class=popupMenu target=rightframe href=\"" +
                url_extra + "\">" + "<td " +
                "onMouseOver=this.style.backgroundColor=\"e4e4e4\" " +
                "onMouseOut=this.style.backgroundColor=\"\">" +
                page_bookmark_mylinks_title +
                "</td>" +
                "</a>";

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf( context.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf( subMenu));
    out.print("', '");
    out.print(String.valueOf( StringUtils.escapeForJS(page_bookmark_mylinks_extra)));
    out.print("');\n           }\n        }\n    }\n");

}

    // Places the breadcrumb HTML in the parent window's path_of_active_page element, if the parent
    // has one.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(String.valueOf( htmlBuffer.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");
out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
out.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>");
           context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
           context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));
           // Shows the warning in place of the status body. The flag is then set back to true, so
           // the shared session context does not keep denying access on later requests.
           if (!context.isValid())
           {
               out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
               out.println("You do not have privilege to access this page.<br>");
               out.println(context.getGUIContext().getLook().endParagraph());
              context.setValid(true);
           }
           else
           {

    // Exposes two localized messages to client script as properties of the SMARTRENDERER object.
    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
    out.print( StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
    out.print( StringUtils.escapeForJS(context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");

{
    out.print("\n\n");
}
{
    out.print("\n\n");

BackLink backLink = new BackLink(fuzaoRequest);

// All three ids are read through the Checks helpers and are later tested only with the matching
// isJobIdValid, isScheduleIdValid and isScheduleIndexValid calls.
int job_id = Checks.checkJobId(fuzaoRequest.getParameter("job_id"));
int sch_id = Checks.checkScheduleId(fuzaoRequest.getParameter("sch_id"));
int scc_index = Checks.checkScheduleIndex(fuzaoRequest.getParameter("scc_index"));

// The new back link carries the three ids as hidden inputs, so a page that returns to this status
// view restores the same job, schedule and run index. It is handed to getJobForm below.
BackLink statusBackLink = backLink.addNewLink(    Tools.getURL(context, subMenu),
                               context.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_STATUS).toString(),
               "<input type=hidden name=job_id value=" + job_id + ">" +
               "<input type=hidden name=sch_id value=" + sch_id + ">" +
               "<input type=hidden name=scc_index value=" + scc_index + ">");
// slot becomes 1 only when the schedule id loads. It chooses whether the completed-run row comes
// from that schedule or from the job's last run.
int slot = 0;
if ( Checks.isScheduleIdValid(sch_id) )
{
   try
   {
     // A schedule found here overrides the request's job id with the schedule's own job. For
     // example, sch_id 7 pointing to job 42 shows job 42 whatever job_id was sent.
     GenSchSchSchedule sch = (GenSchSchSchedule) Schedule.getById(context, sch_id);
     job_id = sch.getJobId();
     slot = 1;
   }
   catch (AustinException ae)
   {
     // keep the job id from the request
   }
}
// Back and Refresh are added first, so they appear even when the job cannot be shown. Refresh
// submits the page_refresh_form written near the end of the page.
ButtonList buttonList = new ButtonList();
buttonList.addButton(context, backLink);

buttonList.addButton
(
    UtilBean.getSubmitButtonJS(context,
                               context.getMap(ResourceList.SCHEDULER_MAP_REFRESH),
                               "onClick='document.page_refresh_form.submit(); return false'",
                               true)
);

if ( !Checks.isJobIdValid(job_id) )
{
  out.println(UtilBean.showResult(context, context.getMessage(ResourceList.SCHEDULER_INFO_NO_INFORMATION_FOR_JOB).toString()));
}
else
{
   try
   {
     // The returned job is not kept. Any exception from this lookup goes to the catch below, which
     // prints the retrieval-error message in place of the table and the two job buttons.
     Job.getById(context, job_id);
     
      String [] col_names = {context.getMessage(ResourceList.SCHEDULER_INFO_JOB_INFORMATION).toString(), context.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_INFORMATION).toString(), context.getMessage(ResourceList.SCHEDULER_INFO_RUNNING_TIME).toString(), context.getMessage(ResourceList.SCHEDULER_INFO_STATUS).toString(), context.getMessage(ResourceList.SCHEDULER_INFO_RETURN_VALUE).toString() };
      // The five column widths add up to 30 + 15 + 25 + 8 + 22 = 100 percent.
      String[] col_sorting = { "width=\"30%\"", "width=\"15%\"", "width=\"25%\"", "width=\"8%\"", "width=\"22%\"" };
      TableBean table = new TableBean(fuzaoRequest, context, subMenu, context.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULE_STATUS_INFORMATION).toString(), col_names.length, col_names, null);
      table.setMsgIfEmpty(context.getMessage(ResourceList.SCHEDULER_INFO_NO_JOBS_FOUND).toString());

      ViewStatus vs = new ViewStatus(context);

      // A null result prints the not-running message. A non-null result goes to the table, and an
      // empty array adds no rows and no auto-refresh.
      RunningInfo[] ri = JobStatus.getRunningByJobId(job_id);
      if (ri != null)
          vs.showRunningStatus(table, ri);
      else
          out.println(context.getMessage(ResourceList.SCHEDULER_INFO_JOB_NOT_RUNNING).toString());

      out.println("<p>");

      // The refresh meta tag is only written while at least one running entry exists. After
      // REFRESH seconds it submits the refresh form, so a finished job stops reloading.
      if (ri != null && ri.length > 0)
      {
          out.print("<META HTTP-EQUIV=\"refresh\" CONTENT=\"");
          out.print(String.valueOf( REFRESH));
          out.print(";URL='javascript:document.page_refresh_form.submit();'\">");
      }

      ScheduleStatus ws[] = ScheduleStatus.EMPTY_ARRAY;

      // With a loaded schedule, a valid scc_index picks that exact run and any other index falls
      // back to the schedule's last run. A null result leaves ws empty, so no completed row is
      // added.
      if (slot == 1)
      {
         ScheduleStatus wsp = null;
         if (Checks.isScheduleIndexValid(scc_index))
            wsp = ScheduleStatus.getByIdIndex(context, sch_id, scc_index);
         else
            // get last status schedule run
            wsp = ScheduleStatus.getLastRunByScheduleId(context, sch_id);
         if (wsp != null)
         {
             ws = new ScheduleStatus[1];
             ws[0] = wsp;
         }
      }
      else
      {
        // Without a schedule, the job's last run is used; a null from that lookup is caught by the
        // ws[0] != null test below.
        ws = new ScheduleStatus[1];
        ws[0] = ScheduleStatus.getLastRunByJobId(context, job_id);
      }

      if (ws != null && ws.length > 0 && ws[0] != null)
      {
          vs.showCompletedStatus(table, ws, true);
      }

      // The table is printed after both the running and completed rows are added. If neither adds
      // a row, the empty-table message set above is shown.
      out.println(table.displayTable());
      
      // Job Details and Job Runs are only added once the table has been printed without error, and
      // the job id is passed to the client functions as a quoted string.
      buttonList.addButton(UtilBean.getSubmitButtonJS(context,
                                                      context.getMap(ResourceList.SCHEDULER_MAP_JOBDETAILS),
                                                      "onClick='submit_job_detail_form(\"" + job_id +"\"); return false'",
                                                      true));
      buttonList.addButton(UtilBean.getSubmitButtonJS(context,
                                                      context.getMap(ResourceList.SCHEDULER_MAP_JOBRUNS),
                                                      "onClick='submit_job_run_form(\"" + job_id +"\"); return false'",
                                                      true));
   }
   catch (Exception e)
   {
      out.println(context.getMessage(ResourceList.SCHEDULER_INFO_ERROR_RETRIEVING_JOB_INFORMATION).toString());
      e.printStackTrace();
   }
}
    // The job form is printed even when the job id was invalid or the lookup failed.
    out.println(JobStatus.getJobForm(context, statusBackLink));
    out.print("\n<p>\n\n");
    out.println(context.getGUIContext().getLook().getScroller(subMenu, buttonList));
    out.print("\n\n");
    out.print(String.valueOf( buttonList.toString()));
    out.print("\n");
    out.print(String.valueOf( TableBean.displayForm(context, fuzaoRequest, subMenu)));
    // The refresh form posts the resolved job id, which may come from the schedule rather than the
    // request, together with the original schedule id and index and the back-link trail, so every
    // refresh returns to the same view.
    out.print("\n\n<form method=post name=page_refresh_form action='");
    out.print(String.valueOf( Tools.getURL(context, subMenu)));
    out.print("'>\n     <input type=hidden name=job_id value='");
    out.print(String.valueOf( job_id));
    out.print("'>\n     <input type=hidden name=sch_id value='");
    out.print(String.valueOf( sch_id));
    out.print("'>\n     <input type=hidden name=scc_index value='");
    out.print(String.valueOf( scc_index));
    out.print("'>\n     ");
    out.print(String.valueOf( backLink.getIntoForm()));
    out.print("\n</form>\n\n\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");

}

    out.print("\n\n\n<!-- start footer -->\n\n");
           }
           /* Footer start here */
           context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));

    // The client script measures load time from initialTime, which is set near the top of the
    // page, and the server time is then appended to sPerformance.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try
{
  // Timing failures are printed and ignored, so the bottom row and closing tags are still written.
  subMenuTimer.stop();
  
  out.println("sPerformance += \"[Server (ms): " + subMenuTimer.getDiff() + "]\";");
  AustinPerformance.update(subMenu, subMenuTimer.getDiff());
}
catch (Throwable t)
{
   t.printStackTrace();
}

    out.print("\n// alert(sPerformance);\n</script>\n\n");
out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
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
      /* Footer end here */
        }  // ENDOF TRY
        catch(Throwable t)
        {
             // By default the response is a script that sends the top window to the static error
             // page. Only when exception_visible is "true" and isAustin() is true is it replaced
             // by the formatted stack trace.
             String result =
                    "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" +
                     Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                    "\"\n" +
                    "</script>\n" ;
             try
             {
               // Exceptions other than AustinException are also written to the jsp.footer log;
               // AustinException is not logged here.
               if (! (t instanceof AustinException) )
                  Logger.getLogger("jsp.footer").error("Not an AustinException", t);
               if ("true".equals(Configuration.getValue("exception_visible", "")))
               {
                  if (context.isAustin())
                  {
                    CharArrayWriter aw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(aw);
                    t.printStackTrace(pw);
                    result = UtilBean.showError(context, aw.toString());
                    pw.close();
                  }
               }
            }
            catch (Throwable t1)
            {
                // do nothing
            }
            finally
            {
               // Printed from finally, so the redirect script is still sent even if the logging or
               // stack-trace formatting above fails.
               out.println(result);
            }
        }
        finally
        {
           try
           {
               // Cleans the database context, closes the outer timing entry, then dumps the
               // performance log inside its own transaction and commits. Any failure rolls back,
               // and a final cleanup runs either way.
               context.getDBContext().cleanUp();

               context.getPerfLog().end("Page::" + context.getPageURL(subMenu));

               context.getDBContext().useTransaction();
               context.getPerfLog().dump();
               context.getDBContext().commit();
           }
           catch (Throwable t)
           {  // swallow all exceptions
               context.getDBContext().rollback();
               t.printStackTrace();
               Logger.getLogger("jsp.footer").error("Performance: rollback", t);
           }
           finally
           {
               context.getDBContext().cleanUp();
           }

           FuzaoThread.unregisterThread();
        }
            
            // A forward URL queued during the request is followed after all cleanup. Its
            // parameters are joined as "?k1=v1&k2=v2" in HashMap iteration order, which is
            // unspecified.
            if ((null != context) && (null != context.getGUIContext()) &&
                    (context.getGUIContext().isJSPForwardSet())){     
                  StringBuffer sbCmd = new StringBuffer("");
                  HashMap params = context.getGUIContext().getJSPForwardParams();
                  if ((null != params) && (params.size() > 0))
                  {
                    Iterator paramIter = params.entrySet().iterator();
                    int cnt = 0;
                    while (paramIter.hasNext())
                    {
                        Map.Entry entry = (Map.Entry) paramIter.next();
                        String key   = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (cnt == 0)
                        {
                            sbCmd.append("?" + key + "=" + value + "");      
                        }
                        else
                        {
                            sbCmd.append("&" + key + "=" + value + "");
                        }                       
                        cnt++;               
                    }
                  }
                  String s1 = context.getGUIContext().getJSPForwardURL();
                  // re-encode the UTF-8 bytes of the parameters as ISO8859-1
                  s1 += new String(sbCmd.toString().getBytes("UTF-8"), "ISO8859-1");
                  // The queued URL is cleared before forwarding, so the shared context does not
                  // forward again on the next request.
                  context.getGUIContext().setJSPForwardURL(null);
                    
    // Clearing discards the page written so far, which only works while the output has not yet
    // been flushed past the buffer size.
    out.clear();
    pageContext.forward(s1);
    return  ;
    
            }     
            

    out.print("\n");
    out.print("\n");
    out.print("\n");
    } catch (Throwable t) {
      // Pops any nested body writers until the original writer is current again, so the exception
      // handler writes to the page's real output.
      while (out != null && out != __originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  } // ENDOF _JSPSERVICE()
} // ENDOF CLASS __
