package jsp_servlet._utils;

import com.ibm.ccd.content.common.InheritanceRulesMgr;
import com.ibm.ccd.content.view.InheritanceView;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.error.AustinException;
import common.gendb.GenCtgNodNodeTable;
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
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspFactory;

/**
 * Page listing, for one catalog, each attribute in the "values" parameter with the targets of its
 * first inheritance rule. It needs a valid login and the page's view privilege.
 */
public final class __show_inheritance_paths extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  // get the page (menu) id
  static int subMenu = ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS;

  // Initialize CVS header
  final static String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/show_inheritance_paths.jsp#1 $";
  final static String cvsTagName = "$Name:  $";

  static Logger logger = Logger.getLogger("jsp.show_inheritance_paths");

  /**
   * The page is stale once the page source or either of its two included fragments is newer than
   * the recorded modification time. One stale resource is enough.
   */
  public boolean _isStale() {
    javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    javax.servlet.jsp.PageContext pageContext = null;
    java.lang.Object page = this;
    long _oracle_jsp_lastModified = 1112126361000L;
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)application;
    if (checker.isResourceStale("/utils/show_inheritance_paths.jsp", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    return false;
  }

  /**
   * Static twin of _isStale, used when only a checker is at hand. It must name the same three
   * resources, or a change to one include would be seen by only one of the two checks.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    javax.servlet.jsp.PageContext pageContext = null;
    java.lang.Object page = null;
    long _oracle_jsp_lastModified = 1112126361000L;
    if (checker.isResourceStale("/utils/show_inheritance_paths.jsp", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", _oracle_jsp_lastModified ,
             "7.0.2.0")) return true;
    return false;
  }

public void _jspService(javax.servlet.http.HttpServletRequest request, 
     javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {

    // Retrieve ServletConfig & ServletContext
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();

    // Declare & initialize local variables to use
    java.lang.Object page = this;
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, 
                        null, true, 65536, true);
    javax.servlet.jsp.JspWriter _jspx_out = pageContext.getOut();
    javax.servlet.jsp.JspWriter initialOut = _jspx_out;
    javax.servlet.http.HttpSession session = request.getSession(true);

 // This page shows the inheritance paths of the attributes passed in the "values"
 // parameter for the catalog passed in the "catalog_id" parameter.


    try {
      _jspx_out.print("\n\n\n\n\n\n\n\n\n\n\n\n\n");
      _jspx_out.print("\n\n\n\n\n\n\n\n\n\n\n");
      _jspx_out.print("\n\n\n\n\n\n\n\n\n");


      // ---- start page header ---------------------------------------------------------
      

      // turn off caching
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
      

 // ---- set content type ------------------------------------------
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
 _jspx_out.print("\n");
 
 // ---- obtain or create the context ------------------------------
 AustinContext ctx = (AustinContext)session.getAttribute("ctx");
 if (null == ctx)
 {
     // The second lookup inside the lock keeps two concurrent requests of one session from each
     // storing a new context. Without it, one request's context would be replaced along with its
     // state.
     synchronized (session)
     {   
         ctx = (AustinContext)session.getAttribute("ctx");
         if (null == ctx)
         {
             ctx = new AustinContext();
             session.setAttribute("ctx", ctx);
         }     
     }
 }
 _jspx_out.print("\n");

 // ---- look for trigo login request and initialize context if necessary ----------------
 String redirectQuery = null;
 FuzaoRequest req = new FuzaoRequest(request);
 String trigoLogin = StringUtils.checkString(req.getParameter("trigo_login"), null);
 // Only a request carrying trigo_login reloads the context from its parameters. Other requests
 // reuse the session's context as it stands.
 if (null != trigoLogin)
 {
     ctx.initializeContextFromRequest(req);
 }

 // ---- check if we have active session -------------------------------------------------
        if(!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
 {
   
   // ---- create query string to handle page redirection after logon if necessary --------
   // if user hit emra button, login and redirect to this page:
   if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLogin))
   {
       redirectQuery = req.getRequestURI() + (null == req.getQueryString() ? "" : "?" + req.getQueryString());
   }
   
   // This runs before the forward so the login page knows where to return. redirectQuery stays
   // null unless this is the secure-invoker page or a trigo login was requested.
   ctx.getGUIContext().setJSPForwardURL(redirectQuery);
   // ---- forward to login page -----------------------------------------------------------
      _jspx_out.print("\n");
      // Discards the blank lines already buffered. The 65536-byte buffer has not been committed
      // yet, and a forward after a commit would fail.
      _jspx_out.clear();
pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
 }


 // ---- increment ctx counter and set the registered PageThread
 try
 {
   // Registration happens after the login check. From here on every exit, including the privilege
   // forward below, passes through the finally block that unregisters the thread.
   common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
   ctx.getPerfLog().reset();
   ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));


 
 // ---- check privileges ----------------------------------------------------------------
 // in case the current page defined by subMenu is not one of the excluded pages,
 // make sure the user can access the current page. If not, invalidate the context.
 boolean noPrivilege = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                        && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                        && subMenu != ResourceList.PAGE_OBJ_RENDERER
                        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                        
 
 // check austin only menus
 boolean austinOnly =  ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
 
 
 // Pages whose id starts with "HELP_" skip both checks. Failing either check invalidates the
 // context, so the user has to log in again.
 if ((noPrivilege || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
 {
    ctx.setValid(false);
    _jspx_out.clear();
    pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
 }

  
 // remember the current sub menu
 ctx.getGUIContext().setCurrentSubMenu(subMenu);
 ctx.getCompanyId();
 
 // ---- end page header ---------------------------------------------------------
 
      _jspx_out.print("\n\n");
_jspx_out.print("\n");
_jspx_out.print("\n <!--i18n_begin -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n <!--i18n_end                            -->\n<html>\n<head>\n<title>Inheritance locations</title>\n");
_jspx_out.print( UtilBean.getHeadFont() );
_jspx_out.print("\n<script src=\"/js/tools.js\"></script>\n");
_jspx_out.print( ctx.getGUIContext().getLook().getStyleSheet() );
_jspx_out.print("\n");
_jspx_out.print( UtilBean.getAppFont(ctx) );
_jspx_out.print("\n</head>\n<body bgcolor=\"");
_jspx_out.print( ctx.getGUIContext().getLook().getMainCellBackGround() );
_jspx_out.print("\">\n");

// ---- start page content ---------------------------------------------------------
      _jspx_out.print("<script language='JavaScript'>\n\nfunction close_win()\n{\n    close();\n}\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_table_config_form() {\n    var f = document.table_config_form;\n    var sub = document.save_config;\n    var sortCol =\"\";\n    var hide_id = \"\";\n    var valid = true;\n    var first = true;\n\n\n    var lst = f.elements;\n\n    for (var i=0; i<lst.length; i++)\n    {\n        if ((lst[i].name == 'radio_sort') && (lst[i].checked))\n            sortCol = lst[i].value;\n    }\n\n    for (var i=0; i<lst.length; i++)\n    {\n        if ((lst[i].name == 'col_hide') && (lst[i].checked))\n        {\n            var id = lst[i].value;\n            if (!first)\n            {\n                hide_id += \"|\";\n            }\n            hide_id += \"\" + id + \"\";\n            first = false;\n            if(id == sortCol)\n                valid = false;\n        }\n    }\n\n    if(!valid)\n    {\n        alert(\"The sorting column must be visible\");\n        return false");
      _jspx_out.print(";\n    }\n\n    sub.hideCols.value = hide_id;\n    sub.sortCol.value = sortCol;\n\n    sub.submit();\n}\n\nfunction checkAll() {\n    var f = document.table_config_form;\n    var u = f.elements;\n    for (var i=0; i<u.length; i++) {\n        if (u[i].name == 'col_hide')\n            u[i].checked = f.col_hide_master.checked ? 0 : u[i].checked;\n\n    }\n\n}\n\n</script>\n\n\n");
//
// always check whether inheritance is disabled for this install
if(InheritanceRulesMgr.inheritanceDisabled)
{
  // With inheritance disabled, only this message is printed and no rule queries run.
  _jspx_out.println( ctx.getMessage(ResourceList.INHERITANCE_INFO_INHERITANCE_DISABLED_FOR_THIS_INSTALL).toString() );
}
else
{
      // get the encoded values and construct a table
        String values = StringUtils.checkString(req.getParameter("values"), "");

         // -1 is the fallback when catalog_id cannot be read as a number.
         int catalogId = StringUtils.checkInt(req.getParameter("catalog_id"), -1);
         String catalogName = ctx.getCatalogMgr().getCatalogNameById(catalogId);
      int currentVersion = ctx.getCatalogMgr().getCurrentVersion();
     
      // create header table
      String[] headers = {ctx.getMessage(ResourceList.GENERAL_INFO_ATTRIBUTE).toString(), ctx.getMessage(ResourceList.GENERAL_INFO_TARGETS).toString()};
      // The attribute column is centred and the targets column keeps the default alignment.
      String[] headerAligns = {"align=center", ""};

      // display inheritance paths
      TableBean table = new TableBean(req, ctx, subMenu, ctx.getMessage(ResourceList.HIERARCHY_INFO_INHERITANCE_RULES_FOR).toString() + catalogName, headers.length, headers, null, "");
      // Shown when no record yields a rule, which includes an empty "values" string.
      table.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_ATTRB_NOT_INHERITING_VALUES).toString());
      
      // break down the values to display: records are separated by "X", fields by "|"
      StringTokenizer recordTokens = new StringTokenizer(values, "X");
     
      try
      {
          // Example: "12|Color|CATALOGX15|Size|HIERARCHY" gives two records, (12, Color, CATALOG)
          // and (15, Size, HIERARCHY). Empty tokens are skipped, so "XX" adds nothing. An "X"
          // inside a name splits that record.
          while(recordTokens.hasMoreTokens())
          {
              // get the next record
              String record = recordTokens.nextToken();
              
              // break down the row information
              StringTokenizer fieldTokens = new StringTokenizer(record, "|");
              
              // get the attribute
              int attributeId = Integer.parseInt(fieldTokens.nextToken());
              String attributeName = fieldTokens.nextToken();
              String attributeType = fieldTokens.nextToken();
              
              
              // The lists are new for each record, so each view call sees only this record's
              // attribute name.
              java.util.ArrayList catalogAttributeIds = new java.util.ArrayList();
              java.util.ArrayList hierarchyAttributeIds = new java.util.ArrayList();
         
              // Any type other than exactly "CATALOG", case included, counts as a hierarchy
              // attribute.
              if("CATALOG".equals(attributeType))
              {
                catalogAttributeIds.add(attributeName);
              }
              else
              {
                hierarchyAttributeIds.add(attributeName);
              }
              
              
              // Get the rule ids for this attribute
               int ruleIds[]  = (int[])QueryExec.getInhRuleIdsByNodeIdQ(ctx, attributeId, catalogId, -1, 999999999, 999999999, 999999999, 999999999, 999999999, 999999999).execute(Int1DProcessor.inst());
              
              // check that there exists at least one rule for this attribute
              if(ruleIds != null && ruleIds.length > 0)
              {
                  // get the attribute name
                  headers[0] = (GenCtgNodNodeTable.getByIdVersion(ctx, ctx.getCompanyId(), attributeId, 999999999, 999999999)).getName();
                  
                  // get the hierarchies/classifications the first rule is applied to
                  headers[1] = InheritanceView.getHierarchicalViewForRuleVersion(ctx, ruleIds[0], currentVersion, false, catalogAttributeIds, hierarchyAttributeIds);
                      
                  table.addRow(headers);
                  
                  // check to see if we are getting more than one rule for this attribute (so we know that there exists another rule for this attribute) 
                  if(ruleIds.length > 1)
                  {
                      // Only the first rule's targets are displayed. Further rules appear only in
                      // this log.
                      logger.warn("There is more than one inheritance rule defined for that attribute " + headers[0] + ".");
                  }
              }
          }
      }
      catch(Exception e)
      {
          // A record with fewer than three fields or a non-numeric id ends the loop here. Rows
          // added before it stay, and the table below is still shown.
          System.out.println(" -- ERROR RENDERING PATH  --  ");
          _jspx_out.println( UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_RENDERING_PATH).toString()));
      }
      
      // set display information
     _jspx_out.println( table.displayTable() );

}
      // ---- end page content -----------------------------------------------------------
      
      _jspx_out.print("\n\n\n\n</body>\n");
// ---- start page footer --------------------------------------------------------
_jspx_out.print("\n");
_jspx_out.print("\n\n\n\n\n\n");
_jspx_out.print("\n\n");
_jspx_out.print("\n");
 }
 // in case, an exception pops up, just display it for now
 catch (Throwable e)
 {
   // handle exception
   // depending on whether the exception was an AustinException or not, obtain proper error message
   String errorMsg = "<script language=\"JavaScript\">\n" +
                     "top.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
                     "</script>\n";
   // Unless the detailed trace below replaces it, errorMsg is a script that sends the top window
   // to the static error page.
   CharArrayWriter writer = null;
   PrintWriter pw2 = null;

   try
   {
     if (!(e instanceof AustinException))
       Logger.getLogger("jsp.footer").error("Not an AustinException", e);

     // check if exception trapping has been set in the props
     boolean exceptionTraps = "true".equals(Configuration.getValue("exception_visible", ""));

     // only austin users can see exceptions
     // also only use detailed exception message if it has been trapped generally
     if (exceptionTraps && ctx.isAustin())
     {
         // The stack trace is shown only when exception_visible is exactly "true" and the user is
         // an Austin user.
         writer = new CharArrayWriter(1000);
         pw2 = new PrintWriter(writer);
         e.printStackTrace(pw2);
         errorMsg = UtilBean.showError(ctx, writer.toString());
         if (pw2 != null) pw2.close();
     }
   }
   catch(Throwable t)
   {
     // do nothing
   }
   finally
   {
     // this ensures that the error always gets displayed, even if the problems occurred in the composition of errorMsg
     _jspx_out.println(errorMsg);
   }
 }
 // just to be safe
 finally
 {
     // The page's DB work is cleaned up first. A transaction is then opened just for the
     // performance dump and committed, and any failure rolls it back.
     try
     {
         ctx.getDBContext().cleanUp();
         ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
         ctx.getDBContext().useTransaction();
         ctx.getPerfLog().dump();
         ctx.getDBContext().commit();
     }
     catch (Throwable e)
     {
         ctx.getDBContext().rollback();
         e.printStackTrace();
         Logger.getLogger("jsp.footer").error("Performance: rollback", e);
     }
     finally
     {
         // Always cleanup to return connection to the pool  
         ctx.getDBContext().cleanUp();
     }
     common.util.FuzaoThread.unregisterThread();
 } 
 // This runs after the finally block, so the forward happens only once the DB context is cleaned
 // up and the thread unregistered.
 if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
 {
     StringBuffer sbParams = new StringBuffer("");
     HashMap params = ctx.getGUIContext().getJSPForwardParams();
     if(null != params && params.size() > 0) 
     {
         int i = 0;
         Set eSet = params.entrySet();
         Iterator iter = eSet.iterator();
         
         while (iter.hasNext() )
         {
             Map.Entry me = (Map.Entry)iter.next();
             String name = (String)me.getKey();
             String value = (String)me.getValue();
             // Example: {a=1, b=2} gives "?a=1&b=2". The order follows HashMap iteration, and
             // names and values are appended unencoded.
             if(i == 0)
                 sbParams.append("?" + name + "=" + value + "");
             else
                 sbParams.append("&" + name + "=" + value + "");
             i++;
         }
     } 
     // The UTF-8 bytes are read back as ISO8859-1, one character per byte. For example, "é" (two
     // UTF-8 bytes) becomes two characters.
     String params2 = new String(sbParams.toString().getBytes("UTF-8"), "ISO8859-1");
     String jspForwardURL = ctx.getGUIContext().getJSPForwardURL() + params2;
     // Cleared before forwarding so a later page does not repeat this forward.
     ctx.getGUIContext().setJSPForwardURL(null);
      _jspx_out.clear();
pageContext.forward(jspForwardURL);
     return;
 }

// ---- end page footer -------------------------------------------------------------
 
      _jspx_out.print("\n");
_jspx_out.print("\n");
_jspx_out.print("\n</html>\n");

return;

    } catch (java.lang.Throwable ex) {
        // Nested body writers are popped back to the page's own writer, so the container writes
        // the error to the response output.
        while ((_jspx_out != null) && _jspx_out != initialOut)
          _jspx_out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
    }
}

}
