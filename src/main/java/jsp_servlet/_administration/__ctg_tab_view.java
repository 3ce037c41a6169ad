/*
 * Renders an administration page that lists the tabs of one catalog view for a container, and
 * creates, renames, deletes or reorders those tabs. Each request first gets or creates the session
 * context, forwards to login when the user is not authenticated, and checks page access. It then
 * writes the header, the breadcrumb and a session keep-alive script. In the body, the request
 * parameters choose the container and view, and the doit action changes tabs inside one database
 * transaction before the tab list and an optional edit form are drawn. Both forms post back to
 * this page with the same parameters, and client-side script fills in doit and tab_id. A finally
 * block writes the performance log in a separate transaction, and the page can end by forwarding
 * to a URL that the GUI context has queued.
 */
package jsp_servlet._administration;

import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgViewUtils;
import com.ibm.ccd.content.common.ViewNodeHolder;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.CatalogViewEnum;
import common.enum_.gen.ContainerTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgEtpEntryTabbedPane;
import common.gendb.GenCtgEtpEntryTabbedPaneTable;
import common.gendb.GenCtgTpaTabbedPaneAttr;
import common.gendb.GenCtgTpaTabbedPaneAttrTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.AttrGroupCtrl;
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
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.web.webobjects.controls.RadioInputCtrl;
import common.web.webobjects.controls.TextInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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
 * Servlet for the page. StaleIndicator lets the container ask whether any resource the page was
 * built from has changed and the class must be reloaded.
 */
public final class __ctg_tab_view extends JspBase implements StaleIndicator {

    /**
     * Page identifier used for every per-page lookup below: access action id, title, URL, menu,
     * perf-log keys and the user-activity row. It is static, so all requests share it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTG_TAB_VIEW;
      static String _SEP = "@@@";
      /**
       * Default action when no doit parameter arrives; it matches none of the action branches, so
       * the page just lists the tabs.
       */
      static final String _NOOP = "noop";
      /**
       * Action values; _NEW, _EDIT and _DELETE are also written into the client script, and the
       * up/down buttons pass the literals "up" and "down", so these strings must stay equal to
       * what the script sends back.
       */
      static final String _NEW =  "new";
      static final String _EDIT = "edit";
      static final String _SAVE = "save";
      static final String _DELETE =  "delete";
      static final String _UP =  "up";
      static final String _DOWN =  "down";


