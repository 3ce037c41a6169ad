/*
 * Serves the item rollback page. It ensures the session holds a context and a valid login, checks
 * access to the page, and writes the page header, menu trail and session-timeout scripts. It then
 * lists the versions recorded for one item so the user can pick one. When the form comes back with
 * the rollback command, one transaction deletes the item's attribute, category-map and item rows
 * that are newer than the chosen version and reopens the rows that ended at or after it. The
 * context object kept in the session carries security, database, locale, GUI and performance-log
 * state through every step. The outer finally block cleans up the database context and writes the
 * performance log, and only after that is any forward requested on the context performed.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.CtgVersionEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;
import common.web.webobjects.controls.RadioInputCtrl;

import java.io.IOException;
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
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet whose static fields at the bottom fix the page id and the two command strings that
 * the form and the rollback branch agree on.
 */
public final class __item_rollback
    extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Reports whether the page must be reloaded: it asks the container's stale checker about the
     * page source first and then about each of the five included fragments, and returns true at
     * the first stale one. It returns false only if none is stale.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker tmpStaleChecker =
            (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        weblogic.servlet.jsp.StaleChecker checker = null;
        long lastModified = 0L;
        if (tmpStaleChecker.isResourceStale("/ccd_content/item_rollback.jsp", 1112126379000L, "7.0.2.0"))
            return true;
        if (tmpStaleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (tmpStaleChecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (tmpStaleChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (tmpStaleChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (tmpStaleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * Same staleness test as the instance method, but run against a checker passed in by the
     * caller, so no page instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker context) {
        weblogic.servlet.jsp.StaleChecker checker = null;
        long lastModified = 0L;
        if (context.isResourceStale("/ccd_content/item_rollback.jsp", 1112126379000L, "7.0.2.0"))
            return true;
        if (context.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (context.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (context.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (context.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (context.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }
    /**
     * Renders the whole page in one pass. The order is: security, then header, then the body with
     * an optional rollback, then the footer, then cleanup, then an optional forward. Any Throwable
     * that escapes is handed to the page context's exception handler after the writer stack is
     * unwound.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException
    {
        this.getServletConfig().getServletContext();
        Object page = this;
        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Arguments: a session is required, a 65536-byte buffer, and auto-flush on.
        javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outermost error handler can pop any nested body writers back down to this
        // writer.
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read from and to store into.
        HttpSession session = request.getSession(true);
        try {
  out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
  out.print("\n");
  out.print("\n");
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
  out.print("\n\n");
  out.print("\n");
  out.print("\n\n");
  out.print("\n");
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

// Set HTTP headers to prevent caching
response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control", "no-cache");
  out.print("\n\n");
  out.print("\n\n");

// Content type can still be set after output because the writer buffers up to 65536 bytes before
// committing the response.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
  out.print("\n");

// The context is created at most once per session. After a first unsynchronized read, the check is
// repeated under the session lock so two concurrent first requests cannot each store their own
// context.
AustinContext ctx = null;
ctx = (AustinContext)session.getAttribute("ctx");
if( ctx == null ) {
	synchronized(session) {
		ctx = (AustinContext)session.getAttribute("ctx");
		if( ctx == null ) {
			ctx = new AustinContext();
			session.setAttribute("ctx",ctx);
		}
	}
}

  out.print("\n");

FuzaoRequest rq = new FuzaoRequest(request);

// Non-null only when the login page posted the trigo_login field. In that case the context is
// filled from this request before its validity is tested.
String userValidated = StringUtils.checkString(rq.getParameter("trigo_login"), null);
if (null != userValidated)
{
   // Redirected here from login page.
   ctx.initializeContextFromRequest(rq);
}

// An invalid security context ends the request with a forward to the login page. The original URL,
// with its query string if there is one, is remembered only for a secure invocation or a login
// attempt; otherwise the forward URL is set to null.
if (!ctx.getSecurityContext().isValid())
{
    String jspForwardURL = null;
    if (this.subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER
        || null != userValidated)
    {
        // Retain the original URL if this is a secure invocation, or an attempt to log in.
        jspForwardURL = rq.getRequestURI() + (null == rq.getQueryString() ? "" : "?" + rq.getQueryString());
    }
    ctx.getGUIContext().setJSPForwardURL(jspForwardURL);
  out.print("\n");
  // forward to login page
  out.clear();
  pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
  return;
}
try 
{
    // Registers this request's thread under the page URL. The matching unregisterThread call sits
    // in the outer finally block, so it runs on success and on error alike.
    FuzaoThread.registerJSP(ctx.getPageURL(this.subMenu));
    // Clears any earlier timings held in the session's log and opens the outermost Page:: section,
    // which the cleanup block closes before dumping the log.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(this.subMenu));
    // Access is granted when the page is one of the listed special pages, or when the security
    // context allows the action whose id is this page's id followed by "__view".
    boolean isValid = this.subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                      || this.subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                      || ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(this.subMenu) + "__view"))
                      || this.subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                      || this.subMenu == ResourceList.PAGE_OBJ_RENDERER
                      || this.subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                      || this.subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;
    // True when the page carries the Austin-only flag and ctx.isAustin() is false; such a page is
    // refused even if access was granted above.
    boolean isAustinOnly = ctx.getPageAustinOnlyFlag(this.subMenu) && ctx.isAustin() == false;
    if (!isValid || isAustinOnly)
    { 
        // Help pages are never invalidated.
        if (ctx.getPageId(this.subMenu).indexOf("HELP_") != 0)
            ctx.setValid(false);
    }
    // Set the current submenu id in GUIContext
    ctx.getGUIContext().setCurrentSubMenu(this.subMenu);
    // Captured here for the activity log, which uses it when ctx.isAustin() is true.
    int ctxCompanyId = ctx.getCompanyId();
  out.print("\n\n");
  out.print("\n");
  out.print("\n");
  out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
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
  out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
  out.print("\n");
  out.print("\n");

// check configuration parameter GB18030_enabled
// if it is set to on, we should use GB18030 font

String font_style="";
// The setting defaults to "off", and only the exact value "on" adds the font style to the popup
// markup that the script below builds.
String GB18030_enabled = Configuration.getValue("GB18030_enabled", "off");
if(GB18030_enabled.equals("on")){
    font_style="style=\"font-family:宋体-18030\"";
}

  // The script's show function puts the selected option's text into a popup. It first shows the
  // popup at zero size to read its scroll width, then shows it again at that width beside the
  // event position.
  out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
  out.print(String.valueOf(font_style));
  out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
  out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// The timer is stopped in the footer. Its difference is written into the client script and passed
// to AustinPerformance under this page id.
AustinTimer perfTimer = new AustinTimer();

/************************************************************************
** Set locale from the request parameter, if given
************************************************************************/
String localeForRequest = rq.getParameter("locale");
// The value is split on underscores into at most language, country and variant, and any further
// tokens are ignored. For example, "fr_CA" gives language "fr", country "CA" and an empty variant.
// Because StringTokenizer skips empty tokens, "_CA" gives language "CA".
if (null != localeForRequest)
{
    // Locale specified on the request:
    // set context value to this locale.
    String lang = "";
    String country = "";
    String variant = "";
    StringTokenizer tokenizer = new StringTokenizer(localeForRequest, "_");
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
    Locale reqLocale = new Locale(lang, country, variant);
    // Stored before the title and messages are rendered; the right-to-left check on the html tag
    // reads this locale back.
    ctx.getLocaleContext().setLocale(reqLocale);
}
/************************************************************************
** Log user activity, if enabled
************************************************************************/
if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
{
    // Logging is on when the lowest bit of the log flag is set. For example, flag 3 logs and flag
    // 2 does not. The company id comes from the captured context company when ctx.isAustin() is
    // true, and from the security context otherwise.
    int userId = ctx.getSecurityContext().getUserId();
    int companyId = ctx.isAustin() ? ctxCompanyId : ctx.getSecurityContext().getCompanyId();
    GenSecLogUseractivityTable.insert(ctx, 
                                      new GenSecLogUseractivity(userId,
                                                                companyId,
                                                                this.subMenu,
                                                                new java.util.Date()));
}
ctx.getLocalContext().setPage(subMenu);
// Opens the header timing section, which is closed just before the body section starts.
ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(this.subMenu));

// A display_look parameter rebuilds the look before its style sheet and paragraph markup are used
// further down.
if (rq.getParameter("display_look")!=null)
     ctx.getGUIContext().buildLook(rq.getParameter("display_look"));

  out.print("\n\n<html ");
// Adds dir="RTL" to the html tag when the current locale belongs to a bidirectional region.
if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
{
  out.print(" dir=\"RTL\" ");
}
  out.print(">\n<head>\n<title>");
  out.print(String.valueOf(common.menu.Tools.displayTitle(ctx, subMenu)));
  out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
  out.print(String.valueOf(Const.CHARSET_VALUE));
  out.print("\">\n\n");
  out.print(String.valueOf(UtilBean.getHeadFont()));
  out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
  out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
  out.print("\n\n");
  out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
  out.print("\n\n");
  out.print(String.valueOf(UtilBean.getAppFont(ctx)));
  out.print("\n\n");

/*************************
** reset session
*************************/

int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// The timeout is read in seconds and defaults to 1800; the prompt comes one sixth of it before
// expiry. With 1800, ask_user_interval is 300, the scripts wait (1800-300)*1000 = 1500000 ms, and
// the message shows 300/60 = 5 minutes. Integer division rounds down, so a timeout of 100 gives 16
// and a message of 0 minutes.
int ask_user_interval = max_inactive_interval/6;

  // When the last post is older than the threshold, the IE4 branch asks the user and submits a
  // hidden form into a zero-size iframe. Otherwise it reschedules itself for the remaining time,
  // which is the threshold minus timeSinceLastPost.
  out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print(")\n        {\n            if (window.confirm(\"");
  out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(ask_user_interval/60)+""}))));
  out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  // The non-IE4 path opens a small centred popup and writes into it a form and a confirm script
  // that submits the form and schedules the next check on the opener. It then closes the popup.
  out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
  // The message is escaped twice because it lands inside a JavaScript string that is itself inside
  // a string passed to writeln.
  out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{(ask_user_interval/60)+""})))));
  out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
  out.print(String.valueOf( (max_inactive_interval-ask_user_interval) * 1000 ));
  out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
  out.print(String.valueOf( UtilBean.getToolbarPos(ctx)));
  out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// The trail is the breadcrumb shown in the parent frame. It starts as the current page's name and
