/*
 * Serves the workflow diagram editor page. Each request makes sure the session holds a context,
 * checks login and view privilege for this page, and then reads the "doit" parameter. "edit_wfl"
 * takes the diagram string from the workflow kept in the session context. "save_wfl" stores the
 * posted table HTML back into that workflow and writes a window-close script. The page then writes
 * the editor markup, localized toolbar labels, a startup script and a hidden form that posts back
 * here. A finally block closes database work and logs timing, after which any forward URL left on
 * the GUI context is followed.
 */
package jsp_servlet._ccd_workflow;

import com.ibm.ccd.workflow.common.WorkflowGuiUtils;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.locale.ResourceList;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implementing StaleIndicator lets the container ask, through the two stale methods, whether this
 * page or one of its login includes has changed.
 */
public final class __edit_gui
    extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * One page constant drives every per-page lookup below: the page URL for thread registration
	 * and timing labels, the page id for the privilege check, the "Austin only" flag, and the
	 * current sub menu. It is static, so all requests share it.
	 */
	static int   subMenu           = ResourceList.PAGE_OBJ_WORKFLOW_EDIT_GUI;

	/**
	 * Gets the container's checker by casting the servlet context. Returns true as soon as the
	 * page or either login include is reported stale, and false only when all three checks pass.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

		long lastModified = 0L;
		if (sc.isResourceStale("/ccd_workflow/edit_gui.jsp", 1112126385000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Runs the same three checks as _isStale on a checker passed in, so it can be called without
	 * an instance. Keep both lists of resources and fixed values in step.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
		long lastModified = 0L;
		if (sc.isResourceStale("/ccd_workflow/edit_gui.jsp", 1112126385000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
		{
			return true;
		}
		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
	    throws IOException, ServletException
	{
		getServletConfig().getServletContext();
		Object page = this;
		// The 65536-character buffer with autoflush means nothing reaches the client until that
		// much is written. This lets the out.clear() calls before each forward drop the markup
		// already printed.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
		JspWriter out = pageContext.getOut();
		JspWriter _originalOut = out;
		// Passing true creates a session when none exists, because the context below is kept in
		// it.
		HttpSession session = request.getSession(true);
		try {
			out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
			out.print("\n");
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
			out.print("\n");
			// These three headers stop the browser from caching the page. Its content depends on
			// session state such as the current workflow.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			// Setting the content type after text has been printed still works, because that text
			// is only in the buffer so far.
			response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
			out.print("\n");
			
	AustinContext ctx = null;
	ctx = (AustinContext)session.getAttribute("ctx");
		
	// Double-checked creation: the second read, done under the session lock, keeps two requests in
	// the same session from each creating a context and one overwriting the other.
	if (ctx == null)
	{
		synchronized (session)
		{
			ctx = (AustinContext)session.getAttribute("ctx");
			if (ctx == null)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}
	
	    
	    out.print("\n");

	FuzaoRequest fzReq = new FuzaoRequest(request);
	// A request that carries trigo_login has its context initialized from the request before the
	// authentication check. The same value later decides whether the URL is remembered for return
	// after login.
	String trigoLogin = StringUtils.checkString(fzReq.getParameter("trigo_login"), null);
	
	if(null != trigoLogin)
		ctx.initializeContextFromRequest(fzReq);
	    	    	
		ISecurityAuthenticationHandler authHandler = (ISecurityAuthenticationHandler)ctx.getSecurityContext();
	
	// An unauthenticated user is sent to the login page. This return comes before the inner try,
	// so no thread registration or timing has started and the cleanup finally is not needed.
	if (!authHandler.isValid())
	{
		
		String forwardMethod = null;
		// forwardMethod stays null unless this is the secure invoker page or a trigo_login
		// request. For example, /a/b with query x=1 is remembered as "/a/b?x=1", and /a/b with no
		// query as "/a/b".
		if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != trigoLogin))
		{
			forwardMethod = fzReq.getRequestURI()+(null == fzReq.getQueryString() ? "" : "?" + fzReq.getQueryString());
		}
		
		// The value is stored even when null, which replaces any forward URL kept from an earlier
		// request.
		ctx.getGUIContext().setJSPForwardURL(forwardMethod);
	    
	    out.print("\n");
	
    	    // The buffered output must be cleared before forwarding; otherwise the newlines
    	    // printed so far would be sent ahead of the login page.
    	    out.clear();
	    pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
	    return;
	}
	
	try
	{

		// Registration here is paired with FuzaoThread.unregisterThread in the outer finally.
		// Every return after this point, including the no-privilege forward, still reaches that
		// finally.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		ctx.getPerfLog().reset();
		// The timer is reset and started under a label made from the page URL. The finally block
		// ends it with the same label and then dumps it.
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
				
	
	    // Now test for security	    
	    int undefinedPageCheck = 0;

	    // Error page
	    if ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
	         (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
	         !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess((ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) ))

	        undefinedPageCheck = 1;
	// Any valid user can view the list of Effective Companies
	if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
		undefinedPageCheck = 0;
	// Like the effective-company case above, these page constants clear the flag, so any
	// authenticated user passes the view check on those pages whatever the access handler said.
	if (subMenu == ResourceList.PAGE_OBJ_RENDERER)
		undefinedPageCheck = 0;

	if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
		undefinedPageCheck = 0;

	// Any valid user can say signout/logout
	if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
		undefinedPageCheck = 0;

	// Access is denied when the view check failed or when the page is flagged for isAustin
	// contexts only and this context is not one.
	if (undefinedPageCheck == 1 ||
		((ctx.getPageAustinOnlyFlag(subMenu) == true) && !ctx.isAustin()) //AUSTIN ONLY CHECK
		)
	{
		// indexOf(...)!=0 means the page id does not start with "HELP_". For example, "HELP_X"
		// gives 0 and is let through, while "X_HELP_" gives 2 and is refused. Help pages are
		// therefore never forwarded to the no-privilege page.
		if (ctx.getPageId(subMenu).indexOf("HELP_")!=0)
		{
			// The context is marked invalid before the buffer is cleared and the request forwarded
			// to the no-privilege page. Because this return is inside the try, cleanup and thread
			// unregistration still run.
			ctx.setValid(false);
			out.clear();
			pageContext.forward(weblogic.utils.StringUtils.valueOf(common.menu.Tools.getURL(ctx,ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
			return;
		}
	}

	// Records this page as the current sub menu on the shared GUI context.
	ctx.getGUIContext().setCurrentSubMenu(subMenu);
    

		ctx.getCompanyId();
    

	    out.print("\n\n");
	    out.print("\n");

// first set the action for each included file for common js include
out.print("\n\n\n<script src=\"/js/includefiles/js/wfl_step_js_include.jsp\"></script>\n\n");


out.print("\n\n");

// check if edit or save workflow is set
String doit = StringUtils.checkString(fzReq.getParameter("doit"), "");

// doit defaults to "", so a request without it takes neither branch. guiString then stays "" and
// an empty grid is built.
String guiString = "";
// The workflow is read from the session context under the key "workflow". When it is null, both
// branches are skipped, the init function gets null and the form's wfl_id is left empty.
IWorkflow wfl = (IWorkflow)ctx.getSessionContext().getFromSession("workflow");

if ("edit_wfl".equals(doit) && null != wfl)
{
  wfl.getId();
  // In edit mode the stored diagram string is loaded so the script below can rebuild the table
  // from it.
  guiString = wfl.getGUIString(); // for editing
}
else if ("save_wfl".equals(doit) && null != wfl)
{
  // In save mode the posted table HTML (an empty string if absent) replaces the workflow's GUI
  // string in the session object. The close script is written, but the rest of the page is still
  // rendered after it.
  guiString = StringUtils.checkString(fzReq.getParameter("wfl_html"), "");
  wfl.setGUIString(guiString);

  out.println("<script>window.close()</script>\n");
}
// isEmpty picks the startup script below: a fresh grid when there is no diagram string, otherwise
// a load of the stored one.
boolean isEmpty = (null == StringUtils.checkString(guiString, null));


// The inline script written near the end calls functions such as build_big_table, select_action
// and define_steps, which this page does not define. These script tags must stay ahead of it.
out.print("\n\n<link rel=stylesheet href=\"/css/wfl_step.css\" type=\"text/css\">\n<link rel=stylesheet href=\"/css/wfl_edit.css\" type=\"text/css\">\n<!-- looks like you cant have a behavior: url in an included css -->\n<style>\n  #dragHandle {\n    background: activecaption;\n    font-family: verdana, sans-serif;\n    font-size: 9px;\n    width: 182px;\n    color: captiontext;\n    padding: 1px;\n    margin: 0px;\n    behavior: url(\"/js/wfl_genmove.htc\");\n  }\n</style>\n<script src=\"/js/includefiles/js/wfl_dockbar_js_include.jsp\"></script>\n<script src=\"/js/wfl_dockbar.js\"></script>\n<script src=\"/js/wfl_transitions.js\"></script>\n<script src=\"/js/wfl_step.js\"></script>\n<script src=\"/js/includefiles/js/wfl_gui_js_include.jsp\"></script>\n<script src=\"/js/wfl_gui.js\"></script>\n\n<table border=0 cellspacing=0 cellpadding=0 width=100% height=100%>\n  <tr>\n    <td valign=top>\n      <div id='contentWflDiv' style='width=expression(document.body.scrollWidth); height:100%; top:0; left:0'>\n        <table width=100% height=100% border=0 cellspacing=0 cellpadding=0>\n          <tr>\n            <td style='padding-left:5; padding-top:5' valign=top>\n              <table border=0 width=100%>\n                <tr>\n                  <td width=100%>\n                    <div class=\"main_table\" style=\"width:expression(top.document.body.clientWidth-30);\">\n");

// A stored diagram is not printed as markup here: init_table_and_transitions_all loads its cells into this table.
out.print("\n                      <table id=big_table style=\"border-style: solid; border-width:1; border-collapse: collapse; border-color:000000;\" cellspacing=0 cellpadding=0 border=0>\n                      </table>\n");

// The rows and tables with ids available_steps_row, default_transitions_table, small_table and
// user_def_transitions_row start empty and are filled by the client-side script.
out.print("\n                    </div>\n                  </td>\n                </tr>\n              </table>\n\n              <table border=0 width='100%'>\n                <tr>\n                  <td>\n                    <div class=\"steps_table\" style=\"width:expression(top.document.body.clientWidth-30);\">\n                      <table style=\"border-style: solid; border-width:1; border-color:ffffff\" cellspacing=0 cellpadding=2>\n                        <tr height=100% id=available_steps_row>\n                        </tr>\n                      </table>\n                    </div>\n                  </td>\n                </tr>\n                <tr>\n                  <td height=75>\n                    <table border=0 cellspacing=0 cellpadding=0 bgcolor='#c4c4c4'>\n                      <tr>\n                        <td>\n                          <div id=\"dragDiv\">\n                            <div handlefor=\"dragDiv\" id=\"dragHandle\">\n                              <table border=0 cellspacing=0 cellpadding=0><tr><td class=\"draghandle\" no");
out.print("wrap>\n                              ");
// The header text of the movable transition library comes from the context's message table, so it
// follows the user's locale.
out.print(String.valueOf(ctx.getMessage((ResourceList.WORKFLOW_INFO_TRANSITION_LIBRARY)).toString()));
out.print("</td></tr></table>\n                            </div>\n                            <div id=\"dragInner\">\n                              <table border=0 cellspacing=0 cellpadding=0>\n                                <tr>\n                                  <td colspan=2>\n                                    <table id=default_transitions_table></table>\n                                  </td>\n                                </tr>\n                                <tr><td bgcolor='#646464' colspan=2></td></tr>\n                                <tr>\n                                  <td valign=top style='padding:2; padding-top:4'>\n                                    <table id=small_table style=\"border-style: solid; border-width:1; border-collapse: collapse; border-color:000000;\" cellspacing=0 cellpadding=0 border=0>\n                                    </table>\n                                  </td>\n                                  <td valign=top style='padding:2; padding-top:4'>\n                                    <table st");
out.print("yle=\"border-style: solid; border-width:1; border-color:000000\" cellspacing=0 cellpadding=1>\n                                      <tr>\n                                        <td nowrap class=action_class onclick='action_edit_transition()'>\n                                        ");
// Each action cell shows an image paired with a localized message through getImageString. The
// onclick name is the only thing linking the cell to its client-side function.
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_EDIT_TRANS), (ctx.getMessage(ResourceList.WORKFLOW_INFO_EDIT_SELECTED_TRANSITION).toString())).toString()));
out.print("\n                                        </td>\n                                      </tr>\n                                      <tr>\n                                        <td nowrap class=action_class onclick='action_save_transition()'>\n                                        ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_SAVE_TRANS), (ctx.getMessage(ResourceList.WORKFLOW_INFO_SAVE_CUSTOM_TRANSITION).toString())).toString()));
out.print("\n                                        </td>\n                                      </tr>\n                                      <tr>\n                                        <td nowrap class=action_class onclick='action_flip_horizontal()'>\n                                        ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_FLIP_HORI), (ctx.getMessage(ResourceList.WORKFLOW_INFO_REFLECT_TRANSITION_HORIZONTALLY).toString())).toString()));
out.print("\n                                        </td>\n                                      </tr>\n                                      <tr>\n                                        <td nowrap class=action_class onclick='action_flip_vertical()'>\n                                        ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_FLIP_VERT), (ctx.getMessage(ResourceList.WORKFLOW_INFO_REFLECT_TRANSITION_VERTICALLY).toString())).toString()));
out.print("\n                                        </td>\n                                      </tr>\n                                      <tr>\n                                        <td nowrap class=action_class onclick='action_delete_transition()'>\n                                        ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_DELETE_TRANS), (ctx.getMessage(ResourceList.WORKFLOW_INFO_DELETE_SELECTED_CUSTOM_TRANSITION).toString())).toString()));
out.print("\n                                        </td>\n                                      </tr>\n                                    </table>\n                                  </td>\n                                </tr>\n                              </table>\n                            </div>\n                          </div>\n                          <div id=\"usr_trans\" class=\"usrtrans\" style=\"width:expression(top.document.body.clientWidth-30);\">\n                            <table>\n                              <tr id=user_def_transitions_row height=100%>\n                              </tr>\n                            </table>\n                          </div>\n                        </td>\n                      </tr>\n                    </table>\n                  </td>\n                </tr>\n                <tr>\n                  <td>\n                  </td>\n                </tr>\n              </table>\n\n            </td>\n          </tr>\n        </table>\n      </div>\n      <div id='toolbar' onselectstart='return false");
// Cells that call select_action(this) pass the cell itself, so their ids (ins_col, del_row and so
// on) are what tells them apart. Cells with id=custom call their own functions instead.
out.print("'>\n        <table border=0 cellspacing=0 cellpadding=0 width=100%>\n          <tr>\n            <td style=\"padding-top:4\" valign=\"middle\">\n              <div id='handle' title='Click to move toolbar up or down' align=\"absmiddle\" style=\"display='none'\"></div>\n            </td>\n            <td width=100% align=left>\n              <table style=\"border-style: solid; border-width:1; border-color:000000\" cellspacing=0 cellpadding=2>\n                <tr height=100%>\n                  <td nowrap id=ins_col    class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString(ResourceList.WORKFLOW_IMAGE_WFL_INSERT_COL, ctx.getMessage(ResourceList.WORKFLOW_INFO_INSERT_COLUMN).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=ins_row    class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_INSERT_ROW), ctx.getMessage(ResourceList.WORKFLOW_INFO_INSERT_ROW).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=del_col    class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_DELETE_COL), ctx.getMessage(ResourceList.WORKFLOW_INFO_DELETE_COLUMN).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=del_row    class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_DELETE_ROW), ctx.getMessage(ResourceList.WORKFLOW_INFO_DELETE_ROW).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=move_row_up  class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_MOVEUP_ROW), ctx.getMessage(ResourceList.WORKFLOW_INFO_MOVE_ROW_UP).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=move_row_down  class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_MOVEDOWN_ROW), ctx.getMessage(ResourceList.WORKFLOW_INFO_MOVE_ROW_DOWN).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=move_col_left  class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_MOVELEFT_COL), ctx.getMessage(ResourceList.WORKFLOW_INFO_MOVE_COL_LEFT).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=move_col_right class=action_class onclick='select_action(this)'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_MOVERIGHT_COL), ctx.getMessage(ResourceList.WORKFLOW_INFO_MOVE_COL_RIGHT).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=custom     class=action_class onclick='action_view_final_res()'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_SET),    ctx.getMessage(ResourceList.WORKFLOW_INFO_PREVIEW_FINAL_DIAGRAM).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=custom     class=action_class onclick='action_view_final_res_reset()'>\n                  ");
out.print(String.valueOf(ctx.getImageString((ResourceList.WORKFLOW_IMAGE_WFL_RESET),  ctx.getMessage(ResourceList.WORKFLOW_INFO_RESET_TO_EDIT_MODE).toString()).toString()));
out.print("\n                  </td>\n                  <td nowrap id=view_linked  class=action_class onclick='select_action(this)'>");
out.print(String.valueOf(ctx.getMessage(ResourceList.WORKFLOW_INFO_VIEW_LINKED_STEPS).toString()));
// The Save cell calls submit_save, which this page writes into the script below.
out.print("</td>\n                  <td nowrap id=custom     class=action_class onclick='submit_save()'>");
out.print(String.valueOf(ctx.getMessage(ResourceList.WORKFLOW_INFO_SAVE).toString()));
out.print("</td>\n                </tr>\n              </table>\n\n            </td>\n          </tr>\n        </table>\n      </div>\n    </td>\n  </tr>\n</table>\n\n<script>\n  ");
// Inserts the step-initialization script built from the context and the workflow. The workflow may
// be null at this point.
out.print(String.valueOf(WorkflowGuiUtils.getInitStepsFunction(ctx, wfl)));
// submit_save switches to the final view, copies big_table's outerHTML into the hidden wfl_html
// field and posts the form. That post comes back to this page with doit=save_wfl.
out.print("\n\n  function submit_save()\n  {\n    action_view_final_res();\n    var f = document.wfl_save_form;\n    f.wfl_html.value = big_table.outerHTML;\n    f.submit();\n  }\n\n  function init_table_and_transitions_all()\n  {\n");
 
if (isEmpty)
{
  // No stored diagram, so the big table is built from scratch with the arguments 10 and 5.
  out.println("build_big_table(10,5);\n");
}
else
{
  // Stored diagram: load it, then reset to edit mode
  out.println("load_big_table(\"" + StringUtils.escapeForJS(guiString) + "\");");
  out.println("action_view_final_res_reset();\n");
}

// The order matters: init_table_and_transitions_all fills the big and small tables, and
// define_steps, validate_steps_in_table and place_steps_in_toolbar then run against the tables it
// built.
out.print("\n      build_small_table(7,5);\n      build_transitions();\n  }\n\n  init_table_and_transitions_all();\n  define_steps();\n  validate_steps_in_table();\n  place_steps_in_toolbar(true);\n  select_object(first_selected_object);\n\n</script>\n<form method=post name=wfl_save_form action='");
// The form posts to this page's own URL, so a save is handled by the save_wfl branch above.
out.print(String.valueOf(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_WORKFLOW_EDIT_GUI)));
out.print("'>\n  <input type=hidden name=doit value=save_wfl>\n  <input type=hidden name=wfl_id value=");
out.print(null != wfl ? String.valueOf(wfl.getId()) : "");
out.print(">\n  <input type=hidden name=wfl_html value=''>\n</form>\n\n");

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
				// The default error output is a script that sends the whole window to the static
				// error page. It is replaced below only when detailed output is allowed.
				String errorStr = new StringBuffer().append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
				try {
					// AustinException is left out of this log entry; every other Throwable is
					// logged with its stack trace.
					if (!(t instanceof AustinException)) 
					{
					    common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
					}
		
					// A stack trace is shown instead of the redirect only when the
					// exception_visible setting is exactly "true" and the context is an isAustin
					// one.
					if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
					{
						java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
						java.io.PrintWriter pw = new java.io.PrintWriter(caw);
						t.printStackTrace(pw);
						errorStr = common.jspTools.UtilBean.showError(ctx, caw.toString());
						pw.close();
					}

				} catch (Throwable ex) {
				} finally {
					// The empty catch above swallows failures while building the detailed message.
					// This print still writes whichever errorStr was set last.
					out.println(errorStr);
				}
			} finally {
				try	{
					// The page's database work is cleaned up first. The timing entry is then
					// ended, dumped and committed in a transaction of its own. A failure rolls
					// that back, and the finally cleans up again.
					ctx.getDBContext().cleanUp();
					
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
					
				} catch (Throwable t) {
					ctx.getDBContext().rollback();
					t.printStackTrace();
					common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
				}	finally {
					ctx.getDBContext().cleanUp();
				}
				
				
				// Pairs with FuzaoThread.registerJSP, so the thread is unregistered whether the
				// page completed, forwarded or threw.
				FuzaoThread.unregisterThread();
			}

	
	// Code run during the page may have set a forward URL on the GUI context. If so, the page is
	// replaced by a forward there, with the stored parameters appended.
	if (null != ctx && null!= ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{
		StringBuffer forwardMethodParams = new StringBuffer("");
		HashMap params = ctx.getGUIContext().getJSPForwardParams();
		// The first entry is prefixed with "?" and the rest with "&". For example, a=1 and b=2
		// give "?a=1&b=2". The order follows HashMap iteration, and keys and values are appended
		// without encoding.
		if (null != params && params.size() > 0)
		{
			int index = 0;
    			Set set = params.entrySet();
    			Iterator iter = set.iterator();
    			
    			while(iter.hasNext())
    			{
				Map.Entry me = (Map.Entry)iter.next();
				String key = (String)me.getKey();
				String value = (String)me.getValue();
				if (index == 0)
					forwardMethodParams.append("?").append(key).append("=").append(value).append("");
				else
					forwardMethodParams.append("&").append(key).append("=").append(value).append("");

				index++;				
			}
			
			
		}
		
		// The query string's UTF-8 bytes are read back as ISO8859-1, one char per byte. For
		// example, "é" becomes two chars, while plain ASCII is unchanged.
		String requestedPage = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(new String(forwardMethodParams.toString().getBytes("UTF-8"),"ISO8859-1")).toString();
		// Clearing the URL before forwarding stops a later request from following the same forward
		// again.
		ctx.getGUIContext().setJSPForwardURL(null);

	    	out.clear();
		pageContext.forward(requestedPage); 
		return;
	}

		

    
		out.print("\n");
		out.print("\n");
		out.print("\n");
		} catch (Throwable t) {
			// Pops any nested body writers back to the page's own writer before the container
			// handles the exception.
			while (out != null && out != _originalOut)
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}
}
