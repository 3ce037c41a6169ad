/*
 * Renders the catalog page for bulk editing, adding and cloning items, and first runs any bulk
 * action that was submitted to it. _jspService makes sure the session holds an AustinContext,
 * forwards to the login page when the security context is not valid, then checks page access, logs
 * user activity and writes the shared header, session-timeout script and breadcrumb path. It then
 * resolves the catalog, category tree and current category from the request and the session beans,
 * and turns the doit parameter into a list of items. Any *_submit action goes to
 * ItemAction.submit_bulk, and ItemSetView builds the panel, table, buttons and script. A finally
 * block closes the performance log through the database context and unregisters the thread, after
 * which a forward URL stored in the GUI context, if any, replaces the rendered output.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.view.ItemAction;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.CatalogBean;
import common.austinBeans.CategoryTreeBean;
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
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet for the page; StaleIndicator lets the container ask, through the two stale checks,
 * whether the page or any fragment it includes has changed.
 */
public final class __cat_bulk_edit extends JspBase implements StaleIndicator {




	/**
	 * Page object id that keys every per-page lookup below: URL, page id, access check, menu,
	 * title, activity log and performance record. With the value set here it never equals
	 * PAGE_OBJ_SECURE_INVOKER, so the login-redirect URL depends only on the trigo_login
	 * parameter.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_CAT_BULK_EDIT;
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/cat_bulk_edit.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Recovers the selected category from the sBackLink parameter, which carries the markup of the
	 * previous page. The text between the hidden-input marker and the next '>' is validated by
	 * Checks.checkCategoryId; for example a back link containing "<input type=hidden
	 * name=selected_category value=42>" yields the string "42". Called when the request itself has
	 * no selected_category.
	 */
	public int getCategoryIdFromBackLink(HttpServletRequest request)
	{
		// Returned unchanged when sBackLink is absent or does not contain the marker.
		int categoryId = Checks.CATEGORY_ID_DEFAULT_VALUE;
		String backLink = request.getParameter("sBackLink");
		if (backLink != null)
		{
			// The marker must match the back link's markup character for character, including
			// spacing and the unquoted value; a quoted value would put the quote into the
			// extracted text.
			String categoryIdFlag = "<input type=hidden name=selected_category value=";
			int beginPos = backLink.indexOf(categoryIdFlag);
			if (beginPos != -1)
			{
				int endPos = backLink.indexOf(">", beginPos);
				String categoryIdAsString = backLink.substring(
					beginPos + categoryIdFlag.length(), endPos);
				// The raw substring is never trusted directly; Checks.checkCategoryId decides
				// whether it is a usable id.
				categoryId = Checks.checkCategoryId(categoryIdAsString);
			}
		}
		return categoryId;
	}

