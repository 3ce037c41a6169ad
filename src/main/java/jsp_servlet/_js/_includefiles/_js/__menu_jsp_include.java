/*
 * Serves, per request, a script that defines a JavaScript function menu(), which fills an object
 * with localized menu and prompt strings, and stores its result in MENU. _jspService opens a page
 * context that uses a session. It may set a Cache-Control max-age from configuration, then finds
 * or creates the AustinContext kept under the session attribute "ctx". It looks up each message
 * through that context and escapes it with StringUtils.escapeForJS before writing it inside a
 * double-quoted JS literal. _isStale and _staticIsStale both ask a StaleChecker whether the page
 * resource at the fixed path is stale: one uses the servlet context as the checker, the other
 * takes one from its caller.
 */
package jsp_servlet._js._includefiles._js;

import common.context.AustinContext;
import common.locale.ResourceList;
import common.util.Configuration;
import common.util.StringUtils;

import java.io.IOException;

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
 * A servlet class that also reports, through its StaleIndicator methods, whether its page resource
 * has changed.
 */
public final class __menu_jsp_include extends JspBase implements StaleIndicator
{

  /**
   * Returns exactly what isResourceStale reports for this page's path, the fixed long and the
   * version string. The servlet context is cast to StaleChecker, so a context that does not
   * implement it throws ClassCastException here.
   */
  public boolean _isStale()
  {
    StaleChecker _ctx = (StaleChecker) getServletConfig().getServletContext();
    Object _si = null;
    long _lastModified = 0L;
    if (_ctx.isResourceStale("/js/includefiles/js/menu_jsp_include.jsp",1112127064000L,"7.0.2.0"))
    {
      return true;
    }
    return false;
  }

  /**
   * Makes the same check as _isStale but needs no instance, because the caller supplies the
   * StaleChecker. The path, long and version string must stay identical to those in _isStale so
   * both give the same answer.
   */
  public static boolean _staticIsStale(StaleChecker _ctx)
  {
    Object _si = null;
    long _lastModified = 0L;
    if (_ctx.isResourceStale("/js/includefiles/js/menu_jsp_include.jsp",1112127064000L,"7.0.2.0"))
    {
      return true;
    }
    return false;
  }