    /**
     * Asks the servlet context, used as a StaleChecker, about the page resource and then each
     * included fragment in turn. It returns true at the first one reported stale and false only
     * when none is.
     */
    public boolean _isStale() {
    StaleChecker checker =
             (StaleChecker)getServletConfig().getServletContext();

    Object taglib = null;
    long lastModified = 0;

        if (checker.isResourceStale("/administration/ctg_tab_view.jsp", 1112126321000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }


 /**
  * Static form of the same check that takes the checker directly; its resource list matches
  * _isStale and the two must be kept in step.
  */
 public static boolean _staticIsStale(StaleChecker checker) {


    Object taglib = null;
    long lastModified = 0;
        if (checker.isResourceStale("/administration/ctg_tab_view.jsp", 1112126321000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

  /**
   * Makes a value safe to place inside a quoted HTML attribute or element text by replacing five
   * characters with entities, e.g. a"b<c becomes a&quot;b&lt;c; null yields an empty string. The
   * buffer starts at the input length and grows when entities lengthen the result.
   */
  private static String escapeHtmlAttr(String value) {
    if (value == null) {
      return "";
    }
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
   * Whole request handling for the page; the outermost catch pops any nested body writers back to
   * the original writer and hands the throwable to the container's page-exception handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    // Page context with a session, a 65536-byte buffer and auto-flush; the buffer is what lets
    // out.clear() discard output already written before a forward.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
			null, true, 65536, true);
      JspWriter out = pageContext.getOut();
      JspWriter _originalOut = out;
    // Creates the session when missing, because the context object is kept in it.
    HttpSession session = request.getSession(true);
    try {

      out.print("<!--\n" +
"-- Acme Confidential\n" +
"-- OCO Source Materials\n" +
"-- 5724-I68.\n" +
"-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n" +
"-- US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"-- restricted by GSA ADP Schedule Contract with Acme Corp.\n" +
"-->\n" +
"\n");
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
      // No-cache headers, since the content depends on the session and on the action just applied.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");

  // Set up the response
  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

  out.print("\n");

  AustinContext ctx = null;

  // Double-checked creation: the first read has no lock, then the session is locked and read again
  // so that two concurrent requests of one session cannot each create and store their own context.
  if ((ctx = (AustinContext) session.getAttribute ("ctx")) == null) {
    synchronized (session) {
      if ((ctx = (AustinContext) session.getAttribute ("ctx")) == null) {
        ctx = new AustinContext();
        session.setAttribute ("ctx", ctx);
      }
    }
  }

  out.print("\n");

    // TRIGO - only do the following if trigo_login parameter is specified
    FuzaoRequest request_fwd = new FuzaoRequest(request);
    // trigo_login stays null when the parameter is absent; only a non-null value makes the context
    // initialize itself from this request.
    String trigo_login = StringUtils.checkString(request_fwd.getParameter("trigo_login"), null);

    if (null != trigo_login)
    {
        ctx.initializeContextFromRequest(request_fwd);
    }

  // Not authenticated: the requested URL is stored in the GUI context, the buffered output is
  // cleared and the request is forwarded to the login page.
  if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
    // user not logged in: remember the requested URL so that it can be
    // reopened after a successful login

    String jsp_forward_url =
            subMenu==ResourceList.PAGE_OBJ_SECURE_INVOKER ||
            null!=trigo_login ?
            new StringBuffer().append(request_fwd.getRequestURI()).append(null == request_fwd.getQueryString() ? "" : "?" + request_fwd.getQueryString()).toString() : null;

    // A URL is stored only for the secure-invoker page or when trigo_login was given, rebuilt as
    // URI plus "?" and query, e.g. /a/b.jsp?x=1; otherwise null is stored, replacing any earlier
    // value.
    ctx.getGUIContext().setJSPForwardURL(jsp_forward_url);


    out.print("\n");

  // Now go to login page

  out.clear();
  (pageContext).forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
  // Returning here skips the inner try, so the thread counter and perf log are never touched for a
  // request that goes to login.
  return;

  }
 // Everything from here is paired with the finally below, which cleans the DB context, dumps the
 // perf log and unregisters the thread; the catch turns any throwable into an error page redirect.
 try { 

  // increments the thread counter
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

  // The perf log is reset for this request; each begin key ("Page::", "Page::Header::",
  // "Page::Body::") is ended later with the same key.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

// Starts as granted; the no-privilege and sign-out pages never run the access check.
boolean grantedFlag = true ;

// verify the menu upon which the user gets in...
if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
   ) {
    // Access is checked against the action id built from the page id plus "__view".
    grantedFlag = ((ISecurityAccessHandler)ctx.getSecurityContext()).
            hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"));

    // These pages stay granted even when the access check fails.
    if(!grantedFlag &&
        (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
         || subMenu == ResourceList.PAGE_OBJ_RENDERER
         || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
         || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
        ) {
        grantedFlag = true;
    }
}

// Pages flagged as Austin-only are not allowed for a context where isAustin() is false.
boolean isAustinFlag = ctx.getPageAustinOnlyFlag(subMenu);
boolean allowedFlag = true;

if (isAustinFlag && !ctx.isAustin()) {
    allowedFlag = false;
}

// help pages are never invalidated
if (!grantedFlag || !allowedFlag) {
    // A page id starting with HELP_ is never marked invalid; otherwise an invalid context makes
    // the body print a warning instead of its content.
    if ( !(ctx.getPageId(subMenu).indexOf("HELP_")==0) ) {
        ctx.setValid(false);
    }
}

ctx.getGUIContext().setCurrentSubMenu(subMenu);
// Company id of the context; it is logged as the activity company for Austin users and fixes the
// cell active_cid below.
int cid = ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
  out.print("<!-- \n" +
"-- Acme Confidential\n" +
"-- OCO Source Materials\n" +
"-- 5724-I68.\n" +
"-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n" +
"-- US Government Users Restricted Rights - Use, duplication or disclosure \n" +
"-- restricted by GSA ADP Schedule Contract with Acme Corp.\n" +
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
      out.print("\n\n\n" +
"<!-- i18n_begin by jdoe, 2004-07-19 -->\n" +
"\n" +
"<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n" +
"<!-- i18n_end by jdoe, 2004-07-19 -->\n" +
"\n");
      out.print("\n");
      out.print("\n");
  
	// Empty unless configuration GB18030_enabled is "on"; the style is then placed inside the td
	// tag of the popup that show() builds.
	String gb18030_td_style1 = "";
	if ( Configuration.getValue("GB18030_enabled","off").equals("on") ) {
		gb18030_td_style1 = "style=\"font-family:宋体-18030\"";
	}
  
  
      // The emitted show() script displays the text of a select's chosen option in a popup, first
      // shown at zero size only to measure its width.
      out.print("\n" +
"\n" +
"<script>var initialTime = (new Date()).valueOf();</script>\n" +
"\n" +
"\n" +
"<script language=\"JavaScript\">\n" +
"    var pagectx = new Object();\n" +
"    // i18n_begin by rroe, 2004-07-12\n" +
"    var oPopup = window.createPopup();\n" +
"function show(obj)\n" +
"{   \n" +
"    \n" +
"    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(gb18030_td_style1));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n" +
"    display+=obj.options[obj.selectedIndex].text;\n" +
"    display+='</td></tr></table>';\n" +
"    oPopup.document.body.innerHTML =display; \n" +
"    var popupBody = oPopup.document.body; \n" +
"    // The following popup object is used only to detect what height the\n" +
"    // displayed popup object should be using the scrollHeight property.\n" +
"    // This is important because the size of the popup object varies\n" +
"    // depending on the length of the definition text. This first\n" +
"    // popup object is not seen by the user.\n" +
"    oPopup.show(0, 0, 0, 25); \n" +
"    var realWidth= popupBody.scrollWidth;\n" +
"    // Hides the dimension detector popup object.\n" +
"    oPopup.hide(");
      out.print(")");
      out.print("; \n" +
"    \n" +
"    var lefter2 = event.offsetY+0;\n" +
"    var topper2 = event.offsetX+0; \n" +
"    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n" +
"}\n" +
"//i18n_end\n" +
"</script>\n" +
"\n" +
"\n" +
"<script>var initialTime = (new Date()).valueOf();</script>\n");
  
// Server timer; it runs until timer.stop() near the footer, and the difference is printed into
// sPerformance and recorded per page.
AustinTimer timer = new AustinTimer();

	   // force locale if necessary
		if ( null!=request_fwd.getParameter("locale") ) {
			// Splits the locale parameter on underscores: "fr_CA" gives language fr and country
			// CA, "de" gives language de with empty country and variant; tokens after the third
			// are ignored.
			String localeParam = (String)request_fwd.getParameter("locale");
			String lang="",country="",variant="";
			StringTokenizer st = new StringTokenizer(localeParam,"_");
			if ( st.hasMoreTokens() ) {
				lang = st.nextToken();
				if ( st.hasMoreTokens() ) {
					country = st.nextToken();
					if ( st.hasMoreTokens() ) {
						variant = st.nextToken();
					}
				}
			}
			ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
		}    
    
  // Bit 0 of the user's log flag turns activity logging on: flag 3 gives 1&3 = 1 and logs, flag 2
  // gives 0 and does not.
  if ( 1 == (1&((IUserData)ctx.getSecurityContext()).getLogFlag()) ) {
    int userId     = ((IUserData)ctx.getSecurityContext()).getUserId();
    // Austin users are logged under the context's current company, others under their own company.
    int logCompanyId = ctx.isAustin() ? cid :
     ((IUserData)ctx.getSecurityContext()).getCompanyId();
       
    GenSecLogUseractivityTable.insert(ctx,
          new GenSecLogUseractivity(userId,
                                    logCompanyId,
                                    subMenu,
                                    new Date()));
  }

  // set current page_id in localcontext
  ctx.getLocalContext().setPage(subMenu);

    // Header timing starts here and ends just before body timing begins.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // A display_look parameter rebuilds the look before any getLook() call below reads it.
    if ( null!=request_fwd.getParameter("display_look") ) {
        String look = (String) request_fwd.getParameter("display_look");
        ctx.getGUIContext().buildLook(look);
    }

      out.print("\n\n<html ");

 // Right-to-left locales get dir="RTL" on the html element.
 if ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) ) {

      out.print(" dir=\"RTL\" ");

 }

      out.print(">\n" +
"<head>\n" +
"<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n" +
"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n" +
"\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n" +
"<script src=\"/js/tools.js\"></script>\n" +
"\n");
      out.print("\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" +
"\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" +
"\n" +
"<script>\n" +
"function nyi() { alert('not yet implemented');}\n" +
"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" +
"//Menu.prototype.mouseHoverDisabled = true;\n" +
"Menu.prototype.showTimeout = 250;\n" +
"Menu.prototype.closeTimeout = 250;\n" +
"</script>\n" +
"\n" +
"\n" +
"");
      out.print("\n" +
"\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
      out.print("\n" +
"\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
      out.print("\n" +
"\n");

// Session timeout in seconds from configuration, 1800 when not configured; with 1800 the refresh
// interval is 1800/6 = 300 seconds.
int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
// the session is refreshed a sixth of the inactive interval before it expires
int refresh_interval_sec = max_inactive_interval/6;

      out.print("\n" +
"<script language=\"JavaScript\">\n" +
"\n" +
"\n" +
"    setLastPostTime();\n" +
"    function resetTrigoSessionIE4()\n" +
"    {\n" +
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
"        if (timeSinceLastPost >= ");
      // Milliseconds before the keep-alive check fires: 1000*(1800-300) = 1,500,000, i.e. 25
      // minutes with the default. The same value is used for every timer in this script.
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print(")\n" +
"        {\n" +
"            if (window.confirm(\"");
      // Message argument is the refresh interval in minutes, 300/60 = 5 by default; escaped once
      // for a JavaScript string literal.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {  "" + (refresh_interval_sec/60) } ))));
      out.print("\"))\n" +
"            {\n" +
"                var f = document.reset_session_form;\n" +
"                f.submit();\n" +
"                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print(");\n" +
"            }\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      // When the check comes early it reschedules for the rest of the time: after 600,000 ms since
      // the last post, the next check runs in 900,000 ms.
      out.print("-timeSinceLastPost);\n" +
"        }\n" +
"    }\n" +
"\n" +
"    function resetTrigoSessionPopup(a) {\n" +
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
"        if (timeSinceLastPost >= ");
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print(")\n" +
"        {\n" +
"            h = 100;\n" +
"            w = 100;\n" +
"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" +
"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" +
"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" +
"                \n" +
"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" +
"            reset_session_window.document.writeln('<html><body>');\n" +
"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" +
"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" +
"            reset_session_window.document.writeln('    if (window.confirm(\"");
      // Escaped twice because the text goes inside a string passed to writeln, which itself writes
      // a JavaScript string into the popup window.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {  "" + (refresh_interval_sec/60) } )))));
      out.print("\"))');\n" +
"            reset_session_window.document.writeln('    {');\n" +
"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" +
"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print(");');\n" +
"            reset_session_window.document.writeln('    }');\n" +
"            reset_session_window.document.writeln('<\\/script>');\n" +
"            reset_session_window.document.writeln('</body></html>');\n" +
"            reset_session_window.close();\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print("-timeSinceLastPost);\n" +
"        }\n" +
"    }\n" +
"\n" +
"    if (IE4)\n" +
"    {\n" +
"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" +
"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" +
"        document.writeln(\" action='/blank.jsp'></form>\");\n" +
"        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      // IE4 browsers submit a hidden form into a zero-size iframe; other browsers open a small
      // popup that asks the user and then submits its own form.
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print(");\n" +
"    }\n" +
"    else\n" +
"    {\n" +
"        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf(1000*(max_inactive_interval - refresh_interval_sec)));
      out.print(");\n" +
"    }\n" +
"</script>\n" +
"\n" +
"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n" +
"\n");
      out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
      out.print("\n" +
"\n" +
"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n" +
"\n" +
"<style type=\"text/css\">\n" +
".coolButton\t{width: 20; height: 20; margin: 1px;}\n" +
"</style>\n" +
"\n" +
"</head>\n" +
"\n" +
"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n" +
"");

// Breadcrumb: html begins with a cell for the current page name, and the loop below puts a link
// cell and separator for each parent in front of it.
StringBuffer path_of_active_page_html = new  StringBuffer();
StringBuffer html = new StringBuffer();
TopMenu2 titlemenu = ctx.getMenu(subMenu);
IColorScheme look = ctx.getGUIContext().getColorScheme(titlemenu.getColorSchemeName());



 path_of_active_page_html.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
 html.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
 html.append("<b><font color='#111111'>");
 html.append(titlemenu.getMainPageName(ctx));
 html.append("</font></b></td>");

// prepend one cell per parent menu to build the breadcrumb path
while(titlemenu.getParentMenu() != null) {
    // Each pass keeps the cells built so far and appends them after the new parent cell, so the
    // result reads root first: for page C under B under A, A > B > C. The topmost menu shows its
    // name, other levels their main page name.
    titlemenu = titlemenu.getParentMenu();
    String name =
        (null ==
         titlemenu.getParentMenu()
         ) ?
        titlemenu.getName() :
        titlemenu.getMainPageName(ctx);
    StringBuffer temphtml = html;
    html = new StringBuffer();
    html.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    html.append(ctx.getPageURL(titlemenu.getMainPageId()));
    html.append("'><b><font color='#111111'>");
    html.append(name);
    html.append("</font></b></a></td>");
    html.append("<td valign='middle'>" +
                    look.getSeparatorImgTag(ctx) +
                    "</td>");
     html.append(temphtml);
 }
 path_of_active_page_html.append(html);
 path_of_active_page_html.append("</tr></table>");

      out.print("\n" +
"\n" +
"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" +
"\n" +
"<script language='JavaScript'>\n" +
"\n" +
"var page_bookmark_mylinks_extra = '';\n" +
"var page_bookmark_mylinks_title = '';\n" +
"var page_bookmark_mylinks_submenu_id = '';\n" +
"");

    // Pages with the add flag register a link to themselves with the left frame's last-visited
    // module, but only when that whole frame chain exists.
    if (ctx.getPageAddFlag(subMenu))
    {
        String page_title_html = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu)+"\">" +
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
        ctx.getPageTitle(subMenu) +
        "</td></a>" ;

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n" +
"   var trigoframe = top.frames[0];\n" +
"    if (trigoframe != null)\n" +
"    {\n" +
"        var contentframe = trigoframe.frames[0];\n" +
"        if (contentframe != null)\n" +
"        {\n" +
"           var leftfrm = contentframe.frames[0];\n" +
"           if (leftfrm != null\n" +
"               && leftfrm.LastVisitedModule != null\n" +
"               && leftfrm.LastVisitedModule.instance != null)\n" +
"           {\n" +
"               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(StringUtils.escapeForJS(page_title_html)));
      out.print("');\n" +
"           }\n" +
"        }\n" +
"    }\n");

    }

      out.print("\n\n" +
"if (window.parent)\n" +
"{\n" +
"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" +
"    {\n" +
"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // Fills the parent document's path_of_active_page element with the breadcrumb, when that
      // element exists.
      out.print(String.valueOf(path_of_active_page_html.toString()));
      out.print("\";\n" +
"    }\n" +
"}\n" +
"\n" +
"</script>\n" +
"\n");

  // Page id string, written as hidden field pageStr next to the numeric pageId.
  String realPagePathId = (String)ctx.getPageId(subMenu);

      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");                  
      out.println("<input type=hidden name=pageStr value='" + realPagePathId + "'>");                  

    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // Access was refused earlier: a warning replaces the whole body, and the valid flag is reset
    // so that the next request starts valid.
    if (!ctx.isValid())
    {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());

        ctx.setValid(true);
    }
    else
    {
      // Object carrying localized client messages, each escaped for a JavaScript string.
      out.print("\n" +
"\n" +
"<script>\n" +
"function smartrenderer()\n" +
"{\n" +
"  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n" +
"  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n" +
"  return this;\n" +
"}\n" +
"\n" +
"var  SMARTRENDERER = smartrenderer();\n" +
"</script>\n" +
"");
      out.print("\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // prepareForSubmit joins the selectedList option values with commas into selected_attribs,
      // which the save branch splits on commas, and marks options whose text ends in "(T)" as
      // tabular; an empty tab name stops the submit. The submit functions set doit and tab_id on
      // tab_panes_form, and edit, delete and reorder require a selected radio.
      out.print("\n" +
"\n" +
"<!-- i18n_begin by jdoe, 2004-07-17 -->\n" +
"\n" +
"\n" +
"<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n" +
"<script src=\"/js/includefiles/js/selectSearch_js_include.jsp\"></script>\n" +
"<!-- i18n_end -->\n" +
"\n" +
"<script src=\"/js/perSelectListPlay.js\">\n" +
"</script>\n" +
"<script src=\"/js/selectSearch.js\"></script>\n" +
"\n" +
"<script>\n" +
"\n" +
"// goes through the selected list of attribues and flatten the list into a string to be submitted\n" +
"function prepareForSubmit()\n" +
"{\n" +
"    var formObj = document.submit_tab_form;\n" +
"    var attribs_array = new Array(formObj['selectedList'].length);\n" +
"    var tabular_flags_array = new Array(formObj['selectedList'].length);\n" +
"\n" +
"    // go through the selected list of attributes\n" +
"    for (i=0; i < formObj['selectedList'].length; i++)\n" +
"    {\n" +
"        var selected_text = formObj['selectedList'].options[i].text;\n" +
"\n" +
"        attribs_array[i] = formObj['selectedList'].options[i].value;\n" +
"\n" +
"        // check if the last three characters is (T) which signifies tabular flag\n" +
"        tabular_flags_array[i] = ('(T)' == selected_text.substring(selected_text.length-3, selected_text.length));\n" +
"    }\n" +
"\n" +
"    formObj['selected_attribs'].value = attribs_array.toString();\n" +
"    formObj['selected_tabular_flags'].value = tabular_flags_array.toString();\n" +
"\n" +
"    if (\"\" == formObj.tab_name.value)\n" +
"    {\n" +
"        showError(\"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.CATALOG_ERROR_TAB_NAME_CANNOT_BE_EMPTY).toString()));
      out.print("\");\n" +
"        return false;\n" +
"    }\n" +
"\n" +
"    return true;\n" +
"    //return true;\n" +
"}\n" +
"\n" +
"function submitNew()\n" +
"{\n" +
"    var formObj = document.tab_panes_form;\n" +
"    formObj.doit.value = '");
      out.print(String.valueOf(_NEW));
      out.print("';\n" +
"    formObj.submit();\n" +
"\n" +
"    return true;\n" +
"}\n" +
"\n" +
"function submitEdit()\n" +
"{\n" +
"    var formObj = document.tab_panes_form;\n" +
"    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n" +
"\n" +
"    if (null == selected_radio)\n" +
"    {\n" +
"        showError(\"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_TAB_TO_MODIFY).toString()));
      out.print("\");\n" +
"        return false;\n" +
"    }\n" +
"\n" +
"    return submitEdit2(selected_radio.value);\n" +
"}\n" +
"\n" +
"function submitEdit2(tab_pane_id)\n" +
"{\n" +
"    var formObj = document.tab_panes_form;\n" +
"    formObj.doit.value = '");
      out.print(String.valueOf(_EDIT));
      out.print("';\n" +
"    formObj.tab_id.value = tab_pane_id;\n" +
"    formObj.submit();\n" +
"\n" +
"    return true;\n" +
"}\n" +
"\n" +
"function submitDelete()\n" +
"{\n" +
"    var formObj = document.tab_panes_form;\n" +
"    formObj.doit.value = '");
      out.print(String.valueOf(_DELETE));
      out.print("';\n" +
"\n" +
"    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n" +
"\n" +
"    if (null == selected_radio)\n" +
"    {\n" +
"        showError(\"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_TAB_TO_DELETE).toString()));
      out.print("\");\n" +
"        return false;\n" +
"    }\n" +
"\n" +
"    formObj.tab_id.value = selected_radio.value;\n" +
"\n" +
"    if (!confirm(\"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SURE_WANNA_DEL_TAB).toString()));
      out.print("\"))\n" +
"        return false;\n" +
"\n" +
"    formObj.submit();\n" +
"    return true;\n" +
"}\n" +
"\n" +
"function submitUpDown(direction)\n" +
"{\n" +
"    var formObj = document.tab_panes_form;\n" +
"    formObj.doit.value = direction;\n" +
"    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n" +
"\n" +
"    if (null == selected_radio)\n" +
"    {\n" +
"        showError(\"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_TAB_TO_REORDER).toString()));
      out.print("\");\n" +
"        return false;\n" +
"    }\n" +
"\n" +
"    formObj.tab_id.value = selected_radio.value;\n" +
"\n" +
"    formObj.submit();\n" +
"    return true;\n" +
"}\n" +
"\n" +
"</script>\n" +
"\n");
 

  // Missing parameters fall back to defaults: catalog container type, default container and view
  // ids, and doit = noop.
  String containerType = StringUtils.checkString(request_fwd.getParameter("container_type"), ContainerTypeEnum.CATALOG_ENUM.db);
  int containerId = StringUtils.checkInt(request_fwd.getParameter("container_id"), Checks.CATALOG_ID_DEFAULT_VALUE);
  String doit = StringUtils.checkString(request_fwd.getParameter("doit"), _NOOP );
  int viewId = StringUtils.checkInt( request_fwd.getParameter("ctg_view_id"), Checks.CTG_VIEW_ID_DEFAULT_VALUE);
  // Sub view defaults to item edit; the rich-search sub view changes the list title below.
  int subViewId = StringUtils.checkInt( request_fwd.getParameter("ctg_sub_view_id"),
                                        CatalogViewEnum.ITEM_EDIT_ENUM.num);

    // Buttons are collected while the body is built and printed at the end; the back link to the
    // calling page is always first.
    ButtonList buttonList = new ButtonList();

    // to return to page that brought the user to this page.
    BackLink backLink = new BackLink(request_fwd);
    buttonList.addButton(ctx, backLink);

  // Let's find container that will be shown
  // This will enable to check if it's a valid container
  ContainerTypeEnum ctgEnum = ContainerTypeEnum.getEnumFromDbName(containerType);
  // A lookup that throws AustinException leaves container null, which selects the
  // invalid-container message.
  IContainer container = null;
  int active_cid = ctx.getCompanyId();
    
  try {
      container = (IContainer)ctx.getCatalogMgr().getContainerByIdType(containerId, ctgEnum);
  }
  catch(AustinException ace) {
    // keep container null
  }

    // Checked in order: an invalid view id first, then a missing container; actions and listings
    // run only when both are valid.
    if ( !Checks.isCtgViewIdValid(viewId) )
    {
        out.println(UtilBean.showResult(ctx,
                                        ctx.getMessage(
                                            ResourceList.GENERAL_INFO_INVALID_VIEW_SPECIFIED).toString()));
    }
    // else if container is not valid show message
    else if ( container == null ) {
      out.println(
          UtilBean.showResult(ctx,
                              ctx.getMessage(ResourceList.GENERAL_INFO_INVALID_CONTAINER_SPECIFIED).toString()));
    }
    // else do what the user wants!!
    else
    {
        // The view is fetched for this container, view id and sub view, and every action below
        // works on this one object.
        CatalogViewEnum ctgViewEnum = CatalogViewEnum.getEnumFromIntValue(subViewId);
        ICtgView ctgView = ctx.getCtgViewMgr().getById(container, viewId, ctgViewEnum, false);

        //
        // store modifications for the tabs defined
        //
        if ( doit.equals(_SAVE) )
        {
            // Save: tab_id picks an existing tab to rename; an id the view does not know, such as
            // the default for a new tab, creates a tab named tab_name and adds it to the view.
            String selected_attribs = request_fwd.getParameter("selected_attribs");
            String selected_tabular_flags = request_fwd.getParameter("selected_tabular_flags");
            int tab_view_id = StringUtils.checkInt( request_fwd.getParameter("tab_id"),
                Checks.TAB_VIEW_ID_DEFAULT_VALUE);
            String tab_name = StringUtils.checkString ( request_fwd.getParameter("tab_name"));

            // Operate as one transaction
            ctx.getDBContext().useTransaction();

            // Each action is one transaction: commit on success, rollback on AustinException,
            // cleanUp always. Other throwables skip the rollback but still reach cleanUp and then
            // the page-level handler.
            try
            {
              // retrieve or create new tab
              CtgTab tab = ctgView.getTabById(tab_view_id);
              if ( null == tab )
              {
                // create new tab
                tab = new CtgTab(ctx, tab_name, ctgView);
                ctgView.addCtgTab(tab);
              }
              else
              {
                // just modify the tabname
                tab.setTabName(tab_name);
              }

              // Splits selected_attribs on commas, keeping order: "12,15,7" gives the list 12, 15,
              // 7, which becomes the tab's group order; an empty string gives an empty list. A
              // missing parameter makes StringTokenizer throw a NullPointerException.
              StringTokenizer st = new StringTokenizer(selected_attribs, ",");
              ArrayList attrGroups = new ArrayList(st.countTokens());
              while ( st.hasMoreTokens() )
              {
                attrGroups.add( st.nextToken());
              }

              // set ordered attr groups
              tab.setOrderedAttrGroupList(attrGroups);

              // All tabs of the view are written before commit, and the sub-view cache is cleared
              // only after commit, so the next load reads what was stored.
              ctgView.tabsToDB();
              ctx.getDBContext().commit();

              // clean cache for subviews
              ctx.getCtgViewMgr().cleanCacheForSubView(
                  container.getTypeEnum(), containerId, viewId, ctgViewEnum.num);

              out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_TAB_SAVE_SUCCESS).toString()));
            }
            catch(AustinException ace)
            {
              ace.printStackTrace();
              out.println( UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_ERROR_SAVING_TAB).toString()));
              ctx.getDBContext().rollback();
            }
            finally
            {
              ctx.getDBContext().cleanUp();
            }
        }

        //
        // delete the tab with specified id defined
        //
        else if (doit.equals (_DELETE) )
        {
            // Delete: an unknown tab id only prints a message; nothing is committed, and cleanUp
            // still runs.
            int tabId  = StringUtils.checkInt( request_fwd.getParameter("tab_id"),Checks.TAB_VIEW_ID_DEFAULT_VALUE);

            // Operate as one transaction
            ctx.getDBContext().useTransaction();

            try
            {
              CtgTab ctgTab = ctgView.getTabById(tabId);
              if ( null==ctgTab )
              {
                out.println(UtilBean.showResult(ctx, ctx.getMessage(
                    ResourceList.GENERAL_INFO_ERROR_DEL_TAB_NOT_FOUND).toString()));
              }
              else
              {
                // After deleteTab the view's tabs are written again, so the stored set and order
                // follow the in-memory view.
                ctgTab.deleteTab();
                ctgView.tabsToDB();
                ctx.getDBContext().commit();
                out.println(UtilBean.showResult(ctx, ctx.getMessage(
                    ResourceList.GENERAL_INFO_TAB_DEL_SUCCESS).toString()));
              }
            }
            catch( AustinException ace)
            {
               ace.printStackTrace();
               out.println( UtilBean.showResult(ctx, ctx.getMessage(
                   ResourceList.GENERAL_INFO_ERROR_WHILE_DEL_TAB).toString()));
               ctx.getDBContext().rollback();
            }
            finally
            {
               ctx.getDBContext().cleanUp();
            }
        }

        //
        // Move the selected tab specified by tab_id either up or down
        //
        else if ( doit.equals(_UP) || doit.equals(_DOWN) )
        {
            // Reorder: doit "down" moves the chosen tab down and anything else that reached here
            // ("up") moves it up, then the view's tabs are written and committed.
            int tabId  = StringUtils.checkInt( request_fwd.getParameter("tab_id"),Checks.TAB_VIEW_ID_DEFAULT_VALUE);

            // Operate as one transaction
            ctx.getDBContext().useTransaction();

            try
            {
              CtgTab ctgTab = ctgView.getTabById(tabId);
              if ( null==ctgTab)
              {
                out.println(UtilBean.showResult(ctx, ctx.getMessage(
                    ResourceList.GENERAL_INFO_TAB_ERROR_TAB_NOT_FOUND).toString()));
              }
              else
              {

                if ( doit.equals(_DOWN) )
                {
                   ctgTab.moveTabDown();
                }
                else
                {
                   ctgTab.moveTabUp();
                }
                ctgView.tabsToDB();
                ctx.getDBContext().commit();
                out.println( UtilBean.showResult(ctx,
                                                 ctx.getMessage(
                                                     ResourceList.GENERAL_INFO_TAB_REORDER_SUCCESS).toString()));
              }
            }
            catch( AustinException ace)
            {
               ace.printStackTrace();
               out.println( UtilBean.showResult(ctx,
                                                ctx.getMessage(
                                                    ResourceList.GENERAL_INFO_TAB_ERROR_REORDER).toString()));
               ctx.getDBContext().rollback();
            }
            finally
            {
               ctx.getDBContext().cleanUp();
            }
        }


        // Collect the nodes of the view
        HashMap hmViewNodes = ctgView.getHmHolderToValue();

        // Turns the view's holder keys into nodes, skipping holders that resolve to no node, then
        // splits them and collects their ids as strings.
        ArrayList viewNodes = new ArrayList( hmViewNodes.keySet() );
        ArrayList nodes = new ArrayList(viewNodes.size());
        Iterator iterator = viewNodes.iterator();
        while( iterator.hasNext() )
        {
            ViewNodeHolder viewNodeHolder = (ViewNodeHolder)iterator.next();
            INode node = viewNodeHolder.getNode(ctx);
            if ( null!=node )
            {
                nodes.add(node);
            }
        }

        ArrayList splitNodes = CtgViewUtils.splitNodes(nodes);

        Set setNodeIds = new HashSet();
        for( int i=0; i< splitNodes.size(); i++ )
        {
            INode node = (INode)splitNodes.get(i);
            setNodeIds.add( node.getId() + "");
        }

        // Retrieve all attribute and grouping nodes that are part of this container
        List allOrderedAttributeNodes = new ArrayList();
        // Primary attribute and grouping nodes come first, then secondary ones, in the container's
        // order.
        allOrderedAttributeNodes.addAll(container.getOrderedPrimaryAttributeAndGroupingNodes() );
        allOrderedAttributeNodes.addAll(container.getOrderedSecondaryAttributeAndGroupingNodes() );

        if ( doit.equals(_NEW) || doit.equals (_EDIT) )
        {
            // get the tab_id in case it's an edit
            int tabId = StringUtils.checkInt(request_fwd.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
      // The new/edit form posts back with doit=save and the same container, view and sub-view
      // values, so the save branch finds the same view; tab_id carries the edited tab or the
      // default for a new one.
      out.print("\n" +
"            <p><p>\n" +
"\n" +
"            <form method='post' name='submit_tab_form' action='");
      out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("' onsubmit='return prepareForSubmit();'>\n" +
"            <input type=hidden name=doit value='save'>\n" +
"            <input type=hidden name='selected_attribs' value=''>\n" +
"            <input type=hidden name='selected_tabular_flags' value=''>\n" +
"            <input type=hidden name='tab_id' value='");
      out.print(String.valueOf(tabId));
      out.print("'>\n" +
"            <input type=hidden name='container_id' value='");
      out.print(String.valueOf(containerId));
      out.print("'>\n" +
"            <input type=hidden name='container_type' value='");
      // Container type comes straight from the request and is escaped; the numeric values were
      // parsed to int and are printed as is.
      out.print(escapeHtmlAttr(containerType));
      out.print("'>\n" +
"            <input type=hidden name='ctg_view_id' value='");
      out.print(String.valueOf(viewId));
      out.print("'>\n" +
"            <input type=hidden name='ctg_sub_view_id' value='");
      out.print(String.valueOf(subViewId));
      out.print("'>\n" +
"            ");
      out.print(String.valueOf(backLink.getIntoForm()));
      out.print("\n" +
"            ");

            // check whether a tab with this id exists
            CtgTab ctgTab = ctgView.getTabById(tabId);
            // Defaults for a new tab: empty name and no selected groups; an existing tab fills in
            // its name and selected groups.
            String tab_name = "";
            List selectedAttrListIds = null;

            if ( ctgTab != null )
            {
              // Populate with corresponding values
              tab_name = ctgTab.getTabName();
              selectedAttrListIds = ctgTab.getSelectedAttrGroupsSet();
            }

            // Get the tab name
            TableBean tb = new TableBean(request_fwd,
                                         ctx,
                                         subMenu,
                                         ctx.getMessage(ResourceList.GENERAL_INFO_TAB_DETAIL).toString(),
                                         1,
                                         null,
                                         null,
                                         "");

            String row[] = new String[2];

            String dataCells[] = new String[1];
            // Text field named tab_name, read by prepareForSubmit and by the save branch.
            TextInputCtrl textInputCtrl = new TextInputCtrl(ctx, "tab_name", tab_name, 15);

            dataCells[0] = ctx.getMessage(ResourceList.CATALOG_LEXICON_TAB_NAME).toString() + textInputCtrl.toString();

            // The name row spans both columns.
            tb.addRow(dataCells, new String[] {"colspan='2' align=center"});

            // Construct the list of attr list names selected
            ArrayList listAttrList = AttrGroup.getNamesByIds(ctx, ctgView.getListofAttrGroupIds());
            // Available entries are the names of the view's attribute groups; as a set, duplicate
            // names collapse. The control's list names availableList and selectedList are the ones
            // prepareForSubmit reads.
            Set setAllAttrlistNames = new HashSet(listAttrList);

            // Render via utilitymethod
            dataCells[0] = AttrGroupCtrl.getEntrySelectionCtrl(ctx,
                                                               setAllAttrlistNames,
                                                               selectedAttrListIds,
                                                               "submit_tab_form","availableList","selectedList", true, false);
            tb.addRow(dataCells);

      out.println(tb.displayTable() + "<p>");
      out.print("\n" +
"\n" +
"            ");
      out.print(String.valueOf(backLink.getIntoForm()));
      out.print("\n" +
"            </form>\n" +
"\n" +
"            ");

            // Commit button submits submit_tab_form, which runs prepareForSubmit through its
            // onsubmit handler.
            buttonList.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "submit_tab_form", true, null));

        }

      // List form: doit and tab_id start empty and are filled by the submit script functions
      // before posting.
      out.print("\n" +
"\n" +
"            <form method='post' name='tab_panes_form' action='");
      out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("'>\n" +
"            <input type=hidden name='doit'>\n" +
"            <input type=hidden name='tab_id'>\n" +
"            <input type=hidden name='container_id' value='");
      out.print(String.valueOf(containerId));
      out.print("'>\n" +
"            <input type=hidden name='container_type' value='");
      out.print(escapeHtmlAttr(containerType));
      out.print("'>\n" +
"            <input type=hidden name='ctg_view_id' value='");
      out.print(String.valueOf(viewId));
      out.print("'>\n" +
"            <input type=hidden name='ctg_sub_view_id' value='");
      out.print(String.valueOf(subViewId));
      out.print("'>\n" +
"            ");
      out.print(String.valueOf(backLink.getIntoForm()));
      out.print("\n" +
"\n" +
"        ");

        // Title is the "tabs for" label, the container type, " ", Rich Search or Single Edit, ": "
        // and the container name.
        String tab_panes_title = ctx.getMessage(ResourceList.CATALOG_LEXICON_TABS_FOR).toString()
                                 + ctgEnum.toString(ctx) + " " +
                                 (subViewId == CatalogViewEnum.ITEM_RICH_SEARCH_ENUM.num ? ctx.getMessage(ResourceList.GENERAL_INFO_RICH_SEARCH).toString() : ctx.getMessage(ResourceList.GENERAL_INFO_SINGLE_EDIT).toString()) +
                                 ": " + ((INamed) container).getName();

        String tab_panes_headers[] = new String[] {
            "",
            ctx.getMessage(ResourceList.GENERAL_INFO_TAB_NAME).toString(),
            ctx.getMessage(ResourceList.GENERAL_INFO_ATTR_COLLECTIONS).toString()
        };
        String tab_panes_dataCells[] = new String[tab_panes_headers.length];
        TableBean tb = new TableBean(request_fwd,
                                     ctx,
                                     subMenu,
                                     tab_panes_title,
                                     tab_panes_headers.length,
                                     tab_panes_headers,
                                     null,
                                     null);

        // Set the error text (will not be shown if there is data in the table)
        tb.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_TABS_DEFINED).toString());

        // Tabs are read for the current company, view, sub view, container type and container id,
        // and shown in the order returned.
        GenCtgEtpEntryTabbedPane[] ga = GenCtgEtpEntryTabbedPaneTable.getByViewIdContainerTypeId(ctx, active_cid, viewId, subViewId, containerType, containerId);
        for ( int i=0; i< ga.length; i++ )
        {
            int cell_index = 0;
            GenCtgEtpEntryTabbedPane genCtgEtpEntryTabbedPane = ga[i];
            int gen_tab_id = genCtgEtpEntryTabbedPane.getTabId();

            // Populate individual cells
            RadioInputCtrl ric = new RadioInputCtrl(ctx, "tab_pane_id", gen_tab_id + "", false);
            // The radio value is the tab id that get_selected_radio returns; the escaped tab name
            // links to submitEdit2 with the same id.
            tab_panes_dataCells[cell_index++] = ric.toString();
            tab_panes_dataCells[cell_index++] =
                "<a href=# onclick='submitEdit2(" + gen_tab_id + "); return false'>" +
                escapeHtmlAttr(genCtgEtpEntryTabbedPane.getTabName()) +
                "</a>";

            // Each tab row holds a nested one-column table of its attribute group names, with a
            // message when it has none.
            GenCtgTpaTabbedPaneAttr[] attributes = GenCtgTpaTabbedPaneAttrTable.getByTabId(
                ctx, active_cid, gen_tab_id);
            TableBean tb2 = new TableBean(request_fwd, ctx, subMenu, "", 0, null, null);
            tb2.setType(1);
            tb2.setMsgIfEmpty( ctx.getMessage(ResourceList.CATALOG_INFO_NO_ATTRIBUTES_SELECTED).toString());
            String dc2[] = null;
            dc2 = new String[1];
            for ( int i2=0; i2< attributes.length; i2++ )
            {
                dc2[0] = AttrGroup.getNameById(ctx, attributes[i2].getAttrGroupId());
                tb2.addRow(dc2);
            }

            tab_panes_dataCells[cell_index++] = tb2.displayTable();

            tb.addRow(tab_panes_dataCells);
        }

      out.println(tb.displayTable());

      out.println("</form>");

      // New is always offered; Edit and Delete need at least one tab, and Up and Down need two or
      // more, e.g. a single tab gets New, Edit and Delete only.
      buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), "onclick='submitNew(); return false'", true, null));

        if ( ga.length > 0 )
        {
            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "onclick='submitEdit(); return false'", true, null));
            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='submitDelete(); return false'", true, null));
        }

        if ( ga.length > 1 )
        {
            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON), "onclick='submitUpDown(\"up\"); return false'", true, null));
            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON), "onclick='submitUpDown(\"down\"); return false'", true, null));
        }

 } 
      // The look's scroller is written first, then the collected buttons.
      out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
      out.println(buttonList.toString());
      out.print("\n" +
"\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n" +
"\n" +
"\n" +
"<!-- start footer -->\n" +
"\n");

    }

    // Ends body timing; this runs whether the body showed the warning or the content.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      out.print("\n" +
