/*
 * Renders a popup listing the company's sub-specs in a table. Each row has an add button that
 * calls the opener window's add_sub_spec with the spec id and the requested node path, then closes
 * the popup. _jspService finds or creates the session context, may initialize it from a login
 * parameter, and forwards to the login page when the security context is not valid. It then checks
 * page access, writes headers, scripts and the table, and records client and server timing. Once
 * that part begins, a finally block cleans up the database context, writes the performance log and
 * unregisters the thread. A forward URL left on the GUI context then takes over the response.
 */
package jsp_servlet._ccd_element;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspFactory;

public final class __subspec_popup extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Page identifier used for the page URL, page id, title, access check, performance label and
	 * timing. Being static, it is the same for every request of this page.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SUB_SPEC_POPUP;
	
	/**
	 * Used only to log an exception raised while building the sub-spec table.
	 */
	Logger logger = Logger.getLogger("jsp.subspec_popup");
	
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/element/jsp/subspec_popup.jsp#1 $";
	static final String cvsTagName = "$Name:  $";

	/**
	 * Returns true if the JSP page or any of the files included in it has changed.
	 */
	public boolean _isStale() {
		// The servlet context is cast to the container's stale checker. Both stale methods test
		// the same six resources: the page itself first, then its included login, header, menu and
		// footer fragments.
		weblogic.servlet.jsp.StaleChecker sc = 
			(weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
		Object tf;
		long tmpLocalL;
		tf = null;
		tmpLocalL = 0L;
		// Returns at the first stale resource, so the remaining ones are not checked.
		if (sc.isResourceStale("/ccd_element/subspec_popup.jsp", 1112126382000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/header-popup.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/footer-popup.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}
	/**
	 * Returns true if the JSP page or any of the files included in it is stale.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
		// Same checks as _isStale, but the checker is passed in, so it can be called without an
		// instance. The two resource lists have to be kept in step when an include changes.
		Object tf;
		long tmpLocalL;
		tf = null;
		tmpLocalL = 0L;
		if (sc.isResourceStale("/ccd_element/subspec_popup.jsp", 1112126382000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/header-popup.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/footer-popup.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}
	/**
	 * Escapes a value placed inside a double-quoted JavaScript string
	 * within a single-quoted HTML attribute.
	 */
	private static String escapeForOnclick(String value) {
		if (value == null) {
			return null;
		}
		// Backslash and double quote are escaped for the JavaScript string. A single quote becomes
		// an entity so it cannot end the attribute, and &, < and > become entities. Line breaks
		// become \n and \r escapes. Example: a"b<c becomes a\"b&lt;c.
		StringBuffer escaped = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
				case '\\': escaped.append("\\\\"); break;
				case '"': escaped.append("\\\""); break;
				case '\'': escaped.append("&#39;"); break;
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException
{
	javax.servlet.ServletConfig config = getServletConfig();
	javax.servlet.ServletContext application = config.getServletContext();
	Object page = (Object) this;
	javax.servlet.jsp.PageContext pageContext = null;
	javax.servlet.http.HttpSession session = null;
	javax.servlet.jsp.JspFactory _jspxFactory = null;
	javax.servlet.jsp.JspWriter out = null;

	_jspxFactory = JspFactory.getDefaultFactory();
	// The page context has no error page, needs a session, and uses a 65536-character buffer with
	// autoflush.
	pageContext = _jspxFactory.getPageContext(this, request, response,
				null, true,
				65536, true);
	out = pageContext.getOut();
	// The original writer is kept so the outermost catch can pop nested body writers back to it
	// before handing the exception to the container.
	javax.servlet.jsp.JspWriter _push_jspx_out = out;
	session = request.getSession(true);
try {
      out.write("<!--\n-- Exemplar Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Exemplar Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Exemplar Corp.\n-->\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // The three headers stop caching, so each opening of the popup queries the sub-specs again.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.write("\n\n");
      out.write("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.write('\n');
	AustinContext ctx = (AustinContext)session.getAttribute("ctx");
    // Re-reading the attribute under the session lock stops two concurrent requests of one session
    // from each storing a different context.
    if (ctx == null) { synchronized (session) { ctx = (AustinContext)session.getAttribute("ctx");
	if (ctx == null){
	ctx = new AustinContext();
    session.setAttribute("ctx", ctx);
	}
	}
	}
      out.write('\n');

			FuzaoRequest freq = new FuzaoRequest(request);

			// a login parameter means the context is initialized from this request
			String tmpLogin = StringUtils.checkString( freq.getParameter("trigo_login"), null);	
			if (null != tmpLogin){
		    		ctx.initializeContextFromRequest(freq);
			}
			

    	ISecurityAuthenticationHandler isaw = (ISecurityAuthenticationHandler)ctx.getSecurityContext();
	    // Without a valid security context the request ends here. The return comes before the try
	    // block, so neither the cleanup finally nor thread registration runs on this path.
	    if (!isaw.isValid()) {
		// remember the current request so it can be resumed after login
		String currReq = null;
		if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || 
		null != tmpLogin )currReq = freq.getRequestURI() +(null == freq.getQueryString() ? "" : "?" + freq.getQueryString());
		ctx.getGUIContext().setJSPForwardURL(currReq);
		out.write('\n');
		// The buffered output is discarded so the forward can replace it.
		out.clear();
		pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));return;
    }
    try {
		// Paired with unregisterThread in the finally block below.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
		// True only when the page is not one of the exempt pages and the security context lacks
		// the "<pageId>__view" action. The exempt pages are no-privilege, sign-out, effective
		// company, renderer and item workflow step.
		boolean bNoAccess = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&	subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
		boolean bAustinOnlyBlocked = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
		// help pages stay valid even without access
		if (bNoAccess || bAustinOnlyBlocked ) {
				// Pages whose id starts with HELP_ keep the context valid. Otherwise the context
				// is marked invalid, while this page goes on rendering.
				if (ctx.getPageId(subMenu).indexOf("HELP_") == 0) {} else { ctx.setValid(false);}
		}
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		long companyId  = ctx.getCompanyId();;
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      String fontStyle = "";
      // With GB18030_enabled set to "on" the tooltip cell gets an inline font style; the setting
      // defaults to off when absent.
      if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
          fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
      }
      // show(obj) first displays the selected option's text in a zero-width popup to measure its
      // scrollWidth. It hides that popup and shows it again at the measured width, at the mouse
      // event's offsets.
      out.write("\n\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n\n<script>\nvar initialTime = (new Date()).valueOf();\n\n// i18n_begin by abc, 2004-07-12\nvar oPopup = window.createPopup();\n\nfunction show(obj)\n{   \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(fontStyle));
      out.write("  style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt ; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n\n//i18n_end\n</script>\n");
      // Server time is measured from here until the timer is stopped near the end of the body.
      com.ibm.ccd.perf.common.AustinTimer timer = new com.ibm.ccd.perf.common.AustinTimer();
      if (null != freq.getParameter("language")) {
          String languageParam = freq.getParameter("language");
          String language = "";
          String country = "";
          String variant = "";
          // the parameter is read as <country>_<language>[_<variant>]
          StringTokenizer tokens = new StringTokenizer(languageParam, "_");
          if (tokens.hasMoreTokens()) {
              country = tokens.nextToken();
              if (tokens.hasMoreTokens()) {
                  language = tokens.nextToken();
                  if (tokens.hasMoreTokens()) {
                      variant = tokens.nextToken();
                  }
              }
          }
          ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
      }
      out.write("\n\n<html ");
      // Bidirectional locales get a right-to-left document direction.
      if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
          out.write(" dir=\"RTL\" ");
      }
      out.write(">\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.write("\">\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.write("\n<script src=\"/js/tools.js\"></script>\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.write("\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.write("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
      out.write("\n");
      out.write("\n\n\n\n<script src=\"/js/includefiles/ccd_element/subspec_popup_jsp_include.jsp\"></script>\n\n\n");
      out.write("\n\n");
      try {
          // A missing nodepath becomes an empty string before it is escaped into each onclick
          // handler.
          String nodePath = StringUtils.checkString(StringUtils.unescapeEntities(freq.getParameter("nodepath")), "");
          out.println(ctx.getMessage(ResourceList.SPEC_INFO_PLEASE_CHOOSE_SUB_SPEC).toString());
          String[] row = {ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString(),
                  ctx.getMessage(ResourceList.CATALOG_INFO_ACTION).toString()};
          String tableTitle = ctx.getMessage(ResourceList.SPEC_INFO_AVAILABLE_SUB_SPECS).toString();
          // The table is built with two columns; row first supplies that count, and each loop pass
          // overwrites its two cells.
          TableBean table = new TableBean(freq, ctx, subMenu, tableTitle, row.length, null, null);
          // Each returned row is read as [0] a numeric spec id and [1] its name. A non-numeric id
          // throws in parseInt, and the catch below then drops the whole table.
          String[][] subSpecs = QueryExec.getSpecsByCompanyAndType(ctx,
                  ctx.getCompanyId(), -2, ((common.enum_.Enum) (Object) SpecAttributeEnum.TYPE_ENUM).db,
                  ((common.enum_.Enum) SpecTypeEnum.SUB_SPEC_ENUM).db);
          if (subSpecs != null && subSpecs.length > 0) {
              for (int i = 0; i < subSpecs.length; i++) {
                  int specId = Integer.parseInt(subSpecs[i][0]);
                  row[0] = subSpecs[i][1];
                  row[1] = UtilBean.getSubmitButtonJS(ctx,
                          ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE),
                          "onclick='add_subspec_form(\"" + specId + "\", \"" + escapeForOnclick(nodePath) + "\"); return false;'", true, null);
                  table.addRow(row);
              }
              out.println(table.displayTable());
          } else {
              out.println(ctx.getMessage(ResourceList.SPEC_INFO_NO_SUB_SPECS_AVAILABLE).toString());
          }
      } catch (Exception e) {
          logger.error("", e);
          out.println(e);
      }
      out.write("\n\n<p>\n\n");
      out.print(String.valueOf(UtilBean.getSubmitButtonJS(ctx,
              ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW), "onClick='self.close();return false;'",
              true)));
      // When the opener is gone or closed, returnToParent shows an alert instead of calling
      // add_sub_spec. The popup closes in either case.
      out.write("\n\n<script language=\"JavaScript\">\n    function isHere() {\n        if (opener == null || opener.closed)\n           return false;\n        return true;\n    }\n\nfunction add_subspec_form(id, path) {\n    returnToParent(id, path);\n    self.close();\n    return false;\n}\n\n\nfunction returnToParent(id, path) {\n    if (!isHere())\n\t\t\talert(SUBSPEC_POPUP.SOURCE_WINDOW_CLOSED_JS);\n    else\n        opener.add_sub_spec(id, path);\n}\n\n</script>\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      // Timer or statistics failures are printed and swallowed, so they never reach the page-level
      // error handler below.
      try {
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";"); /* Server time */
        com.ibm.ccd.perf.common.AustinPerformance.update(subMenu, timer.getDiff());
        }
        catch(Throwable t) {t.printStackTrace();}
      
      out.write("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
}
    catch(Throwable e) {
            // By default the output is a script that sends the top window to the static error
            // page.
            String s = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

            try {
                if (!(e instanceof AustinException)) {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                }
                // Only when exception_visible is "true" and the context's isAustin check passes is
                // the stack trace shown in its place.
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                    CharArrayWriter chars = new CharArrayWriter(1000);
                    PrintWriter ps = new PrintWriter(chars);
                    e.printStackTrace(ps);
                    s = UtilBean.showError(ctx, chars.toString());
                    ps.close();
                }
            }
            catch (Throwable te) {}
            finally {
                // Printing from finally ensures some error output even if building the stack-trace
                // view fails.
                out.println(s);
            }
    }
    finally {
        try {
            // Page database work is cleaned up first. The performance entry is then closed and
            // dumped between useTransaction and commit. A failure in any of these steps rolls
            // back, and cleanUp runs again either way.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable e) {
            ctx.getDBContext().rollback();
            e.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        }
        finally {
            ctx.getDBContext().cleanUp();
        }
        // Ends the registration made by registerJSP above.
        FuzaoThread.unregisterThread();
    }
     if (ctx != null && ctx.getGUIContext() != null) {
        // A forward URL set by any call during rendering redirects the response here, after the
        // cleanup has run.
        if (ctx.getGUIContext().isJSPForwardSet()) {
            StringBuffer parm = new StringBuffer("");	
            HashMap hm = null;
            hm = ctx.getGUIContext().getJSPForwardParams();
            if (null != hm && hm.size() > 0 ) {
                int count =0;
                // The first parameter gets "?" and later ones "&". Example: {a=1, b=2} gives
                // ?a=1&b=2, in HashMap iteration order rather than insertion order.
                for (Iterator p = hm.entrySet().iterator(); p.hasNext(); ) {
					Map.Entry me = (Map.Entry) p.next();
                    
                    String key = (String)me.getKey();
                    String value = (String)me.getValue();
                    if (count ==0)  
                        parm.append("?" + key + "=" + value + "");     
                    else
                        parm.append("&" + key + "=" + value + "");
                    count++;
                }
            }
			String respURL = ctx.getGUIContext().getJSPForwardURL();
			// The query's UTF-8 bytes are re-read as ISO8859-1, one character per byte. Example: é
			// (bytes C3 A9) becomes two characters.
			String tmp = new String(parm.toString().getBytes("UTF-8"), "ISO8859-1");
            respURL += tmp;

            // The forward URL is cleared so a later request in this session is not forwarded
            // again.
            ctx.getGUIContext().setJSPForwardURL(null);
            out.clear();
            pageContext.forward(respURL);
            return;
		} 
     	}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n");
} catch (Throwable t) {
	// Nested body writers are popped until the original writer is current again, then the
	// container's page-exception handling takes over.
	while (out != null && out != _push_jspx_out) {
		out = pageContext.popBody();
	}
	((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
}}
}