// is rebuilt at each parent level with that parent's link and a separator in front.
StringBuffer trail = new StringBuffer();
StringBuffer innerHTML = new StringBuffer();

TopMenu2 subMenuObj = ctx.getMenu(this.subMenu);

// get the color scheme
IColorScheme cs = ctx.getGUIContext().getColorScheme(subMenuObj.getColorSchemeName());

innerHTML.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

trail.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
trail.append("<b><font color='#111111'>");
trail.append(subMenuObj.getMainPageName(ctx));
trail.append("</font></b></td>");

// The trail is built from the bottom up. For page C under B under A, the first pass gives B-link,
// separator, C, and the second gives A-link, separator, B-link, separator, C. The top-level menu
// uses its raw name rather than its localized main page name.
while(subMenuObj.getParentMenu()!=null) {

    subMenuObj = subMenuObj.getParentMenu();
    String str;
    if( subMenuObj.getParentMenu()==null ) {
       str = (String)subMenuObj.getName(); // Don't internationalize menu 1.1's name
    } else {
       str = (String)subMenuObj.getMainPageName(ctx);
    }
    // save trail at this level
    StringBuffer orig = trail;
    
    // start adding at this level
    trail = new StringBuffer();

    trail.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    trail.append(ctx.getPageURL(subMenuObj.getMainPageId()));
    trail.append("'><b><font color='#111111'>");
    trail.append(str);
    trail.append("</font></b></a></td>");
    // Each separator image comes from the color scheme of the current page's menu, not from the
    // parent's menu.
    trail.append("<td valign='middle'>"+cs.getSeparatorImgTag(ctx)+"</td>"); // separator goes here
    trail.append(orig); // add the stuff we got from below
}