  /**
   * Reports the compiled page as stale as soon as the page or any of its six included fragments is
   * newer than the recorded timestamp; the list must stay identical to the one in _staticIsStale.
   */
  public boolean _isStale() {
    final StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
    if (checker.isResourceStale("/ccd_content/cat_bulk_edit.jsp", 1112126379000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same checks as _isStale, but callable without an instance because the checker is passed in.
   */
  public static boolean _staticIsStale(final StaleChecker checker) {
    if (checker.isResourceStale("/ccd_content/cat_bulk_edit.jsp", 1112126379000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Handles every request: authentication, authorization, header, bulk action and rendering,
   * footer, commit of the performance log, and an optional final forward. The order matters
   * because headers and forwards only work while the page buffer has not been flushed.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
    getServletConfig().getServletContext();
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The page buffers 65536 chars with autoflush. clear() before a forward only works while
    // nothing has been flushed, so the forwards below must stay ahead of the first 64 KB of output.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,null,true,65536, true);
    JspWriter _originalWriter = null;
    JspWriter _jspx_out = null;
    _originalWriter = _jspx_out = pageContext.getOut();
    // out and _jspx_out refer to the same writer here, so page output mixes both freely; the final
    // catch compares _jspx_out with _originalWriter to unwind any nested body writers.
    JspWriter out = _jspx_out;
    // Passing true creates a session when none exists, so the session is never null below.
    HttpSession session = request.getSession(true);
    try {

      _jspx_out.print("<!-- \n"+
        "-- IBM Confidential\n"+
        "-- OCO Source Materials\n"+
        "-- 5724-I68.\n"+
        "-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"+
        "-- US Government Users Restricted Rights - Use, duplication or disclosure \n"+
        "-- restricted by GSA ADP Schedule Contract with Example Corp.\n"+
        "--> \n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
       // disable ie cache
		response.setHeader("Pragma","no-cache");
		// Together these three headers cover HTTP/1.0 and HTTP/1.1 clients and caches; Expires -1
		// marks the page as already expired.
		response.setHeader("Expires","-1");
		response.setHeader("Cache-Control","no-cache");
	
      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
       // The content type and charset still take effect at this point because only buffered
       // whitespace has been written and nothing is committed yet.
       response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
      _jspx_out.print("\n");

      java.lang.Object session1 = null;
      session1=(java.lang.Object)session.getAttribute("ctx");
      // Double-checked creation: the second read inside the session lock makes concurrent first
      // requests of one session share a single AustinContext instead of each storing its own.
      if (session1 == null) {
        synchronized(session) {
          session1=(java.lang.Object)session.getAttribute("ctx");
          if (session1 == null){
            session1=(java.lang.Object)new AustinContext();
            session.setAttribute("ctx",(java.lang.Object)session1);
          }
        }
      }
      // Every step below reads and writes state on this session-wide context: security, locale,
      // GUI look, menus, performance log and database context.
      AustinContext austinCtx = (AustinContext)session1;
      String privateLabelLogin = null;
      _jspx_out.print("\n");
       // All parameter reads after this point go through this wrapper, and it is also what gets
       // passed on to ItemAction, ItemSetView and BackLink.
       FuzaoRequest request_new = new FuzaoRequest(request); 
      /* Position 1: See if the context needs to be initialized */
      privateLabelLogin = StringUtils.checkString(request_new.getParameter("trigo_login"), null);
      // initialize AustinLogin instance from request info
      if (null != privateLabelLogin)
        austinCtx.initializeContextFromRequest(request_new);
      /* Position 2: Check if the session is valid */
      if (! ((ISecurityAuthenticationHandler)austinCtx.getSecurityContext()).isValid()) {
        /* Check the URL to implement SSO feature */
		  String requestURI = null;
		  // The URL to return to after login is only recorded for a private-label login; otherwise
		  // null is stored, which clears any forward URL left from an earlier request. For example
		  // a request to the page with ?trigo_login=x&catalog_id=5 stores the URI together with
		  // that full query string.
		  if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != privateLabelLogin) {
			requestURI = ((HttpServletRequest)request_new).getRequestURI() + 
						 (null == ((HttpServletRequest)request_new).getQueryString() ? "" : "?" + ((HttpServletRequest)request_new).getQueryString());
		  }
        /* We store the path to forward to after login in the session */
        austinCtx.getGUIContext().setJSPForwardURL(requestURI);
        /* Then we forward the the login page */
      
      _jspx_out.print("\n");

            // Clearing drops everything buffered so far so the login page starts with an empty
            // response.
            _jspx_out.clear();
            // The return leaves before the try whose finally commits the database context and
            // unregisters the thread; nothing needs undoing here because the thread has not yet
            // been registered.
            pageContext.forward (weblogic.utils.StringUtils.valueOf(Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
      }
	  
	  /* Don't assume what exceptions may be thrown here but weblogic's forward
	     exception that  is caught below */
	  try {
	/* Here, we mostly are at the place where we need a login */
/* Start of the page (Part 1) : set up non repetitive and general parameters, including subMenu object ID */

FuzaoThread.registerJSP(austinCtx.getPageURL(subMenu));

// Starts as authorized and only becomes false through the access check below.
boolean accessAuthorized = true;
boolean isAustinPageAndNotAustinSite = false;

/* Start of the page (Part 2) : Initialize context and perform permission controls */

austinCtx.getPerfLog().reset();
// The page timer begun here is ended in the outer finally, just before the log is dumped; header
// and body timers nest inside it.
austinCtx.getPerfLog().begin("Page::"+austinCtx.getPageURL(subMenu));

/* Position 2b: check if the user is authorized to access that page */
if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && // if not, kind of loop
	subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && //loop too
    !((ISecurityAccessHandler)austinCtx.getSecurityContext()).hasAccess(
		ObjectActionInfo.getObjectActionId(austinCtx.getPageId(subMenu) + "__view")) &&
	subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
	subMenu != ResourceList.PAGE_OBJ_RENDERER &&
	subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
	subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)	// logout is always allowed
  accessAuthorized = false;



/* Position 2d : case when site is implemented at PID level and page
belongs to exclusive Austin pages */
if ( austinCtx.getPageAustinOnlyFlag(subMenu) && !austinCtx.isAustin())
  isAustinPageAndNotAustinSite = true;


// Denial does not stop processing: it only marks the context invalid so the body below prints a
// warning instead of the bulk form. indexOf("HELP_") != 0 exempts any page id starting with that
// prefix, so such pages are never marked invalid here.
if( (!accessAuthorized || isAustinPageAndNotAustinSite) && austinCtx.getPageId(subMenu).indexOf("HELP_") != 0 )
	austinCtx.setValid( false );
// NOTE: Pages with PageId "HELP_*" will be allowed for popup windows

/* register subMenu being visted in the Context */
austinCtx.getGUIContext().setCurrentSubMenu(subMenu);
// Used as the logged company only when the context is an Austin site; otherwise the user's own
// company is logged.
int companyId = austinCtx.getCompanyId();

_jspx_out.print("\n\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Example Corp.\n--> \n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n\n\n<!-- i18n_begin by tbrown, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by tbrown, 2004-07-19 -->\n\n");
_jspx_out.print("\n");
_jspx_out.print("\n");
 // Stays empty unless GB18030_enabled is exactly "on", in which case an inline font-family is
 // injected into the popup cell used by the show() script below.
 String miniStyle = "";
   if( Configuration.getValue("GB18030_enabled", "off").equals("on") ) {
	    miniStyle = "style=\"font-family:宋体-18030\"";
	}
// The client script shows the selected option's full text in a popup: it first shows it at zero
// width to read scrollWidth, hides it, then shows it at the mouse offset with the measured width
// and a fixed height of 25.
_jspx_out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by pwhite, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
_jspx_out.print(String.valueOf(miniStyle));
_jspx_out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
_jspx_out.print(String.valueOf(0));
_jspx_out.print(", ");
_jspx_out.print(String.valueOf(0));
_jspx_out.print(", ");
_jspx_out.print(String.valueOf(0));
_jspx_out.print(", ");
_jspx_out.print(String.valueOf(25));
_jspx_out.print("); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
_jspx_out.print(");");
_jspx_out.print(" \n    \n    var lefter2 = event.offsetY+");
_jspx_out.print(String.valueOf(0));
_jspx_out.print(";\n    var topper2 = event.offsetX+");
_jspx_out.print(String.valueOf(0));
_jspx_out.print("; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 // Server-side timer for the whole page; stopped in the footer, where its difference is written
 // into sPerformance and passed to AustinPerformance.update.
 AustinTimer timer = new AustinTimer(); 
 // Splits the locale parameter on underscores into language, country and variant. For example
 // "fr_CA" gives ("fr", "CA", ""), "en" gives ("en", "", ""), "a_b_c_d" ignores "d", and an empty
 // value gives a locale with all three parts empty.
 if (null != request_new.getParameter("locale")) { 
      String locale = request_new.getParameter("locale");
      String language="", country="", variant="";
      StringTokenizer st = new StringTokenizer(locale, "_");
      if (st.hasMoreTokens())
        language = st.nextToken();
      if (st.hasMoreTokens()) {
        country = st.nextToken();
        if (st.hasMoreTokens())
          variant = st.nextToken();
      }
      // Stored in the session's locale context, so the new locale also applies to later requests,
      // as well as to the messages and the bidi test on this page.
      austinCtx.getLocaleContext().setLocale(new Locale(language, country, variant));
 } 
       /* Position 3: Log user activity to Gen_sec_log_activity */
 int logFlag = ((IUserData)austinCtx.getSecurityContext()).getLogFlag();

    if ((logFlag & 1) == 1 ) {
		    int userId = ((IUserData)austinCtx.getSecurityContext()).getUserId();
		    int compId;
			// Austin users are logged against the context's current company, other users against
			// the company in their own security data.
			if (austinCtx.isAustin())
			   compId = companyId;
		    else
		       compId = ((IUserData)austinCtx.getSecurityContext()).getCompanyId();

            // One row per page view: user, company, this page's object id and the current server
            // time.
            GenSecLogUseractivityTable.insert(austinCtx,
              new GenSecLogUseractivity(userId,
			                            compId,
			                            subMenu,
										new Date()));
    }

/* Position 4: Setup local context and path: originally helped for the top menu, and still used for a few
specific pages without top pages: js/popups etc.. */ 
austinCtx.getLocalContext().setPage(subMenu);

/* Position 5: Show the page -- */
/* Performance */
  austinCtx.getPerfLog().begin("Page::Header::"+austinCtx.getPageURL(subMenu));
// A display_look parameter rebuilds the look before the header below asks it for its style sheet,
// so the change shows on this very page.
if (null !=request_new.getParameter("display_look")) {
     austinCtx.getGUIContext().buildLook(
      request_new.getParameter("display_look"));
}
_jspx_out.print("\n\n<html ");
 // Right-to-left regions get dir="RTL" on the html element, based on the locale that may have just
 // been set above.
 if (LocaleUtils.isBidiRegion(austinCtx.getLocaleContext().getLocale())) { 
_jspx_out.print(" dir=\"RTL\" ");
 } 
_jspx_out.print(">\n<head>\n<title>");
_jspx_out.print(String.valueOf(Tools.displayTitle(austinCtx, subMenu)));
_jspx_out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
_jspx_out.print(String.valueOf(Const.CHARSET_VALUE));
_jspx_out.print("\">\n\n");
_jspx_out.print(String.valueOf(UtilBean.getHeadFont()));
_jspx_out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
_jspx_out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
_jspx_out.print("\n\n");
_jspx_out.print(String.valueOf(austinCtx.getGUIContext().getLook().getStyleSheet()));
_jspx_out.print("\n\n");
_jspx_out.print(String.valueOf(UtilBean.getAppFont(austinCtx)));
_jspx_out.print("\n\n");
 
		// Session timeout in seconds, 1800 when the setting is missing or not a number; the
		// warning comes one sixth before expiry. For 1800 the reminder is 300 s, the scripts wait
		// (1800-300)*1000 = 1,500,000 ms, and the message shows 300/60 = 5 minutes; the integer
		// division shows 0 minutes when the timeout is under 360.
		int timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
		int reminderTime = timeout/6;
	
// Browsers flagged IE4 keep the session alive by submitting a hidden form into an invisible
// iframe; others open a small popup that submits the form and closes. Both re-arm their timer with
// the remaining time since the last post, so the warning tracks the latest activity rather than
// page load.
_jspx_out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print(")\n        {\n            if (window.confirm(\"");
_jspx_out.print(common.util.StringUtils.escapeForJS(String.valueOf(austinCtx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
		new Object[] { (reminderTime/60) + ""} ))));
_jspx_out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
// Escaped twice because the message sits in a JavaScript string that is itself written out through
// document.writeln inside another string literal.
_jspx_out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(austinCtx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, 
		new Object[] { (reminderTime/60) + ""} )))));
_jspx_out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
_jspx_out.print(String.valueOf((timeout-reminderTime)*1000));
_jspx_out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
_jspx_out.print(String.valueOf(UtilBean.getToolbarPos(austinCtx)));
_jspx_out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
  // Builds the breadcrumb of menu names as one HTML table row; it is later injected into the
  // parent frame's path_of_active_page element.
  StringBuffer pathHtmlBuf= new StringBuffer();
  StringBuffer separatorHtmlBuf = new StringBuffer();
  
  TopMenu2 currentMenu = austinCtx.getMenu(subMenu);
  IColorScheme scheme = null;
  // The colour scheme of the starting menu supplies every separator image, even for ancestor menus
  // visited in the loop.
  scheme = austinCtx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
 pathHtmlBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> "); 
 separatorHtmlBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
 separatorHtmlBuf.append("<b><font color='#111111'>");
 separatorHtmlBuf.append(currentMenu.getMainPageName(austinCtx)); 
 separatorHtmlBuf.append("</font></b></td>"); 

// Each step up prepends a linked cell and a separator to what was built so far, so the final order
// runs from the root to the current page. For menu C under B under A the result is A (its name),
// separator, B (its main page name), separator, C (its main page name, unlinked).
while (currentMenu.getParentMenu() != null) {
	currentMenu = currentMenu.getParentMenu();
	String pathToAppend;
	if (null == currentMenu.getParentMenu())
		pathToAppend = currentMenu.getName();
	else
		pathToAppend = currentMenu.getMainPageName(austinCtx);
	StringBuffer oldSeparatorHtmlBuf = separatorHtmlBuf;
	separatorHtmlBuf = new StringBuffer();
	separatorHtmlBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	separatorHtmlBuf.append(austinCtx.getPageURL(currentMenu.getMainPageId()));
	separatorHtmlBuf.append("'><b><font color='#111111'>");
	separatorHtmlBuf.append(pathToAppend);
	separatorHtmlBuf.append("</font></b></a></td>");
	// The separator goes between the new ancestor cell and the older content that follows it.
	separatorHtmlBuf.append("<td valign='middle'>" + scheme.getSeparatorImgTag(austinCtx) + "</td>");
	separatorHtmlBuf.append(oldSeparatorHtmlBuf);
}
 pathHtmlBuf.append(separatorHtmlBuf); 
 pathHtmlBuf.append("</tr></table>"); 
_jspx_out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages that may be bookmarked, the script adds a link to this page to the left frame's
 // LastVisitedModule, reaching it through the frame chain and doing nothing when any frame or
 // object is missing.
 if (austinCtx.getPageAddFlag(subMenu)) { 
_jspx_out.print("\n   page_bookmark_mylinks_submenu_id = '");
_jspx_out.print(String.valueOf(austinCtx.getPageId(subMenu)));
_jspx_out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
_jspx_out.print(String.valueOf(subMenu));
_jspx_out.print("', '");
 // The link markup is escaped for a single-quoted JavaScript string before it is printed.
 String sLink = "<a class=popupMenu target=rightframe href=" + "\"" + 
		austinCtx.getPageURL(subMenu) + "\"" + ">" +
		"<td onMouseOver=this.style.backgroundColor=" + "\"e4e4e4\"" + " onMouseOut=this.style.backgroundColor=" + "\"\"" + ">" +
		austinCtx.getPageTitle(subMenu) + "</td>" + "</a>"; 
_jspx_out.print(String.valueOf( StringUtils.escapeForJS(sLink) ));
_jspx_out.print("');\n           }\n        }\n    }\n");
 } 
_jspx_out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb uses only single-quoted attributes, which lets it sit inside this double-quoted
// JavaScript string.
_jspx_out.print(String.valueOf(pathHtmlBuf.toString()));
_jspx_out.print("\";\n    }\n}\n\n</script>\n\n");
 // Hidden fields carrying the numeric page object id and its string page id.
 out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
   out.println("<input type=hidden name=pageStr value='" + austinCtx.getPageId(subMenu) + "'>");
  austinCtx.getPerfLog().end("Page::Header::"+austinCtx.getPageURL(subMenu));

/* Performance */
  austinCtx.getPerfLog().begin("Page::Body::"+austinCtx.getPageURL(subMenu));

/* Position 5a: check if the user is authorized to access this page before displaying */

if (!austinCtx.isValid()) { 
  out.println(austinCtx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
  out.println("You do not have privilege to access this page.<br>"); //TODO: nls
  out.println(austinCtx.getGUIContext().getLook().endParagraph());
  austinCtx.setValid(true); // we need to set it back to true, because the Footer will be displayed
                           // after this for editing pages and they uses the same nodes as view pages
                           // if the isValidFlag was set to false, the footer won't be displayed
  }
else { /* user has privilege and page belongs context (eg: Austin pages for Austin sites */
// Body for authorized requests: the message strings for the renderer scripts, the client-side
// action scripts, then the bulk action and its view.
_jspx_out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
_jspx_out.print(String.valueOf( StringUtils.escapeForJS(austinCtx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ));
_jspx_out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
_jspx_out.print(String.valueOf( StringUtils.escapeForJS(austinCtx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ));
_jspx_out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
_jspx_out.print("\n");
// getListOfItems merges the checked boxes into the pipe-delimited list already held in
// action_items_form, adding checked ids and removing unchecked ones, so selections carried from
// earlier posts are kept. The submit functions choose a doit value, such as bulk_edit or
// bulk_edit_icm depending on the edit_option checkbox, which the server branches below read back.
_jspx_out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError(\"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString() ));
_jspx_out.print("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString() ));
// The client sends items_to_add from the add form's choice; the server only renders the add form
// for counts from 1 to 100.
_jspx_out.print("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
_jspx_out.print(String.valueOf(Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
_jspx_out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert(\"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString() ));
_jspx_out.print("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) \n    {\n        msg = \"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString() ));
_jspx_out.print("\";\n    } \n    else if (action_name == 'copy')\n    {\n        msg = \"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString() ));
_jspx_out.print("\";\n    }\n    else if (action_name == 'recategorize')\n    {\n        msg = \"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString() ));
// check_bulk_add_form posts doit=bulk_add_submit with an empty id list; the server then rebuilds
// the rows from the itm_chkbox values, whose last value it takes as the total row count.
_jspx_out.print("\";\n    }\n    else\n    {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"");
_jspx_out.print(String.valueOf( austinCtx.getMessage(ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString() ));
_jspx_out.print("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
_jspx_out.print("\n\n\n");
 /* show error message */
StringBuffer errorMessages = new StringBuffer();
StringBuffer msgMessages = new StringBuffer();

// Collects hidden inputs, starting with selected_category, and is passed to ItemSetView together
// with the other output buffers.
StringBuffer js = new StringBuffer(5000);
ICatalog catalog;
{
    // The session bean holds the last catalog used; it is only replaced when the request names a
    // different valid catalog, and storing it back keeps the choice for later requests. For
    // example the session holds catalog 7 and catalog_id=9 arrives: catalog 9 is loaded and
    // stored.
    CatalogBean bean = SessionBeanBasket.getCtg(austinCtx);
    catalog = bean.getBean();

    int catalogID = Checks.checkCatalogId(request_new.getParameter("catalog_id"));
    if (Checks.isCatalogIdValid(catalogID) && catalogID != ((IUnique) catalog).getId()) {
      catalog = (ICatalog)austinCtx.getCatalogMgr().getCatalogById(catalogID);
      bean.setBean(catalog);
    }
}
ICategoryTree categoryTree;
{
    // Same rule for the category tree: a valid category_tree_id different from the session bean's
    // tree replaces the tree and is stored back into the bean.
    CategoryTreeBean bean = SessionBeanBasket.getCatTree(austinCtx);
    categoryTree = bean.getBean();

    int categoryTreeID = Checks.checkCatalogId(request_new.getParameter("category_tree_id"));
    if (Checks.isCategoryTreeIdValid(categoryTreeID)
        && categoryTreeID != ((IUnique) categoryTree).getId()) {
      categoryTree = (ICategoryTree)austinCtx.getCatalogMgr().getCategoryTreeById(categoryTreeID);
      bean.setBean(categoryTree);
    }
}

// The request parameter wins; the back link is only consulted when the parameter yields the
// default value.
int id = Checks.checkCategoryId(request_new.getParameter("selected_category"));
if (id == Checks.CATEGORY_ID_DEFAULT_VALUE)
{
    // if we don't have a current category from the request, try to get it from the
    // sBackLink when this page was loaded
    id = getCategoryIdFromBackLink(request_new);
}

{
    try
    {

    // Pipe-delimited item ids; StringUtils.deserialize splits it on "|" for the submit actions and
    // ItemAction.buildItemSet reads it for the others.
    String pipe_delim_item_ids = StringUtils.checkString(request_new.getParameter("pipe_delim_item_ids"), null);
    BackLink backlink = new BackLink(request_new);
    // Defaults to "-1", which matches no branch below, so a request without doit renders the plain
    // bulk edit view.
    String doit = StringUtils.checkString(request_new.getParameter("doit"), "-1");
    boolean show_type = (StringUtils.checkString(request_new.getParameter("show_type"), "true")).equals("true");
    // Defaults to -1, which fails the 1 to 100 range check of the add view.
    int items_to_add = StringUtils.checkInt(request_new.getParameter("items_to_add"), -1);
    StringBuffer html = new StringBuffer(5000);
    ArrayList items = new ArrayList();
    ICategory cur_category = null;

    // -3 marks "no category"
    if (Checks.isCategoryIdValid(id) && -3 != id) {
        // cur_category stays null for an invalid id or -3; new items then get no category mapping
        // and the views receive null.
        cur_category = (ICategory) categoryTree.getCategory(id);
    }



    // Reloads each item being edited from the catalog; an entry that checkInt cannot parse is
    // replaced by the Checks.checkItemId(null) value before the lookup.
    if ("bulk_edit_submit".equals(doit) || "bulk_edit_icm_submit".equals(doit))
    {
        List items_id = StringUtils.deserialize(pipe_delim_item_ids, "|");
        Iterator item_iter = items_id.iterator();
        while (item_iter.hasNext())
        {
            int item_id = StringUtils.checkInt((String) item_iter.next(), Checks.checkItemId(null));
            items.add(catalog.getItemById(item_id));
        }
    }
    else if ("bulk_add_submit".equals(doit))
    {
        // The checked boxes arrive as row numbers, one per value, with the last value read as the
        // total row count.
        String[] item_ids = request_new.getParameterValues("itm_chkbox");

        if (null != item_ids)
        {
            //the last item_id is always the total # of items.
            int total_num_items = Math.min(Integer.parseInt(item_ids[item_ids.length-1]), 100);

            // Walks rows 0 to total-1 (at most 100) with c pointing at the next checked value; a
            // match adds a new item mapped to the current category, otherwise null keeps the list
            // aligned with the rows. For values 2, 4, 5: total 5, giving [null, item, null, item,
            // item], since the last value also matches row 5.
            for(int i=0, c=0; i < total_num_items; i++)
            {
                // Integer.parseInt throws on non-numeric values; that exception reaches the catch
                // at the end of this block and shows its fixed error message.
                if (c < item_ids.length && Integer.parseInt(item_ids[c]) - 1 == i)
                {
                    IItem item = catalog.newItem();
                    if( cur_category != null)
                        item.addToCategoryMapAndCCMCategories(cur_category);
                    items.add(item);
                    c++;
                }
                else
                {
                    items.add(null);
                }
            }
        }
    }
    else if ("bulk_clone_submit".equals(doit) || "bulk_clone_icm_submit".equals(doit))
    {
        // Loads each source item to clone from the catalog.
        List items_id = StringUtils.deserialize(pipe_delim_item_ids, "|");
        Iterator src_item_iter = items_id.iterator();
        while (src_item_iter.hasNext())
        {
			int item_id = StringUtils.checkInt((String) src_item_iter.next(), Checks.checkItemId(null));
            IItem item = catalog.getItemById(item_id);
            // The loaded item's id is overwritten with the Checks.checkItemId(null) value before
            // the list reaches submit_bulk.
            item.setId(Checks.checkItemId(null));
            items.add(item);
        }
    }

    // run submit if one of the submit action is running
    ITrigoObjectSet iset = null;
    // All five submit values end in "submit"; any other value ending in it would also reach
    // submit_bulk, with an empty item list.
    if (doit.endsWith("submit"))
    {
        // submit_bulk returns the ids of the saved items, or null when the action failed and the
        // form must be shown again with its errors.
        ArrayList item_ids = ItemAction.submit_bulk(request_new, austinCtx, catalog, categoryTree, cur_category, items, doit, errorMessages, msgMessages);
        if (item_ids == null)
        {
            // On failure doit is turned back into the form action it came from, so the same form
            // is rendered again below.
            if (doit.equals("bulk_add_submit"))
            {
                doit = "bulk_add";
                // The rows to redraw come from the error_items request attribute; if it is absent,
                // size() throws and the catch below shows its generic error.
                items_to_add = ((List) request_new.getAttribute("error_items")).size();
            }
            else if ("bulk_edit_submit".equals(doit))
            {
                doit = "bulk_edit";
            }
            else if ("bulk_edit_icm_submit".equals(doit))
            {
                doit = "bulk_edit_icm";
            }
            else if ("bulk_clone_submit".equals(doit))
            {
                doit = "bulk_clone";
            }
            else if ("bulk_clone_icm_submit".equals(doit))
            {
                doit = "bulk_clone_icm";
            }
            // An empty id list makes an empty item set after a failed submit.
            item_ids = new ArrayList();
        }
        // After a submit the view shows exactly the saved items, or none on failure.
        iset = new ItemSet(austinCtx, catalog, item_ids, false);
    }
    else
    {
       // Without a submit the item set comes straight from the posted pipe-delimited ids.
       iset = (ITrigoObjectSet) ItemAction.buildItemSet(austinCtx, catalog, pipe_delim_item_ids);
    }

    /************** end of submit actions  *****************/

    ButtonList buttonList = new ButtonList();
    // The back button built from the request's back link is added first, so it comes first in the
    // button list.
    buttonList.addButton(austinCtx, backlink);

    // setup common parts of ItemSet
    StringBuffer panelHtml= new StringBuffer(5000);
    StringBuffer scriptHtml = new StringBuffer(5000);
    // Keeps the current category in the form, so the next post sends selected_category back to
    // this page.
    js.append("<input type=hidden name=selected_category value=\"" + id + "\">\n");

    // A failed bulk_clone_submit returns here as bulk_clone; a successful one keeps its submit
    // value and falls to the plain edit view at the end.
    if ("bulk_clone".equals(doit))
    {
        ItemSetView.displayBulkClone(request_new, catalog, categoryTree,
            austinCtx, new ItemDataSource(austinCtx, catalog, iset.getIdSource().getIds()), subMenu,
             austinCtx.getMessage(ResourceList.CATEGORY_INFO_BULK_CLONE).toString(), show_type,
            cur_category, buttonList, panelHtml, html, js,  scriptHtml, false);
    }
    else if ("bulk_clone_icm".equals(doit))
    {
        ItemSetView.displayBulkClone(request_new, catalog, categoryTree,
            austinCtx, new ItemDataSource(austinCtx, catalog, iset.getIdSource().getIds()), subMenu,
             austinCtx.getMessage(ResourceList.CATEGORY_INFO_BULK_CLONE).toString(), show_type,
            cur_category, buttonList, panelHtml, html, js,  scriptHtml, true);
    }
    else if ("bulk_add".equals(doit))
    {
        // The range matches the 100-row cap applied when add rows are read back.
        if (items_to_add > 0 && items_to_add <= 100)
        {
            ItemSetView.displayBulkAdd(request_new, catalog, categoryTree,
                austinCtx, new ItemDataSource(austinCtx, catalog, iset.getIdSource().getIds()), subMenu,
                 austinCtx.getMessage(ResourceList.CATEGORY_INFO_BULK_ADD).toString(), show_type,
                cur_category, buttonList, panelHtml, html, js,  scriptHtml, items_to_add);
        }
        else
        {
            out.println(UtilBean.showError(austinCtx,
                 austinCtx.getMessage(ResourceList.CATEGORY_ERROR_INVALID_NUMBER_OF_ITEMS_TO_ADD).toString()));
        }
    }
    else if ("bulk_edit_icm".equals(doit) || "bulk_clone_icm_submit".equals(doit) || "bulk_edit_icm_submit".equals(doit))
    {
        // Successful bulk_clone_icm_submit and both forms of ICM edit are shown in the ICM edit
        // view, so newly cloned items can be edited straight away.
        ItemSetView.displayBulkEdit(request_new, catalog, categoryTree,
            austinCtx, new ItemDataSource(austinCtx, catalog, iset.getIdSource().getIds()), subMenu,
             austinCtx.getMessage(ResourceList.CATEGORY_INFO_BULK_EDIT).toString(), show_type,
            cur_category, buttonList, panelHtml, html, js,  scriptHtml, true);
    }
    else
    {
        // Everything else, including doit "-1", bulk_edit, a successful bulk_add_submit and a
        // successful bulk_clone_submit, gets the non-ICM edit view.
        ItemSetView.displayBulkEdit(request_new, catalog, categoryTree,
            austinCtx, new ItemDataSource(austinCtx, catalog, iset.getIdSource().getIds()), subMenu,
             austinCtx.getMessage(ResourceList.CATEGORY_INFO_BULK_EDIT).toString(), show_type,
            cur_category, buttonList, panelHtml, html, js, scriptHtml, false);
    }

 		// Result messages print before errors, and both print before the panel and table.
 		if (!"".equals(msgMessages.toString()))
			out.println(UtilBean.showResult(austinCtx, msgMessages.toString()));

		if (!"".equals(errorMessages.toString()))
			out.println(UtilBean.showError(austinCtx, errorMessages.toString()));

		
      _jspx_out.print("\n");
      // Output order: panel, item table, scroller, button bar, then the view's script.
      _jspx_out.print(String.valueOf(panelHtml));
      _jspx_out.print("\n");
      _jspx_out.print(String.valueOf(html));
      _jspx_out.print("\n<br>\n\n");
 // The scroller is built from the same button list that is printed right after it.
 out.println(austinCtx.getGUIContext().getLook().getScroller(subMenu, buttonList)); 
      _jspx_out.print("\n\n");
      _jspx_out.print(String.valueOf(buttonList));
      _jspx_out.print("\n\n<script language='JavaScript'>\n");
      _jspx_out.print(String.valueOf(scriptHtml));
      _jspx_out.print("\n</script>\n\n");
     }
    catch (Exception e) {
        // Any failure in the bulk action or view is logged with its stack trace, and only a fixed
        // catalog message is shown to the user.
        Logger.getLogger("jsp.footer").error("Bulk item action failed", e);
        // The rest of the page, including the footer and commit, still runs after this message.
        out.println(UtilBean.showError(austinCtx, austinCtx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED).toString()));
    }
}
      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n\n<!-- start footer -->\n\n");
 } // main if 
  // Closes the body timer begun before the access check, on both the authorized and the
  // unauthorized path.
  austinCtx.getPerfLog().end("Page::Body::"+austinCtx.getPageURL(subMenu));
  	/* Position 9: call the common footer */
	
      _jspx_out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
       
		// Performance reporting must never break the footer, so any Throwable from the timer or
		// AustinPerformance.update is only printed.
		try {
			timer.stop();
			out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
			// Records this page's server time under its page object id.
			AustinPerformance.update(subMenu, timer.getDiff());
		} catch (Throwable iat) {
			iat.printStackTrace();
		}
		
      _jspx_out.print("\n// alert(sPerformance);\n</script>\n\n");
 // The look's bottom row closes the page body for this page id.
 out.println(austinCtx.getGUIContext().getLook().displayBottomRow(subMenu)); 
      _jspx_out.print("       \n\n</body>\n</html>\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
}
catch(Throwable t) 
{
	// Default reaction to any uncaught error: a script that sends the top window to the static
	// error page.
	String scriptHalt = "<script language=\"JavaScript\">\n" + 
						"top.document.location.href = \"" + Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
						 "</script>\n";
	try 
 	{
		// AustinException is not logged here; other throwables are logged with their stack trace.
		if (!(t instanceof AustinException) )
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException", t);
		}
        // When exception_visible is "true" and the site is Austin, the stack trace is shown on the
        // page instead of the redirect script.
        if ("true".equals(Configuration.getValue("exception_visible", "")) 
			&& austinCtx.isAustin())
		{
			CharArrayWriter errorData = new CharArrayWriter(1000);
			PrintWriter pWriter = new PrintWriter(errorData);
			t.printStackTrace(pWriter);
			// The stack trace text goes through UtilBean.showError and replaces the redirect
			// script as the output.
			scriptHalt = UtilBean.showError(austinCtx, errorData.toString());
			pWriter.close();
		}
		
	}
	catch (Throwable ut)
	{
	}
	finally 
	{
		// Runs even if logging or formatting failed, so the user always gets either the redirect
		// or the trace.
		out.println(scriptHalt);
	}
	
}

/* Startup footer (Part 2) : release the database context */
finally {
	try {
		// Runs on every path past the login check: clean up, end the page timer, open a
		// transaction, dump the performance log, commit.
		austinCtx.getDBContext().cleanUp();

		/* Performance */
		austinCtx.getPerfLog().end("Page::"+austinCtx.getPageURL(subMenu));
		// The dump runs between useTransaction and commit, so anything it writes through the
		// database context is committed or rolled back together.
		austinCtx.getDBContext().useTransaction();
		/* Performance */
		austinCtx.getPerfLog().dump();
		austinCtx.getDBContext().commit();
	} catch (Throwable t) {
		// A failure anywhere in the sequence rolls the transaction back and is logged under the
		// same logger as the page errors.
		austinCtx.getDBContext().rollback();
		t.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", t);
	} finally {
		// Cleanup runs again after commit or rollback, so the database context is released
		// whatever happened.
		austinCtx.getDBContext().cleanUp();
	}
	
	// -- AFTER THE PAGE IS DISPLAYED UNREGISTER THE THREAD FOR PERFORMANCE PURPOSES
	FuzaoThread.unregisterThread();
}
/* // check if current page should forward to other page */
  if (null != austinCtx && null != austinCtx.getGUIContext() &&
      austinCtx.getGUIContext().isJSPForwardSet())
  {
    // Builds the query string from the stored forward parameters: "?" before the first pair, "&"
    // before the others. HashMap order is unspecified, so {a=1, b=2} may give "?a=1&b=2" or
    // "?b=2&a=1"; keys and values are appended as they are.
    StringBuffer jspUrlBuf = new StringBuffer("");
    HashMap params = austinCtx.getGUIContext().getJSPForwardParams();
    // With no parameters, or a null map, the forward URL is used alone.
    if (null != params && 0< params.size()) {
      Iterator itr = params.entrySet().iterator();
      int i = 0;
      while (itr.hasNext()) {
        Map.Entry mapEntry = (Map.Entry) itr.next();
        String key = (String) mapEntry.getKey();
        String value = (String) mapEntry.getValue();
        if (i == 0) {
          jspUrlBuf.append("?" + key + "=" + value + "");
        } else {
          jspUrlBuf.append("&" + key + "=" + value + "");
        }
        i++;
      }
    }
    // The query is encoded as UTF-8 and its bytes read back as ISO8859-1, one char per byte; for
    // example "é" becomes the two chars "Ã©".
    String jspUrl = austinCtx.getGUIContext().getJSPForwardURL() +
      new String(jspUrlBuf.toString().getBytes("UTF-8"), "ISO8859-1");

    /* JSP to JSP forwarding */
    austinCtx.getGUIContext().setJSPForwardURL(null);

    /* The folllowing command will trigger the WL forward exception */
            _jspx_out.clear();
            // The rendered page is discarded and replaced by the forward target; database work and
            // thread unregistration are already done at this point.
            pageContext.forward (jspUrl);
            return;
  };



      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n\n");
    } catch (Throwable t) {
      // Unwinds any nested body writers back to the page's own writer before the container handles
      // the exception.
      while (_jspx_out != null && _jspx_out != _originalWriter)
        _jspx_out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    } 
  }

}