"\n" +
"<script>\n" +
"if (null != initialTime)\n" +
"{\n" +
"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
"}\n" +
"");

// Stopping the timer and recording the page time are wrapped so that a failure here only prints a
// trace and the page still completes.
try {
    timer.stop();
  out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]" +
              "\";");
  AustinPerformance.update(subMenu, timer.getDiff());
}catch(Throwable t ){
    t.printStackTrace();
}

      out.print("\n" +
"// alert(sPerformance);\n" +
"</script>\n" +
"\n");

  out.println(ctx.getGUIContext().getLook().displayBottomRow( subMenu ));

      out.print("       \n" +
"\n" +
"</body>\n" +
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
 } catch (Throwable t) {
  // Default error output redirects the top window to the static error page; with exception_visible
  // set to "true" and an Austin user, it is replaced by the stack trace. Failures while preparing
  // it are ignored, and the finally always prints it.
  String error_html = "<script language=\"JavaScript\">\n" +
  "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
  "</script>\n";
  try {
    if (!(t instanceof AustinException))
      Logger.getLogger("jsp.footer").error("Not an AustinException", t);
    if ("true".equals(Configuration.getValue("exception_visible", ""))
        && ctx.isAustin()) {
      CharArrayWriter caw = new CharArrayWriter(1000);
      PrintWriter pw_tmp = new PrintWriter(caw);
      t.printStackTrace(pw_tmp);
      error_html = UtilBean.showError(ctx, caw.toString());
      pw_tmp.close();
    }
  }
  catch (Throwable e) { /* ignore */ }
  finally{
      out.println(error_html);
  }
 } finally {
  // Cleans up whatever transaction the body left open, ends page timing, then writes the perf log
  // in its own transaction; a failure there is rolled back and logged. The thread counter is
  // decremented last, after body errors too.
  try {
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  } catch (Throwable t) {
    ctx.getDBContext().rollback();
    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  } finally {
    ctx.getDBContext().cleanUp();
  }

  // decrement thread counter
  FuzaoThread.unregisterThread();
 }

     // forward the page to another page if
     // requested

    if (null!=ctx && null!=ctx.getGUIContext() &&
        ctx.getGUIContext().isJSPForwardSet()) {

        // A queued forward: parameters become a query string with "?" before the first and "&"
        // before the rest, e.g. a=1 and b=2 give ?a=1&b=2, in HashMap iteration order.
        StringBuffer jspParams = new StringBuffer("");

        HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
        if ( null != jspForwardParams && jspForwardParams.size()>0 ) {
            Iterator iter=jspForwardParams.entrySet().iterator();
            int count = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String paramName = (String)entry.getKey();
                String paramValue = (String)entry.getValue();
                if (count==0) {
                    jspParams.append("?" + paramName + "=" + paramValue + "");
                } else {
                    jspParams.append("&" + paramName + "=" + paramValue + "");
                }

                ++count;
            }
        }

        // The query string is re-read with its UTF-8 bytes taken as ISO8859-1 characters, so "é"
        // becomes two characters. The URL is cleared so that later requests do not forward again,
        // and the buffered page is discarded before forwarding.
        String forwardUrl = ctx.getGUIContext().getJSPForwardURL() + new String(jspParams.toString().getBytes("UTF-8"), "ISO8859-1");
        ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();

        (pageContext).forward(forwardUrl);
        return;
    }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable e) {
      while (out != null && out != _originalOut) out = (JspWriter) pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }
}