innerHTML.append(trail);
innerHTML.append("</tr></table>");

  out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Only pages with the add flag register a bookmark. The script walks down three frame levels from
// the top window and calls addLink only if every frame and the LastVisitedModule instance exist.
if (ctx.getPageAddFlag(this.subMenu)) {
	
	String href  = "<a class=popupMenu target=rightframe href=\"";
	String href2 = "\">";
	String font  = "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
	String title = ctx.getPageTitle(this.subMenu);
	String font2 = "</td>";
	String href3 = "</a>";
	// The link markup is escaped for JavaScript because it is embedded in a single-quoted argument
	// of addLink.
	String bookmarkString = href+ctx.getPageURL(this.subMenu)+href2+font+title+font2+href3;
	
	  out.print("\n   page_bookmark_mylinks_submenu_id = '");
	  out.print(String.valueOf(ctx.getPageId(this.subMenu)));
	  out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
	  out.print(String.valueOf(""+this.subMenu));
	  out.print("', '");
	  out.print(String.valueOf(StringUtils.escapeForJS(bookmarkString)));
	  out.print("');\n           }\n        }\n    }\n");
}
  // The trail markup uses single-quoted attributes, so it can sit inside this double-quoted
  // string, which replaces the parent page's path_of_active_page element.
  out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
  out.print(String.valueOf(innerHTML.toString()));
  out.print("\";\n    }\n}\n\n</script>\n\n");
  // Both the numeric page id and its string id are exposed as hidden inputs.
  out.println("<input type=hidden name=pageId value='" + this.subMenu + "'>");
  out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(this.subMenu) + "'>");
ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(this.subMenu));
ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(this.subMenu));
// A page marked invalid gets only the warning. The flag is then set back to true so it does not
// carry over to the next request that uses the same session context.
if (!ctx.isValid()) {

	// display warning message
  out.println(ctx.getGUIContext().getLook().startParagraph(this.subMenu, "Warning", -1));
	out.println("You do not have privilege to access this page.<br>");
  out.println(ctx.getGUIContext().getLook().endParagraph());
	ctx.setValid(true);
} else {
  // Holds the localized sync-failure and item-modified messages, escaped for JavaScript, on a
  // global object that client scripts can read.
  out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
  out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
  out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
  out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
  out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
  out.print("\n\n");
  // The submit handler copies the value of the checked radio button, which is a version id, into
  // the hidden version_id field. It sets doit to the rollback command and posts the form. With no
  // radio buttons or none checked, it shows the error and returns false.
  out.print("\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<script src=\"/js/tools.js\"></script>\n<script>\n   function submit_item_rollback_form()\n   {\n       var f = document.version_summary_form;\n       if (null != f.selected_version)\n       {\n           var selected_radio = get_selected_radio(f.selected_version);\n           if (null != selected_radio)\n           {\n               f.version_id.value = selected_radio.value;\n               f.doit.value = '");
  out.print(String.valueOf(_ROLLBACK));
  out.print("';\n               f.submit();\n               return true;\n           }\n       }\n\n       showError(\"");
  out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_VERSION_FOR_ROLLBACK).toString()));
  out.print("\");\n       return false;\n\n   }\n</script>\n\n");

