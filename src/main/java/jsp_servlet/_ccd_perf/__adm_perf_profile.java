/*
 * Renders an administration page that lists, shows and deletes stored performance profiles, inside
 * the shared page frame of header, menus and footer. Each request goes through the same stages: it
 * finds or creates the session context, checks the login and the page privilege, writes the
 * header, renders the body selected by the "do_it" parameter, then writes the footer. The helper
 * displayProfileList builds one paged table per profile category, and escapeHtmlAttr escapes every
 * value taken from profiles or parameters. A performance log section is opened for the page, its
 * header and its body. A finally block closes that log, stores it in its own transaction and
 * releases the database context.
 */
package jsp_servlet._ccd_perf;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.perf.view.PerfLogViewer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.error.AustinException;
import common.gendb.GenPfmPprProfileTable;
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
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implements StaleIndicator so the container can ask, through _isStale or _staticIsStale, whether
 * this page or any of its included fragments has changed and the class must be rebuilt.
 */
public final class __adm_perf_profile
  extends JspBase
  implements StaleIndicator {
    /**
     * Page identifier used throughout for the page URL, the privilege lookup, the performance log
     * section names, table state and the user activity record; every profile table on the page
     * shares it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_PERF_PROFILE;
    /**
     * Builds one HTML table of profiles whose names match the "start" pattern and do not match
     * "pattern_xcl", limited by "elapsed". The result is scoped to the effective company of the
     * current user, and "profiles_str" is the table title. The query's row layout is read
     * positionally: 0 user name, 1 action name, 2 profile id, 3 start time in epoch milliseconds,
     * 4 duration.
     */
    String displayProfileList(HttpServletRequest request, AustinContext ctx, String profiles_str, int elapsed, String start, String pattern_xcl)
        throws AustinException {
      // The number of headings fixes the column count passed to TableBean and the size of each row
      // array, so a heading and its row slot must be added together.
      String[] col_heading1 = new String[]{ctx.getMessage( common.locale.ResourceList.GENERAL_INFO_USERNAME ).toString(),
      ctx.getMessage( common.locale.ResourceList.CATALOG_INFO_ACTION ).toString(),
      ctx.getMessage( common.locale.ResourceList.PERFORMANCE_INFO_DURATION ).toString(),
      ctx.getMessage( common.locale.ResourceList.ITEM_INFO_START_TIME ).toString()}
          ;
      // Delete button for the whole table: it passes this table's own name pattern, for example
      // "Executable::%", to the page script, which submits it as profile_name_pattern for the
      // list_delete action. The value is escaped for JavaScript first and then for the
      // single-quoted attribute.
      String rightCell =
          "<td>" +
          UtilBean.getSubmitButtonJS(ctx,
                                     ctx.getImage(common.locale.ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                     "onClick=" + "'" + "submit_perf_profile_list_delete(\"" + escapeHtmlAttr(StringUtils.escapeForJS(start)) +  "\"); return false" + "'",
                                     true, null) + "</td>";
      TableBean table = new TableBean(request, ctx, subMenu, profiles_str, col_heading1.length, col_heading1, null);
      // Shows up to 50 profiles per page.
      table.setPageSize(50);
      table.setRightCell(rightCell);
      String[][] profiles = QueryExec.getPerfProfileList(ctx, ( (IUserData) ctx.getSecurityContext()).getEffCmpId(), elapsed, start, pattern_xcl);
      for (int i = 0; i < profiles.length; i++) {
        String[] col_values = new String[col_heading1.length];
        col_values[0] = escapeHtmlAttr(profiles[i][0]);
        // The action name becomes a link that calls submit_perf_profile_detail with profile id,
        // company code, user name and start time, in that order, matching the script function's
        // parameters. Each argument is escaped for a JavaScript string and then for the HTML
        // attribute.
        col_values[1] =
            "<a href='' onclick='submit_perf_profile_detail(\"" + escapeHtmlAttr(StringUtils.escapeForJS(profiles[i][2])) +
            "\",\"" +
            escapeHtmlAttr(StringUtils.escapeForJS(( (IUserData) ctx.getSecurityContext()).getEffCmpCode())) +
            "\",\"" +
            escapeHtmlAttr(StringUtils.escapeForJS(profiles[i][0])) +
            "\",\"" +
            escapeHtmlAttr(StringUtils.escapeForJS(profiles[i][3])) +
            "\"); return false'>" +
            escapeHtmlAttr(profiles[i][1]);
        col_values[2] = "" + profiles[i][4];
        // Column 3 must hold a numeric millisecond value; a non-numeric one makes Long.parseLong
        // throw, and the page's error handler deals with it.
        col_values[3] = "" + ctx.getDateContext().formatDateAsUserSpecified( new Date(Long.parseLong(profiles[i][3])), true );
        table.addRow(col_values);
      }
      return table.displayTable();
    }
    // Escapes text placed inside a quoted HTML attribute value.
    private static String escapeHtmlAttr(String text) {
      // A null value stays null, so callers that concatenate it print the text "null".
      if (text == null)
        return null;
      // The buffer starts at the input length; each escaped character needs five or six output
      // characters, so the buffer grows as needed. For example "a<'b" becomes "a&lt;&#39;b".
      StringBuffer escaped = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        switch (c) {
          case '&': escaped.append("&amp;"); break;
          case '<': escaped.append("&lt;"); break;
          case '>': escaped.append("&gt;"); break;
          case '"': escaped.append("&quot;"); break;
          case '\'': escaped.append("&#39;"); break;
          // Every other character, including non-ASCII text, is copied unchanged.
          default: escaped.append(c);
        }
      }
      return escaped.toString();
    }
    /**
     * Reports the page stale when the container says this page or any of its five included
     * fragments (login, header, menus, footer, login footer) differs from the recorded timestamp.
     * The servlet context acts as the checker.
     */
    public boolean _isStale() {
      StaleChecker servletCtx = (StaleChecker) super.getServletConfig().getServletContext();
      Object sourceFile = null;
      long lastModified = 0;
      if (servletCtx.isResourceStale("/ccd_perf/adm_perf_profile.jsp", 1112126383000L,
                                     "7.0.2.0"))
        return true;
      if (servletCtx.isResourceStale("/utils/login.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (servletCtx.isResourceStale("/utils/header.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (servletCtx.isResourceStale("/utils/menus.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (servletCtx.isResourceStale("/utils/footer.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (servletCtx.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      return false;
    }
    /**
     * Performs the same six checks as _isStale, but lets the caller supply the checker, so it
     * works without a servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
      Object sourceFile = null;
      long lastModified = 0;
      if (checker.isResourceStale("/ccd_perf/adm_perf_profile.jsp", 1112126383000L,
                                     "7.0.2.0"))
        return true;
      if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (checker.isResourceStale("/utils/header.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (checker.isResourceStale("/utils/footer.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L,
                                     "7.0.2.0"))
        return true;
      return false;
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException,
               ServletException {
        super.getServletConfig().getServletContext();
        Object sourceFile = null;
        __adm_perf_profile page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Creates the page context with a session, a 65536-character buffer and auto flush. Output
        // stays buffered until the buffer fills, which is why the forwards below can still clear
        // it.
        PageContext pageContext = _jspxFactory.getPageContext(this,
                                                    request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _baseOut = out;
        HttpSession session = request.getSession(true);
        try {
          out.write("\n\n");
          out.write("\n\n\n\n\n\n\n");
          out.write("\n\n");
          out.write('\n');
          out.write("\n\n");
          out.write("\n\n");
          out.write("\n\n\n\n\n\n\n\n\n");
          // Three cache headers keep browsers and proxies from reusing an old copy of this page.
          response.setHeader("Pragma", "no-cache");
          response.setHeader("Expires", "-1");
          response.setHeader("Cache-Control", "no-cache");
          out.write("\n\n");
          out.write("\n\n");
          response.setContentType("text/html; charset=" +
                                  Const.CHARSET_VALUE);
          out.write('\n');

  AustinContext ctx = null;
  ObjectActionInfo oh = null;
  // Double-checked creation: the unsynchronized read avoids locking on every request, and the
  // second read inside the session lock stops two parallel first requests from each storing their
  // own context.
  ctx = (AustinContext)session.getAttribute("ctx");
  if (ctx == null) {
    synchronized (session) {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx",ctx);
      }
    }
  }

          out.write('\n');

  FuzaoRequest fr = new FuzaoRequest( (HttpServletRequest) request);
  // When the request carries "trigo_login", the context is initialized from the request parameters
  // before the login check runs.
  String trigo_login = StringUtils.checkString(fr.getParameter("trigo_login") , null);
  if( null != trigo_login )
  {
      ctx.initializeContextFromRequest( fr );
  }
  // Check authorization.
  if ( !((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {
      // Remember the requested page URL before forwarding to the login page.
      String jspForwardURL = (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (trigo_login != null) ?
          fr.getRequestURI() + (null == fr.getQueryString() ? "" : "?" + fr.getQueryString()) : null;
      // A null URL clears any remembered destination. The URL is kept only for the secure invoker
      // page or a request that carried trigo_login, so the login page can return there afterwards.
      ctx.getGUIContext().setJSPForwardURL( jspForwardURL );
      out.write('\n');
      // Discards the header text already buffered, so the forwarded login page starts with an
      // empty response.
      out.clear();
      pageContext.forward( weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
      // Returns before the thread registration and the outer try, so no performance log is written
      // and no thread is unregistered for this request.
      return;
   }
  try
  {
      // Registration is undone by FuzaoThread.unregisterThread in the finally block; any code that
      // leaves between the two must still pass through that finally.
      FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );
      // Resets the log so sections from an earlier request in the same session are not mixed in;
      // the outer "Page::" section closes in the finally block.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin( "Page::" + ctx.getPageURL( subMenu ) );

  // The page is marked invalid in two cases: when all the page-type exclusions hold and the user
  // lacks the page's "__view" action, or when the page is flagged for Austin users only and the
  // context is not Austin. Pages whose id starts with "HELP_" are never marked invalid.
  if((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
     (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
     (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess
       (ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
     && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
     (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
     (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
     (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
    || ( ( ctx.getPageAustinOnlyFlag( subMenu ) ) && ( ctx.isAustin() == false ) ) )
  {
    // No access to the current Page or the Page requested is an Austin Only permission.
     if(!ctx.getPageId(subMenu).startsWith("HELP_"))
     ctx.setValid(false);
  }



// Records the current sub menu in the GUI context before the header and menus are rendered.
ctx.getGUIContext().setCurrentSubMenu(subMenu);

  // Captures the context company id early; it is later used as the logged company for Austin
  // users.
  int ctxcompanyid = ctx.getCompanyId();

          out.write("\n\n");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
          out.write('\n');
          out.write('\n');

  String fontstyle = "";
  // The font style is set only when the GB18030_enabled setting is exactly "on"; otherwise it
  // stays empty and adds nothing to the popup cell.
  if (Configuration.getValue("GB18030_enabled","off").equals("on") ) {
    fontstyle = "style=\"font-family:宋体-18030\"";
  }

          // The show script first displays the popup at zero size to measure the width of the
          // selected option's text, then shows it again at that width next to the control.
          out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by rroe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
          out.print( fontstyle );
          out.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
          out.write("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

  // Started before the locale and header work, so the server time reported in the footer covers
  // almost the whole render.
  AustinTimer timer = new AustinTimer();
  // locale parameter has the form language_country_variant
  if (null != fr.getParameter("locale"))
  {
      String localeParam = fr.getParameter("locale");
      String language = "";
      String country  = "";
      String variant  = "";
      // StringTokenizer skips empty tokens, so "fr_CA_x" gives fr, CA and x, "de" gives only a
      // language, and "_US" puts "US" in the language slot.
      StringTokenizer paramTokens = new StringTokenizer(localeParam, "_");
      if (paramTokens.hasMoreTokens())
      {
          language = paramTokens.nextToken();
          if (paramTokens.hasMoreTokens())
          {
              country = paramTokens.nextToken();
              if (paramTokens.hasMoreTokens())
              {
                  variant = paramTokens.nextToken();
              }
          }
      }
      // Missing parts stay empty strings, so the locale is always built with three arguments.
      ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
  }

  // Only bit 0x1 of the user's log flag is tested; when it is set, each page view inserts one user
  // activity row for this page.
  if( 0x00000001 == ( ( (IUserData) ctx.getSecurityContext()).getLogFlag() & 0x00000001 ) )
    {
      int logUserId = ( (IUserData) ctx.getSecurityContext()).getUserId();
      int logCompanyId = ctx.isAustin()? ctxcompanyid : ( (IUserData) ctx.getSecurityContext()).getCompanyId();
      GenSecLogUseractivityTable.insert( ctx, new GenSecLogUseractivity( logUserId, logCompanyId, subMenu, new Date() ) );
    }

  ctx.getLocalContext().setPage(subMenu);
  // Header section of the performance log; it is closed just before the body begins.
  ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL( subMenu ) );

  // changing the look
  if (null != fr.getParameter("display_look"))
  {
    // Rebuilds the look from the request before the look's style sheet is written below.
    ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
  }

          out.write("\n\n<html ");

  // Right-to-left locales get dir="RTL" on the html element.
  if ( LocaleUtils.isBidiRegion( ctx.getLocaleContext().getLocale() ) )
  {

          out.write(" dir=\"RTL\" ");

  }

          out.write(">\n<head>\n<title>");
          out.print( Tools.displayTitle(ctx,subMenu) );
          out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
          out.print( Const.CHARSET_VALUE);
          out.write("\">\n\n");
          out.print( UtilBean.getHeadFont() );
          out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
          out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
          out.write("\n\n");
          out.print( ctx.getGUIContext().getLook().getStyleSheet() );
          out.write("\n\n");
          out.print( UtilBean.getAppFont(ctx) );
          out.write("\n\n");

  // This is the maximum time our session lives between two requests
  int MAX_INACTIVE_INTERVAL = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);

  // We'll reset our session at 5/6 of that interval
  int DELAY_UNTIL_RESET = MAX_INACTIVE_INTERVAL / 6;

          // Client keep-alive: with the default 1800-second session life, DELAY_UNTIL_RESET is
          // 300, so the script waits (1800 - 300) * 1000 = 1,500,000 ms after the last post. It
          // then asks the user to extend the session and submits a form to /blank.jsp. If the time
          // has not yet passed, it rearms for the remaining milliseconds.
          out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write(")\n        {\n            if (window.confirm(\"");
          // The prompt shows DELAY_UNTIL_RESET / 60 as its minute count, 5 with the defaults;
          // integer division drops partial minutes.
          out.print( common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(DELAY_UNTIL_RESET / 60) + ""}))));
          out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
          // Escaped twice because the text sits in a double-quoted string that is itself inside a
          // single-quoted string written into the popup window with writeln.
          out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(DELAY_UNTIL_RESET / 60) + ""})))));
          out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          // IE4 clients post the reset form into a hidden iframe; other clients write the form
          // into a small popup window that submits and closes itself.
          out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print( (MAX_INACTIVE_INTERVAL - DELAY_UNTIL_RESET) * 1000);
          out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
          out.print( UtilBean.getToolbarPos(ctx) );
          out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

  // Breadcrumb construction: tempPages1st always holds the cells from the current menu level down
  // to this page, and pathPages1st temporarily keeps the previous cells while a parent is
  // prepended.
  StringBuffer pathPages1st = new StringBuffer();
  StringBuffer tempPages1st = new StringBuffer();
  StringBuffer path1st      = new StringBuffer();
  // Build the breadcrumb path of the current page
  TopMenu2 tmpMenu1st       = ctx.getMenu(subMenu);
  IColorScheme cs2          = ctx.getGUIContext().getColorScheme(tmpMenu1st.getColorSchemeName());
  path1st.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
  tempPages1st.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
  tempPages1st.append("<b><font color='#111111'>");
  tempPages1st.append(tmpMenu1st.getMainPageName(ctx));
  tempPages1st.append("</font></b></td>");

  // Each pass moves one level up and puts a linked cell plus a separator in front of the cells
  // built so far. For page C under B under A, it first adds "B > C", then "A > B > C". The top
  // level uses its plain name; lower levels use their main page name.
  while ( tmpMenu1st.getParentMenu() != null)
  {
    tmpMenu1st
            = tmpMenu1st.getParentMenu();
    //top menu - use the normal name to show
    String pageName1st = ( null == tmpMenu1st.getParentMenu() ) ?
        tmpMenu1st.getName() : tmpMenu1st.getMainPageName(ctx);
    pathPages1st = tempPages1st;
    tempPages1st = new StringBuffer();
    tempPages1st.append("<td valign='middle' nowrap style='font-size:7pt'>");

    tempPages1st.append("<a target=rightframe href='");
    tempPages1st.append(ctx.getPageURL(tmpMenu1st.getMainPageId()));
    tempPages1st.append("'>");
    tempPages1st.append("<b><font color='#111111'>");
    tempPages1st.append(pageName1st);
    tempPages1st.append("</font></b></a></td>");
    String separatorTag = cs2.getSeparatorImgTag(ctx);
    tempPages1st.append("<td valign='middle'>" + separatorTag + "</td>");
    tempPages1st.append(pathPages1st);
  }
  // The completed cells are closed into a single-row table that the script below injects into the
  // parent frame.
  path1st.append(tempPages1st);
  path1st.append("</tr></table>");

          out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

  // For pages with the add flag, the page title link is offered to the left frame's last-visited
  // list. The script checks every frame level for null, so the page also works outside the frame
  // set.
  if (ctx.getPageAddFlag(subMenu))
  {
    tempPages1st           = new StringBuffer();
    String item            = "<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">";
    item                   = item + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ctx.getPageTitle(subMenu)+"</td></a>";
    tempPages1st.append(item);

          out.write("\n   page_bookmark_mylinks_submenu_id = '");
          out.print( ctx.getPageId(subMenu) );
          out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
          out.print( subMenu );
          out.write("', '");
          // The link HTML is escaped for JavaScript because it is passed as a single-quoted
          // argument to addLink.
          out.print( StringUtils.escapeForJS(tempPages1st.toString()) );
          out.write("');\n           }\n        }\n    }\n");

  }

          out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
          // The breadcrumb is written inside a double-quoted JavaScript string and assigned to
          // innerHTML of the parent's path_of_active_page element when that element exists.
          out.print( path1st.toString());
          out.write("\";\n    }\n}\n\n</script>\n\n");

  // Two hidden inputs expose the numeric page id and its string id to scripts on the page.
  out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
  out.println("<input type=hidden name=pageStr value='"+ctx.getPageId(subMenu)+"'>");


        //Begin GUI
        ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL( subMenu ) );
        // Body section of the performance log; it closes after the invalid-page warning or the
        // normal body, whichever branch runs.
        ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL( subMenu ) );
        // The flag was set by the access check above; in that case only a warning is rendered
        // instead of the profile body.
        if ( ctx.isValid() == false )
        {
            // START WARNING
             out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
             out.println("You do not have privilege to access this page.<br>");
             out.println(ctx.getGUIContext().getLook().endParagraph());

             // Restores the flag so the session's next request starts its own access check from a
             // valid state.
             ctx.setValid(true);
        }
        else
        {

          out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
          out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) );
          out.write("\";\n  this.ITEM_MODIFIED_JS = \"");
          out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) );
          out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
          out.write("\n\n\n<script src=\"/js/includefiles/ccd_perf/adm_perf_profile_jsp_include.jsp\" ></script>\n\n<p>\n");
  ctx.getPerfLog().doNotDump();
          out.write('\n');
          out.print(PerfLogViewer.getStyleAndJs());
          // Both script functions fill the hidden fields of perf_profile_detail_form and post back
          // to this page. The delete function submits only after the user confirms.
          out.write("\n<script>\nfunction submit_perf_profile_detail(profile_id, company_code, username, start_time)\n{\n     var f = document.perf_profile_detail_form;\n\n     f.do_it.value = \"detail\";\n     f.profile_id.value = profile_id;\n     f.company_code.value = company_code;\n     f.username.value = username;\n     f.start_time.value = start_time;\n\n     f.submit();\n     return true;\n}\n\nfunction submit_perf_profile_list_delete(profile_name_pattern)\n{\n     var f = document.perf_profile_detail_form;\n\n     f.do_it.value = \"list_delete\";\n     f.profile_name_pattern.value = profile_name_pattern;\n\n    if (confirm( ADM_PERF_PROFILE.WANT_DEL_PROFILE_JS ))\n        f.submit();\n     return true;\n}\n</script>\n\n");
          out.write("\n\n");

  // The back link is built from the request so the list and detail views keep their navigation
  // chain.
  BackLink backLink = new BackLink(fr);
  String doIt = StringUtils.checkString(fr.getParameter("do_it"), "list");
  String pattern = StringUtils.checkString(fr.getParameter("pattern"), null);
  // Defaults: action "list", no name pattern, and an elapsed value of 10 when the parameter is
  // missing or not a number.
  int elapsed = StringUtils.checkInt(fr.getParameter("elapsed"), 10);
  // The list view shows three tables inside one form: page profiles, executable profiles and
  // workflow event profiles.
  if ("list".equals(doIt))
  {
    out.println("<form method=post name=perf_profile_detail_form action='" + Tools.getURL(ctx, subMenu) + "'>");
    String pageStart = "Page::%";
    String pageExclude = "Page::/administration/%";
    // A pattern such as "item" narrows page profiles to "Page::%item%" and replaces the exclusion
    // with "X". Without a pattern, administration pages matching "Page::/administration/%" are
    // left out.
    if (pattern != null)
    {
      pageStart = pageStart + pattern + "%";
      pageExclude = "X";
    }
    out.println(displayProfileList(fr, ctx,
        ctx.getMessage(ResourceList.PERFORMANCE_INFO_PAGE_PROFILES).toString(), elapsed, pageStart, pageExclude));
    out.println("<br>");
    out.println(displayProfileList(fr, ctx,
        ctx.getMessage(ResourceList.PERFORMANCE_INFO_EXEC_PROFILES).toString(), elapsed, "Executable::%", "X"));
    out.println("<br>");
    out.println(displayProfileList(fr, ctx,
        ctx.getMessage(ResourceList.PERFORMANCE_INFO_WORKFLOW_EVENT_PROFILES).toString(), elapsed,
        "WorkflowProcessor::%", "X"));
    // Hidden fields that the script functions fill before submitting; their names must match the
    // parameters read for the detail and list_delete actions.
    out.println("<input type=hidden name=do_it>");
    out.println("<input type=hidden name=profile_name_pattern>");
    out.println("<input type=hidden name=profile_id>");
    out.println("<input type=hidden name=company_code>");
    out.println("<input type=hidden name=username>");
    out.println("<input type=hidden name=start_time>");
    out.println("<table> <tr>");
    out.println("<td>");
    out.println(ctx.getMessage(ResourceList.PERFORMANCE_INFO_PATTERN).toString());
    out.println("</td>");
    out.println("<td>");
    // The pattern is echoed back escaped, so quotes in it cannot end the single-quoted value
    // attribute.
    out.println("<input type=text name=pattern value='" + (pattern == null ? "" : escapeHtmlAttr(pattern)) + "'>");
    out.println("</td>");
    out.println("<td>");
    out.println(ctx.getMessage(ResourceList.PERFORMANCE_INFO_ELAPSED_TIME).toString());
    out.println("</td>");
    out.println("<td>");
    out.println("<input type=text name=elapsed value='" + elapsed + "'>");
    out.println("</td>");
    out.println("<td>");
    out.println("<input type=submit name=Find value='"
        + ctx.getMessage(ResourceList.PERFORMANCE_INFO_SUBMIT_QUERY).toString() + "'>");
    out.println("</td>");
    out.println("</tr> </table>");
    out.println(backLink.getIntoForm());
    out.println("</form>");
  }
  else if ("detail".equals(doIt))
  {
    // Shows a back button that leads to the profile list, then the detail of one profile. When
    // profile_id is missing or invalid, the table's default id is used.
    out.println(backLink.addNewLink(Tools.getURL(ctx, subMenu),
        ctx.getMessage(ResourceList.PERFORMANCE_INFO_LIST_PROFILES).toString(), "").displayBackButton(ctx));
    int profileId = StringUtils.checkInt(fr.getParameter("profile_id"),
        GenPfmPprProfileTable.PROFILE_ID_DEFAULT_VALUE);
    out.println(PerfLogViewer.getPerfLogDetailByProfileId(ctx, fr, subMenu, profileId, false));
  }
  else if ("list_delete".equals(doIt))
  {
    // Deletes the profiles matching the pattern sent by a table's delete button for the effective
    // company, then purges, then shows a confirmation.
    String profileNamePattern = StringUtils.checkString(fr.getParameter("profile_name_pattern"));
    QueryExec.delPerfProfiles(ctx, ( (IUserData) ctx.getSecurityContext()).getEffCmpId(), profileNamePattern);
    QueryExec.purgePerfProfiles(ctx);
    out.println(UtilBean.showResult(ctx,
        ctx.getMessage(ResourceList.PERFORMANCE_INFO_PROFILES_DELETED).toString()));
  }
  // The shared table form is written after every action branch, including an unknown action value
  // that renders no body.
  out.println(TableBean.displayForm(ctx, fr, subMenu, true));

          out.write("\n\n");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write("\n\n\n<!-- start footer -->\n\n");

        }
        // Runs after either branch of the body, so the body section is always closed before the
        // footer is written.
        ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL( subMenu ) );

          out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  try
  {
    // Timer errors are printed and swallowed, so a timing failure cannot replace the footer with
    // the error page.
    timer.stop();

          out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
    // The server time in milliseconds is appended to the client script's performance string and
    // recorded against this page id.
    AustinPerformance.update(subMenu,timer.getDiff());
  } catch (Throwable th) { th.printStackTrace(); }

          out.write("\n// alert(sPerformance);\n</script>\n\n");

  // Display bottom row
  out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));


          out.write("       \n\n</body>\n</html>\n");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write("\n\n");
          out.write('\n');
    }
    catch(Throwable th)
    {
      // By default the error output is a script that sends the top window to the static error
      // page. Anything already written stays in the response before it.
      String errorMsg;
      
      errorMsg = "<script language=\"JavaScript\">\n"
      + "top.document.location.href = \""
      + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
      + "</script>\n";
      
      try
      {
        // AustinExceptions are not logged here; every other Throwable is logged under
        // "jsp.footer".
        if (th instanceof AustinException)
        {
          // AustinExceptions are not logged here
        }
        else
        {
          // log all other exceptions
        Logger.getLogger("jsp.footer").error("Not an AustinException", th);
      }

        // The stack trace replaces the redirect only when the exception_visible setting is exactly
        // "true" and the context is Austin.
        if ( Configuration.getValue("exception_visible", "").equals("true") && ctx.isAustin())
        {
          //show the exception in the page
          CharArrayWriter cw = new CharArrayWriter(1000);
          PrintWriter pw = new PrintWriter(cw);
          th.printStackTrace(pw);
          String stackTrace = cw.toString();
          errorMsg = UtilBean.showError(ctx, stackTrace);
          pw.close();
        }

      }catch (Throwable th1){
      }finally{
          // Printed in a finally block, so the error output is written even if the logging or
          // stack trace code above fails.
          out.println(errorMsg);
        }
    }
    finally
    {
      // Clean up the DB context and store the performance log.
      try
      {
        // Order matters: the request's database context is cleaned first, the outer page section
        // is closed, then the whole log is dumped in a fresh transaction and committed.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end( "Page::" + ctx.getPageURL( subMenu ) );
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
      }
      catch(Throwable th)
      {
        // A failed dump is rolled back and logged; the inner finally cleans the database context
        // either way.
        ctx.getDBContext().rollback();
        th.printStackTrace();
              Logger.getLogger("jsp.footer").error( "Performance: rollback", th );
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }
      // Pairs with FuzaoThread.registerJSP and runs after both successful and failed renders.
      FuzaoThread.unregisterThread();
  }
  // Some other code can ask for a forward after rendering; the forward URL and its parameters are
  // read from the GUI context.
  if( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() )
  {
    StringBuffer sQueryString = new StringBuffer( "" );
    HashMap params = ctx.getGUIContext().getJSPForwardParams();
    if( null != params && params.size() > 0 )
    {
       Set kvs = params.entrySet();
       Iterator itr = kvs.iterator();
       Map.Entry entry = null;
       String sKey = null;
       String sValue = null;
       // The first parameter is joined with "?" and the rest with "&", for example "?a=1&b=2".
       // Order follows HashMap iteration, and keys and values are appended as given.
       int count = 0;
       while( itr.hasNext() )
       {
            entry = (Map.Entry) itr.next();
            sKey = (String) entry.getKey();
            sValue = (String) entry.getValue();
            if( count++ == 0 )
                sQueryString.append( "?" + sKey + "=" + sValue + "" );
            else
                sQueryString.append( "&" + sKey + "=" + sValue + "" );
       }
    }

     // The query string's UTF-8 bytes are read back as ISO8859-1, one character per byte, so a
     // two-byte character such as "é" becomes two characters in the forward URL.
     String forwardURL = ctx.getGUIContext().getJSPForwardURL()
         + new String( sQueryString.toString().getBytes( "UTF-8" ), "ISO8859-1" );
     // Cleared before forwarding so the next request does not forward again.
     ctx.getGUIContext().setJSPForwardURL( null );
     out.clear();
     // Clears the rendered page first, so the forward target starts with an empty buffer.
     pageContext.forward( forwardURL );
     return;
  }

          out.write('\n');
          out.write('\n');
          out.write("\n\n");
        } catch( Throwable th )
        {
          // Unwinds any nested body writers back to the base writer so the container's page
          // exception handler writes to the real response.
          for (; out != null && out != _baseOut; out = pageContext.popBody()) {
          }
          ((PageContextImpl) pageContext).handlePageException(th);
        }
      }
}