  /**
   * Writes the whole script in one pass, and every message lookup goes through the single context
   * found for this request's session.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object _si = null;
    Object page = this;
    // The arguments give no error page URL, make the page take part in a session, set an 8192-byte
    // buffer and turn autoflush on. The buffer keeps the leading newlines uncommitted, so the
    // headers set below still reach the client.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF8");
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;
    // getSession(true) creates a session when the request has none, so the later getAttribute call
    // always has a session to read from.
    HttpSession cachingDisabledSession = request.getSession(true);
    try
    {
        response.setContentType("text/html;charset=UTF8");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n");
        out.print("\n\n");
        // A value of "0", which is also the default passed in, leaves caching headers untouched.
        // Any other value goes in as read; for example, "3600" gives "max-age=3600,
        // must-revalidate".
        if(!Configuration.getValue("max_js_timeout","0").equals("0"))
            response.setHeader("Cache-Control", "max-age="+Configuration.getValue("max_js_timeout","0")+", must-revalidate");
        out.print("\n");
    Object language=null;
    AustinContext context=null;
    // create the session's context on first use
    context=(AustinContext)cachingDisabledSession.getAttribute("ctx");
    // Double-checked creation: the unlocked read serves the common case. The read is repeated
    // under the session lock because another request in the same session may have stored a context
    // after the first read, and without the second check that context would be replaced.
    if(context==null)
    {
      synchronized(cachingDisabledSession)
      {
        context=(AustinContext)cachingDisabledSession.getAttribute("ctx");
        if (context==null)
        {
          context=new AustinContext();
          cachingDisabledSession.setAttribute("ctx",context);
        }
      }
    }
        // Opens the emitted function. Each pair of prints that follows writes one line of the form
        // this.NAME_JS = "<text>";, where the text is the escaped message for the matching
        // ResourceList key.
        out.print("\n\nfunction menu()\n{\n  this.EDIT_ALL_JS = \"");
        // getMessage(...).toString() throws NullPointerException if a message comes back null; the
        // catch block then handles it instead of the rest of the script being written.
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_EDIT_ALL).toString())));
        out.print("\";\n  this.DELETE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DELETE).toString())));
        out.print("\";\n  this.CUT_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_CUT).toString())));
        out.print("\";\n  this.COPY_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_COPY).toString())));
        out.print("\";\n  this.REMOVE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_REMOVE).toString())));
        out.print("\";\n  this.PASTE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_PASTE).toString())));
        out.print("\";\n  this.INSERT_BEFORE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_INSERT_BEFORE).toString())));
        out.print("\";\n  this.ENABLE_USER_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_ENABLE_USER).toString())));
        out.print("\";\n  this.DISABLE_USER_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DISABLE_USER).toString())));
        out.print("\";\n  this.REFRESH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_REFRESH).toString())));
        out.print("\";\n  this.CATALOG_ATTRIBUTES_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_ATTRIBUTES).toString())));
        out.print("\";\n  this.HIERARCHY_ATTRIBUTES_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_HIERARCHY_ATTRIBUTES).toString())));
        out.print("\";\n  this.RICH_SEARCH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_RICH_SEARCH).toString())));
        out.print("\";\n  this.CATALOG_VIEWS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_VIEWS).toString())));
        out.print("\";\n  this.CATALOG_PREVIEW_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_PREVIEW).toString())));
        out.print("\";\n  this.SEARCH_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_SEARCH).toString())));
        out.print("\";\n  this.EXPORTS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_EXPORTS).toString())));
        out.print("\";\n  this.IMPORTS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_IMPORTS).toString())));
        out.print("\";\n  this.ROLLBACK_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_ROLLBACK).toString())));
        out.print("\";\n  this.DIFFERENCES_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_DIFFERENCES).toString())));
        out.print("\";\n  this.QUERY_CATALOG_ACTIVITY_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_QUERY_CATALOG_ACTIVITY).toString())));
        out.print("\";\n  this.BROWSE_IN_LIST_VIEW_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_BROWSE_IN_LIST_VIEW).toString())));
        out.print("\";\n  this.INHERITANCE_RULES_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_INHERITANCE_RULES).toString())));
        out.print("\";\n  this.NEW_SPEC_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATALOG_JAVASCRIPT_NEW_SPEC).toString())));
        out.print("\";\n  this.ADD_ITEM_JS = \"");
        // From here the keys come from the CATEGORY_ and then the GENERAL_ groups of ResourceList
        // rather than CATALOG_, but they still land on the same object as the lines above.
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ADD_ITEM).toString())));
        out.print("\";\n  this.ADD_CATEGORY_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.CATEGORY_JAVASCRIPT_ADD_CATEGORY).toString())));
        out.print("\";\n  this.LOADING_ITEM_TEMPLATE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING_ITEM_TEMPLATE).toString())));
        out.print("\";\n  this.LOADING_CATEGORY_TEMPLATE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_LOADING_CATEGORY_TEMPLATE).toString())));
        out.print("\";\n  this.DELETE_HIERARCHY_NODE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_DELETE_HIERARCHY_NODE).toString())));
        out.print("\";\n  this.ERROR_OCCURRED_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ERROR_OCCURRED).toString())));
        out.print("\";\n  this.REORDER_LIKE_NODES_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_REORDER_LIKE_NODES).toString())));
        out.print("\";\n  this.CATEGORY_BEFORE_CATEGORY_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_CATEGORY_BEFORE_CATEGORY).toString())));
        out.print("\";\n  this.ERROR_IN_REORDER_OPERATION_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ERROR_IN_REORDER_OPERATION).toString())));
        out.print("\";\n  this.FROM_THIS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_FROM_THIS).toString())));
        out.print("\";\n  this.VIEW_ALL_RECORDS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_VIEW_ALL_RECORDS).toString())));
        out.print("\";\n  this.VIEW_MY_RECORDS_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_VIEW_MY_RECORDS).toString())));
        out.print("\";\n  this.RECORDS_NOT_YET_RESERVED_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_RECORDS_NOT_YET_RESERVED).toString())));
        out.print("\";\n  this.ALL_RECORDS_RESERVED_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ALL_RECORDS_RESERVED).toString())));
        out.print("\";\n  this.ADD_USER_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_ADD_USER).toString())));
        out.print("\";\n  this.REMOVE_NODE_FROM_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_REMOVE_NODE_FROM).toString())));
        out.print("\";\n  this.REMOVE_NODE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_REMOVE_NODE).toString())));
        out.print("\";\n  this.WANT_TO_DELETE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_DELETE).toString())));
        out.print("\";\n  this.WANT_TO_MOVE_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_MOVE).toString())));
        out.print("\";\n  this.WANT_TO_COPY_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_COPY).toString())));
        out.print("\";\n  this.WANT_TO_REORDER_JS = \"");
        out.print( String.valueOf(StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_WANT_TO_REORDER).toString())));
        // Closes the last literal and the function. menu() is called without new, so in non-strict
        // script this is the global object: the _JS names become globals and MENU refers to that
        // same object.
        out.print("\";\n  return this;\n}\n\nvar  MENU = menu();\n\n");
    }
    catch( Throwable e )
    {
      while (out != null && out != __originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException( e );
    }
  }

}