// Main command, specifies command to execute 
    String doit = StringUtils.checkString(rq.getParameter("doit"), _NOOP);

    // Both ids must pass their validity checks before the catalog and item are loaded; otherwise
    // only the invalid-item message is shown.
    int catalogId = Checks.checkCatalogId(rq.getParameter("catalog_id"));
    int itemId    = Checks.checkItemId(rq.getParameter("item_id"));

// Take back to wherever we have come from.
    BackLink backLink = new BackLink(rq);
    ButtonList buttonList = new ButtonList();
        // The back button is always added first, so it is present whether or not the rollback
        // button follows.
        buttonList.addButton(ctx, backLink);
    if (Checks.isItemIdValid(itemId) && Checks.isCatalogIdValid(catalogId))
    {
        // The catalog and item are loaded once and supply the ids for the SQL statements and the
        // hidden form fields.
        ICatalog catalog = ctx.getCatalogMgr().getCatalogById(catalogId);
        IItem item = catalog.getItemById(itemId);

// We have entered valid values, now execute command
        if (doit.equals(_ROLLBACK))
        {
            // The six statements below run in one transaction, so they are committed together or
            // rolled back together if any of them throws an SQLException. Other Throwables skip
            // the rollback here and reach the outer error handler.
            ctx.getDBContext().useTransaction();
            try {
                // With no version_id parameter, the fallback is 999999999. The deletes then match
                // only rows above that value, and the updates only rows whose next version id is
                // at least that value.
                int lastVersionId = StringUtils.checkInt(rq.getParameter("version_id"), 999999999);

                // Removes every attribute row of this item created after the chosen version. For
                // chosen version 40, rows with version 41 and up are deleted.
                String sqlDeleteIta = "DELETE FROM tctg_ita_item_attributes                  \n"
                                      +" WHERE ita_company_id =   "+ctx.getCompanyId()+"  \n"
                                      +"   AND ita_version_id >   "+lastVersionId+"  \n"
                                      +"   AND ita_catalog_id =   "+catalog.getId()+"  \n"
                                      +"   AND ita_item_id =      "+item.getId()+"  \n";
                ctx.getDBContext().executeUpdate(sqlDeleteIta);

                // Runs after the delete, so only older rows are left. Those whose next version id
                // is at least the chosen one get 999999999 again. For chosen version 40, a row of
                // version 30 ending at 41 is reopened.
                String sqlUpdateIta = "UPDATE tctg_ita_item_attributes                             \n"
                                    + "   SET ita_next_version_id  =   999999999 \n"
                                    + " WHERE ita_company_id       =   "+ctx.getCompanyId()+" \n"
                                      + "   AND ita_next_version_id >=   "+lastVersionId+" \n"
                                      + "   AND ita_catalog_id       =   "+catalog.getId()+" \n"
                                    + "   AND ita_item_id          =   "+item.getId()+" \n";
                ctx.getDBContext().executeUpdate(sqlUpdateIta);

                // Removes the category-map rows of this item that were added after the chosen
                // version, matching on the same company, catalog and item.
                String sqlDeleteMap = "DELETE FROM tctg_icm_item_category_map                \n"
                                      +" WHERE icm_company_id =   "+ctx.getCompanyId()+" \n"
                                      +"   AND icm_version_id >   "+lastVersionId+" \n"
                                      +"   AND icm_catalog_id =   "+catalog.getId()+" \n"
                                      +"   AND icm_item_id =      "+item.getId()+" \n";
                ctx.getDBContext().executeUpdate(sqlDeleteMap);

                // Reopens map rows like the attribute update, but only where the exists clause
                // finds a category row with cat_next_version_id 999999999. That row must either
                // match the map's category or the map's category id must be -3.
                String sqlUpdateMap = "UPDATE tctg_icm_item_category_map                                \n"
                                    + "   SET icm_next_version_id       =   999999999 \n"
                                    + " WHERE icm_company_id            =   "+ctx.getCompanyId()+" \n"
                                    + "   AND icm_next_version_id      >=   "+lastVersionId+" \n"
                                    + "   AND icm_catalog_id            =   "+catalog.getId()+" \n"
                                    + "   AND icm_item_id               =   "+item.getId()+" \n"
                                      + "   AND exists (select                             \n"
                                      + "               1                                  \n"
                                      + "               from tctg_cat_category             \n"
                                      + "               where (cat_id = icm_category_id    \n"
                                      + "               or icm_category_id      = -3)\n"
                                      + "               and cat_next_version_id = 999999999)\n";
                ctx.getDBContext().executeUpdate(sqlUpdateMap);

                // In the item table, the catalog is matched through itm_container_id and the item
                // through itm_id. Item rows newer than the chosen version are removed.
                String sqlDeleteItem = "DELETE FROM tctg_itm_item                            \n"
                                       +" WHERE itm_company_id =   "+ctx.getCompanyId()+"\n"
                                       +"   AND itm_version_id >   "+lastVersionId+"\n"
                                       +"   AND itm_container_id =   "+catalog.getId()+"\n"
                                       +"   AND itm_id         =   "+item.getId()+"\n";
                ctx.getDBContext().executeUpdate(sqlDeleteItem);

                // Reopens the item rows that ended at or after the chosen version, the last step
                // before the commit.
                String sqlUpdateItem = "UPDATE tctg_itm_item                                        \n"
                                     + "   SET itm_next_version_id  =   999999999 \n"
                                     + " WHERE itm_company_id       =   "+ctx.getCompanyId()+" \n"
                                     + "   AND itm_next_version_id >=   "+lastVersionId+" \n"
                                     + "   AND itm_container_id       =   "+catalog.getId()+" \n"
                                     + "   AND itm_id               =   "+item.getId()+" \n";
                ctx.getDBContext().executeUpdate(sqlUpdateItem);

                ctx.getDBContext().commit();

  // The success message is printed only after the commit returns.
  out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATEGORY_INFO_ITEM_ROLLBACK_SUCCESSFUL).toString()));
            } catch(java.sql.SQLException e) {
                // The rollback undoes all statements already run in this transaction; the error
                // text includes the exception's string form.
                ctx.getDBContext().rollback();
  out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATEGORY_ERROR_ERROR_DURING_ITEM_ROLLBACK_TRANSACTION_CANCELLED).toString() + e));
            }
        }
        // Runs after any rollback, so the table reflects the current state. It lists the distinct
        // next version ids recorded for this item, joined to the version table and sorted newest
        // first.
        String sqlLastVersionsZws = "select ver_id, ver_date, ver_type, ver_name from tctg_ver_version " +
		    "where ver_id in (select distinct itm_next_version_id from tctg_itm_item where itm_id = "+itemId+") "+
            "order by ver_id desc";
        // Each row holds ver_id, ver_date, ver_type and ver_name in that order, which the loop
        // below reads by index 0 to 3.
        String [][] verList = ctx.getDBContext().executeQuery(sqlLastVersionsZws);
        int size = verList.length;

  // The form posts back to this page with the catalog and item ids. Its version_id and doit fields
  // are filled by the submit script, and doit starts as the no-op command.
  out.println("<form method='post' name='version_summary_form' action='" + Tools.getURL(ctx, this.subMenu) + "'>");
  out.println("<input type='hidden' name='catalog_id' value='" + catalog.getId() + "' >");
  out.println("<input type='hidden' name='item_id' value='" + item.getId() + "' >");
  out.println("<input type='hidden' name='version_id'>");
  out.println("<input type='hidden' name='doit' value='" + _NOOP + "' >");
  out.println(backLink.getIntoForm());

           // The array first supplies the column headers; after that, each loop pass overwrites
           // its four cells with the next row before addRow.
           String columns [] =
           {"", ctx.getMessage(ResourceList.GENERAL_INFO_DATE).toString(),
                     ctx.getMessage(ResourceList.GENERAL_INFO_TYPE).toString(),
                              ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString()};
                              // The radio column is not sortable; date, type and name are.
                              boolean sortable [] = {false, true, true, true};
        TableBean tableBean = new TableBean(rq, ctx, this.subMenu, ctx.getMessage(ResourceList.CATEGORY_INFO_VERSION_SUMMARY_FOR_ITEM).toString() + ((IEntry)item).getPrimaryKey(), columns.length, columns, null, "");
        tableBean.setMsgIfEmpty(ctx.getMessage(ResourceList.CATEGORY_INFO_NO_PREVIOUS_VERSIONS_FOUND).toString());
        tableBean.setSortColumns(sortable);
        for (int i = 0; i < size; i++)
        {
            // Each radio button's value is the version id, which the submit script copies into
            // version_id.
            RadioInputCtrl ric = new RadioInputCtrl(ctx, "selected_version", verList[i][0], false);
            // The stored date string is parsed, adjusted for display and formatted back to text.
            java.util.Date dateLocal = ctx.getDateContext().dateFromDB(verList[i][1]);
            columns[0] = ric.toString();
            columns[1] = ctx.getDateContext().formatJava4DBDateTime(ctx.getDateContext().addDateForDisplay(dateLocal));
            // The stored type name is turned into its localized enum label.
            columns[2] = CtgVersionEnum.getEnumFromDbName(verList[i][2]).toString(ctx);
            columns[3] = verList[i][3];
            tableBean.addRow(columns);
        }
        // Display summary
  out.println(tableBean.displayTable());
  out.println("</form>");

    // The rollback button is added only when at least one version is listed. Its onclick runs the
    // submit script and returns false, so the button itself does not submit.
    if(verList.length > 0)
    {
        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_ROLLBACK_ITEM), ctx.getMessage(ResourceList.CATEGORY_INFO_ROLLBACK_ITEM_TO_PREVIOUS_VERSION).toString() , "onclick='submit_item_rollback_form(); return false;'", true, null));
    }
    } else
    {
  out.print(UtilBean.showResult(ctx, ctx.getMessage(common.locale.ResourceList.CATEGORY_INFO_INVALID_ITEM).toString()));
    }

// Show page end (for an html page)
  out.print("\n\n");
  // The scroller, the button bar and the table's form are written after the body, whichever branch
  // ran.
  out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(this.subMenu, buttonList)));
  out.print("\n");
  out.print(String.valueOf( buttonList.display()));
  out.print("\n");
  out.print(String.valueOf(TableBean.displayForm(ctx, rq, this.subMenu)));
  out.print("\n\n\n");
  out.print("\n");
  out.print("\n");
  out.print("\n");
  out.print("\n\n\n<!-- start footer -->\n\n");
}
// Closes the body timing section opened just before the validity check.
ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(this.subMenu));

  // Client time is measured from the initialTime set at the start of the page's scripts to the
  // moment this footer script runs.
  out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// A failure in timing or reporting is printed and swallowed, so the rest of the footer is still
// written.
try {
	  perfTimer.stop();
	  out.println("sPerformance += \"[Server (ms): " + perfTimer.getDiff() + "]\";");
	AustinPerformance.update(this.subMenu,perfTimer.getDiff());
} catch (Throwable t ) {
	t.printStackTrace();
}

  out.print("\n// alert(sPerformance);\n</script>\n\n");

  out.println(ctx.getGUIContext().getLook().displayBottomRow(this.subMenu));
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

} catch( Throwable t ) {
	// By default the error output is a script that sends the top window to the static error page.
	String defaultHtmlSnippet =
		"<script language=\"JavaScript\">\n"+
		"top.document.location.href = \"" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"+
		"</script>\n";
		String htmlSnippet = defaultHtmlSnippet;

	try {
			// for debugging
		if(!(t instanceof AustinException)) {			
			// Throwables other than AustinException are logged with their stack trace.
			common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException",t);
		}
		// The stack trace replaces the redirect only when exception_visible is "true" and
		// ctx.isAustin() is true.
		if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
			java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
			java.io.PrintWriter pw = new java.io.PrintWriter(caw);
			t.printStackTrace(pw);
			htmlSnippet = UtilBean.showError(ctx, caw.toString());
			pw.close();
		}
	} catch(Throwable t2) {
		// ignore
	} finally {
		  // Printed from the finally block, so the redirect snippet is still written when building
		  // the detailed one fails.
		  out.println( htmlSnippet );
	} 

} finally {
// Cleans up the page's database work first and closes the outer timing section. It then writes the
// performance log in a transaction of its own and rolls that transaction back if the dump or
// commit fails.
try {
	ctx.getDBContext().cleanUp();
	ctx.getPerfLog().end("Page::"+ctx.getPageURL(this.subMenu));
	ctx.getDBContext().useTransaction();
	ctx.getPerfLog().dump();
	ctx.getDBContext().commit();
} catch( Throwable t3 ) {
	ctx.getDBContext().rollback();
	t3.printStackTrace();
	common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback",t3); 
} finally {
	// Cleanup runs again here whether or not the dump succeeded.
	ctx.getDBContext().cleanUp();
}
// Pairs with the registration at the start of the outer try.
FuzaoThread.unregisterThread();
}

if (null != ctx)
{
    if (null != ctx.getGUIContext())
    {
        // A forward requested on the GUI context during the page runs only now, after cleanup.
        if (ctx.getGUIContext().isJSPForwardSet())
        {
            StringBuffer jspForwardParams = new StringBuffer();
            HashMap params = ctx.getGUIContext().getJSPForwardParams();
            if (null != params && params.size() > 0)
            {
                // The first parameter is prefixed with ? and the rest with &; they follow the
                // HashMap's iteration order, which is not fixed.
                int idx = 0;
                Set entrySet = params.entrySet();
                for( Iterator i = entrySet.iterator(); i.hasNext(); )
                { 
                    Map.Entry currEntry = (Map.Entry) i.next();
                    String currKey = (String) currEntry.getKey();
                    String currVal = (String) currEntry.getValue();
                    if (0 == idx)
                    {
                       jspForwardParams.append("?" + currKey + "=" + currVal + ""); 
                    }
                    else
                    {  
                       jspForwardParams.append("&" + currKey + "=" + currVal + ""); 
                    }
                    idx++;
                }                    
            }
            // The parameter text is encoded to UTF-8 bytes and read back as ISO8859-1, so each
            // byte becomes one character. For example, é becomes the two characters Ã©.
            String target = ctx.getGUIContext().getJSPForwardURL()
                            + new String(jspForwardParams.toString().getBytes("UTF-8"), "ISO8859-1");
            // The stored URL is cleared so a later page using the same context does not forward
            // again.
            ctx.getGUIContext().setJSPForwardURL(null);
            // Buffered page output is discarded so that the forward starts from an empty buffer.
            out.clear();
            pageContext.forward(target);
            return;
        }
    }
}
  out.print("\n");
  out.print("\n");
  out.print("\n");
}catch( Throwable pch ) {
	while(out!=null && out!=_originalOut) out = pageContext.popBody();
	((PageContextImpl)pageContext).handlePageException(pch);
}
}
    /**
     * Page id used for access checks, menus, URLs, logging and timing throughout this page.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ITEM_ROLLBACK;
    /**
     * Default command when doit is missing; it leads only to the version list.
     */
    static String _NOOP       = "NOOP";
    /**
     * Command written into the form by the submit script; only this value triggers the rollback.
     */
    static String _ROLLBACK       = "ROLLBACK";
}
