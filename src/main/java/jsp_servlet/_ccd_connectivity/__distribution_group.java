/*
 * Serves the page that creates or edits a distribution group: the company's distributions are
 * listed on the left, the group's members on the right, with buttons to move entries between the
 * two lists and a save button. _jspService reuses or creates the session's AustinContext and
 * forwards to the login page when the security context is invalid. It then checks page access,
 * writes the shared header HTML and scripts, and, when doit is "save", rebuilds the group from the
 * pipe-separated distributions parameter and commits it. After that it renders the form through
 * getScreenHTML, which uses getAllDistributions and escapeHtml. The client-side savegroup script
 * fills the distributions field from the right-hand list's option values. A finally block cleans
 * the database context, stores the performance log in its own transaction, and may forward to a
 * pending URL.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.connectivity.common.DistributionGroup;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.LocModeEnum;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.Checks;
import common.util.Configuration;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.web.webobjects.JSEventHandler;
import common.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 *
 * Title       : DistributionGroup page
 *
 */
public final class __distribution_group extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


/** ---------------------------------------------------------------------------------------------------
*   P r i v a t e   S e c t i o n
*   ---------------------------------------------------------------------------------------------------
*/

/** ---------------------------------------------------------------------------------------------------
* In this page, submenu is set to be 'page_obj_distribution_group'.
*/

static int subMenu = common.locale.ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP;


/** ---------------------------------------------------------------------------------------------------
*   Version info
*   ---------------------------------------------------------------------------------------------------
*/

final static String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/distribution_group.jsp#1 $";
final static String cvsTagName = "$Name:  $";


/** ---------------------------------------------------------------------------------------------------
*
*   getAllDistributions()
*
*   ---------------------------------------------------------------------------------------------------
*/
private static Distribution [] getAllDistributions(AustinContext ctx) throws common.error.AustinException
{
    // Loads every distribution for the effective company id, read from the security context cast
    // to IUserData; the array may be null, and getScreenHTML checks for that before using it.
    Distribution [] dist_arr =Distribution.getByCompany(ctx,
                ((IUserData) ctx.getSecurityContext()).getEffCmpId()); // get all available distributions.

    return dist_arr;
}

/** ---------------------------------------------------------------------------------------------------
*
*   escapeHtml()
*
*   ---------------------------------------------------------------------------------------------------
*/
private static String escapeHtml(String value)
{
    // String.valueOf turns a null argument into the text "null", so a missing name prints that
    // word instead of throwing an exception.
    String str = String.valueOf(value);
    // The buffer is sized to the input length and grows as needed when a character expands into a
    // longer entity.
    StringBuffer sb = new StringBuffer(str.length());
    for (int k = 0; k < str.length(); k++) {
        char c = str.charAt(k);
        // Escapes the five HTML-special characters. For example, O'Brien & Co becomes O&#39;Brien
        // &amp; Co. Escaping the apostrophe matters because the result is placed inside a
        // single-quoted value attribute.
        switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c);
        }
    }
    return sb.toString();
}

/** ---------------------------------------------------------------------------------------------------
*
*   getScreenHTML()
*
*   ---------------------------------------------------------------------------------------------------
*/
private static String getScreenHTML(AustinContext ctx,
                                    int subMenu, DistributionGroup group) throws common.error.AustinException
{
    // A group counts as new unless its id passes Checks.isDistIdValid; that choice decides whether
    // the name field is editable.
    boolean createGroup =true;
    String[][] helpLinkTable = new String[1][1];
    String helpString ="";

    if(Checks.isDistIdValid(group.getDistributionGroupId())) {
        createGroup=false;
    }

    // The table is built with three columns, a localized title and an empty help string; rows
    // added below become its body.
    TableBean table = new TableBean(null, ctx, subMenu,
                    ctx.getMessage(ResourceList.DISTRIBUTION_INFO_DISTRIBUTION_GROUP).toString()
                    ,3, null, null,helpString
                );

    String[] group_name = new String[1];
    int[] group_name_span = new int[1];

    // A new group gets an empty, editable name field. An existing group gets its stored name,
    // escaped, in a field whose onfocus='blur()' keeps the browser from placing the cursor in it.
    // Both fields are capped at 30 characters.
    if(createGroup){
        group_name[0] = "<center><b>" + ctx.getMessage(ResourceList.DISTRIBUTION_INFO_GROUP_NAME).toString() +
            "</b> " +
            "<input type='text' name='group_name' size=30 maxlength=30> " +
            "</center>";
    }
    else {
        group_name[0] = "<center><b>" + ctx.getMessage(ResourceList.DISTRIBUTION_INFO_GROUP_NAME).toString() +
            "</b> " +
            "<input type='text' onfocus='blur()' name='group_name' size=30 maxlength=30 value='" +
            escapeHtml(group.getDistributionGroupName()) +
            "'> " +
            "</center>";
    }

    // A span of 3 makes the single name cell stretch across all three columns of the table.
    group_name_span[0] = 3;

//---- add the group name row...

    table.addRow(group_name, group_name_span);

    // The three cells hold, in order: the available list, the add/remove buttons, and the selected
    // list.
    String[] oneRow    = new String[3];

    Distribution oDistribution;
    Iterator i;

// fill the select tables with values....

    Distribution [] available_list = getAllDistributions(ctx); // get all available distributions.
    // These are the group's current members; for a group that has not been loaded they come from
    // whatever the empty group returns. This array is indexed without a null check in the branch
    // below.
    Distribution [] selected_list = group.getDistributions(ctx);

    String ret_str_labels[];
    String ret_str_values[];

    String sel_str_labels[];
    String sel_str_values[];

    if ( available_list != null )
    {
        // The map is keyed by the decimal id string, so members can be removed below using the
        // same key form.
        Map map = new HashMap(available_list.length);

        // incoming FTP distributions cannot be part of a group
        for(int k=0; k<available_list.length; k++){
            // Distributions whose type equals the db value of the incoming-FTP enum are never
            // offered, as the comment above says.
            if(!available_list[k].getDistributionType().equals(((common.enum_.Enum) LocModeEnum.INCOMING_FTP_ENUM).db)) {
                map.put(Integer.toString(available_list[k].getDistributionId()),available_list[k]);
            }
        }

        // Removes current members so that each distribution shows in only one list. Example:
        // available ids 1, 2, 3 with member 2 leaves 1 and 3 on the left.
        for(int k=0; k<selected_list.length; k++){
            map.remove(Integer.toString(selected_list[k].getDistributionId()));
        }

        // One slot more than the map size, because index 0 holds the heading entry.
        ret_str_labels = new String[map.size()+1];
        ret_str_values = new String[map.size()+1];

        // Index 0 is a heading, not a distribution; non-breaking spaces pad the label to widen the
        // list. The savegroup script reads options from index 1 onward, so headings are never
        // submitted.
        ret_str_values[0]="A"; //special values for showing the heading...
        ret_str_labels[0]="\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0" +
                          ctx.getMessage(ResourceList.DISTRIBUTION_INFO_AVAILABLE_DISTRIBUTIONS).toString() +
                          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";

        // HashMap iteration order is unspecified, so the available list is not sorted by id or by
        // name.
        i = map.values().iterator();

        // The loop runs exactly map.size() times, which matches the number of values the iterator
        // yields, so next() never runs out.
        for(int k=0; k<map.size(); k++){
            oDistribution = (Distribution) i.next();

            ret_str_values[k+1] = Integer.toString(oDistribution.getDistributionId());
            ret_str_labels[k+1] = oDistribution.getName().toString();
        }

        // The selected list is sized to the member count plus its own heading at index 0.
        sel_str_labels = new String[selected_list.length+1];
        sel_str_values = new String[selected_list.length+1];

        // The selected list's heading uses value " " rather than "A"; only its label is visible to
        // the user.
        sel_str_values[0]=" ";
        sel_str_labels[0]="\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0" +
                          ctx.getMessage(ResourceList.DISTRIBUTION_INFO_SELECTED_DISTRIBUTIONS).toString() +
                          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";

        for(int k=0; k<selected_list.length; k++){
            sel_str_values[k+1] = Integer.toString(selected_list[k].getDistributionId());
            sel_str_labels[k+1] = selected_list[k].getName();
        }
    }
    else
    {
        // When the company has no distributions at all, both lists get a "no distributions
        // available" heading at index 0 followed by one blank entry.
        ret_str_labels = new String[2];
        ret_str_values = new String[2];

        ret_str_values[0]="A"; //special case
        ret_str_labels[0]="\t" + ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NO_DISTRIBUTIONS_AVAILABLE).toString() + "\t";

        ret_str_values[1]=" ";
        ret_str_labels[1]=" ";

        sel_str_labels = new String[2];
        sel_str_values = new String[2];

        sel_str_values[0]="A"; //special case
        sel_str_labels[0]="\t" + ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NO_DISTRIBUTIONS_AVAILABLE).toString() + "\t";

        sel_str_labels[1]=" ";
        sel_str_values[1]=" ";
    }

    // The left-hand select is named availableList; the same name is referenced by the page scripts
    // and the buttons below.
    SelectInputCtrl GroupAvailableSelect =
      new SelectInputCtrl(ctx,"availableList",
        ret_str_labels, ret_str_values);

    GroupAvailableSelect.setStyle(2);
    GroupAvailableSelect.setSize(10);
    // The event handler registered here runs the same move script as the Add button, from
    // availableList to userList; "return false" stops any further default action.
    GroupAvailableSelect.addJSEventHandler(1,
        new JSEventHandler("addDistribution(document.per_form.availableList,document.per_form.userList);return false;"));

    oneRow[0] = GroupAvailableSelect.toString();

//---- add the add & remove buttons in the middle...

    String AddButton = UtilBean.getSubmitButtonJS(ctx,
                        ctx.getMap(ResourceList.COMMON_MAP_ADD),
                                   "onclick='addDistribution(document.per_form.availableList, " +
                                    "document.per_form.userList);return false'", true);

    String RemButton = UtilBean.getSubmitButtonJS(ctx,
                        ctx.getMap(ResourceList.COMMON_MAP_REMOVE),
                                 "onclick='addDistribution(document.per_form.userList," +
                                   "document.per_form.availableList); return false'", true);

    oneRow[1] = AddButton + "<br>" + RemButton;

    // The right-hand select is named userList; savegroup reads its option values to build the
    // submitted distributions string.
    SelectInputCtrl SelectedSelect =
      new SelectInputCtrl(ctx,"userList",
        sel_str_labels, sel_str_values);

    SelectedSelect.setStyle(2);
    SelectedSelect.setSize(10);
    // Registers the reverse move, from userList back to availableList, matching the Remove button.
    SelectedSelect.addJSEventHandler(1,
        new JSEventHandler("addDistribution(document.per_form.userList,document.per_form.availableList); return false;"));
    oneRow[2] = SelectedSelect.toString();


    table.addRow(oneRow);

/** ---------------------------------------------------------------------------------------------------
*  add 'save' button in one row of table
*/

    String[] saveRow = new String[1];
    int [] saveRowSpan = new int[1];

    // The commit button calls savegroup on userList and returns false, so the form is submitted
    // only by savegroup's own explicit submit() after its checks pass.
    saveRow[0] ="<center>" + UtilBean.getSubmitButtonJS(ctx,
                             ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                                    "onclick='savegroup( document.per_form.userList);return false;'", true, null);
    saveRow[0] = saveRow[0] + "</center>";

    saveRowSpan[0] =4;
    table.addRow(saveRow, saveRowSpan);

/** ---------------------------------------------------------------------------------------------------
*   Render the table
*/

   return table.displayTable();
 }

  /**
   * Casts the servlet context to StaleChecker and asks whether the page itself or any of its five
   * include fragments is stale against the timestamps recorded here. The first stale resource
   * returns true.
   */
  public boolean _isStale () {
      weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
      Object pageContextManager = null;
      long lastModified = 0;
      if (checker.isResourceStale("/ccd_connectivity/distribution_group.jsp",
                                   1112126376000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/login.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/header.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/menus.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/footer.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      return false;
  }
  /**
   * Static form of the same check, taking the checker directly; its list of resources and
   * timestamps must stay the same as in _isStale.
   */
  public static boolean _staticIsStale (weblogic.servlet.jsp.StaleChecker checker) {
      Object pageContextManager = null;
      long lastModified = 0;
      if (checker.isResourceStale("/ccd_connectivity/distribution_group.jsp",
                                   1112126376000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/login.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/header.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/menus.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/footer.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include",
                                   1112126361000L, "7.0.2.0"))
         return true;
      return false;
  }

  /**
   * Handles every request to this page: authenticate, check access, write the header, perform a
   * save if one was requested, render the form, then clean up and optionally forward.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
    getServletConfig().getServletContext();
    __distribution_group page = this;
    // Creates a page context with a session and a 65536-byte buffer. The out.clear() calls before
    // each forward depend on the output still being in this buffer and not yet flushed.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    HttpSession session = request.getSession(true);

    try {
      out.print("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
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
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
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
      // These three headers ask browsers and proxies not to cache the page, so the lists always
      // reflect the current state of the database.
      response.setHeader("Pragma","no-cache" );
      response.setHeader("Expires","-1" );
      response.setHeader("Cache-Control","no-cache" );
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
      out.print("\n");
      // One AustinContext is kept per session under the attribute "ctx". The second lookup inside
      // synchronized(session) ensures that two concurrent requests in the same session do not each
      // create their own context.
      AustinContext ctx = null; //AustinContext object must be ready first...
      // check the session to see if a ctx is already in it.
      ctx = (AustinContext)session.getAttribute("ctx");
      // create a new one if no one exists in session
      if (ctx == null) {
      // create only once.
         synchronized(session) {
           ctx = (AustinContext)session.getAttribute("ctx");
           if (ctx == null) {
           ctx = new AustinContext();
           session.setAttribute("ctx", ctx);
           }
         }
       }
      out.print("\n");
      // validate this ctx...
      FuzaoRequest FuzaoRequest = new FuzaoRequest(request);
      // trigo_login is present only when the request comes from the login form; only then is the
      // context initialized from the request.
      String logon_string = common.util.StringUtils.checkString(FuzaoRequest.getParameter("trigo_login"), null);
      // the logon string will only be filled if we came from the logon page.
      if (null != logon_string) ctx.initializeContextFromRequest(FuzaoRequest);
      //Initialize the context
       if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        // if this page is use directly, stored its url.
        String url = null;
        // For this page subMenu never equals the secure-invoker id, so the return URL is recorded
        // only when a login string came with the request; otherwise null is stored.
        if ((subMenu == common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER)
             || null != logon_string)
            url = FuzaoRequest.getRequestURI() + (null == FuzaoRequest.getQueryString() ? "" : "?" + FuzaoRequest.getQueryString());
        ctx.getGUIContext().setJSPForwardURL(url);

        out.print("\n");
        // Discards buffered output and forwards to the login page. Returning here skips the later
        // try/finally, so no thread registration or database cleanup takes place for this path.
        out.clear();pageContext.forward(
                                          weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
        }
        // for first time log, it's valid...
        try {
         // The thread registration made here is undone by FuzaoThread.unregisterThread in the
         // outer finally block. The performance log is reset and a page-level entry begun, which
         // is ended in that same finally block.
         FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
         ctx.getPerfLog().reset();
         ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu)); // start to tace the page.

       // if we are coming through one of the below, right to the page is handled seperately (or not at all.)

              // suppose we don't have access, then ...
              boolean accessDenied = true;

              // but if we actually have access...
              if (   ((subMenu == common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)                               ||
               (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) ||
               (subMenu == common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)                               ||
               (subMenu == common.locale.ResourceList.PAGE_OBJ_RENDERER) ||
               (subMenu == common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
               (subMenu == common.locale.ResourceList.PAGE_OBJ_SIGN_OUT))) {
                  // then access wasn't denied.
                  accessDenied = false;
              }

              // accessDenied, computed just above, is cleared only by view access to
              // "<pageId>__view" or by one of the listed page ids; for this page only the
              // hasAccess call can clear it. Pages flagged as Austin-only are also denied to users
              // who are not Austin users.
              boolean pageIsNsiOnly = ctx.getPageAustinOnlyFlag(subMenu);

              // if we not allowed access, then we set the context to invalid.
              if ((accessDenied || (pageIsNsiOnly && ! ctx.isAustin())) &&
                  (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {

              // Page ids starting with "HELP_" are never marked invalid. An invalid context makes
              // the body show a warning instead of the form.
              ctx.setValid(false);
           }
        // The effective company id read on the next line is used later as the company for the
        // activity log when the user is an Austin user.
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
// read effcmpId, will be used every where on this page and below
        int effCmpId = ctx.getCompanyId();
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n");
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
      out.print("\n\n\n<!-- i18n_begin by tgray, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by tgray, 2004-07-19 -->\n\n");
      out.print("\n");
      out.print("\n");
        String en = "";
        // When the GB18030_enabled setting is "on", the popup cell in the show() script is given a
        // GB18030 font style; otherwise en stays empty and adds nothing.
        if (Configuration.getValue("GB18030_enabled", "off").equals("on")){
          en = "style=\"font-family:宋体-18030\"";
        }
      // The show() script renders the selected option's text in a popup. It first shows the popup
      // at a fixed size to measure the width of the text, then shows it again at that width near
      // the event position.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by mvos, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(String.valueOf(en));
      out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
      out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
      // Starts the server-side timer; it is stopped in the footer, and the elapsed time is both
      // printed into sPerformance and recorded through AustinPerformance.
      AustinTimer timer = new AustinTimer();
      // A locale parameter is split on underscores into language, country and variant. For
      // example, "fr_CA" gives language fr, country CA and an empty variant; any missing part
      // stays empty.
      if (null != FuzaoRequest.getParameter("locale")) {
        String str = FuzaoRequest.getParameter("locale");
        String country = "";
        String language = "";
        String variant = "";
        StringTokenizer tokenizer = new StringTokenizer(str, "_");
        if (tokenizer.hasMoreTokens()) {
          language = tokenizer.nextToken();
          if (tokenizer.hasMoreTokens()) {
              country = tokenizer.nextToken();
              if (tokenizer.hasMoreTokens()) {
                variant = tokenizer.nextToken();
              }
          }
        }
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
      }
      ////////////////////////////////////////////////////////////////
      // implement log for user activity
      //--------------------------------------------------
      // set log flag to be detail information.
      if (((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1))  {
        // Runs only when bit 0 of the user's log flag is set. It inserts one activity row holding
        // the user id, a company id (the effective company for Austin users, otherwise the user's
        // own company), the page id and the current time.
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        int useActivityUser = ctx.isAustin() ? effCmpId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
        common.gendb.GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, useActivityUser, subMenu, new Date()));
      }
      ///////////////////////////////////////////////////////////////////
      // store page in localContext
      ctx.getLocalContext().setPage (subMenu);
      // Starts the header section of the performance log; it is ended just before the body begins.
      ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
/** --------------------------------------------------
*   change page look
*/
    if (null != FuzaoRequest.getParameter("display_look")) {
      // The look is rebuilt before the stylesheet is written into the head, so a display_look
      // parameter already takes effect in this response.
      ctx.getGUIContext().buildLook(FuzaoRequest.getParameter("display_look"));
    }
      out.print("\n\n<html ");
      // Regions with right-to-left scripts get dir="RTL" on the html element.
      if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
        out.print(" dir=\"RTL\" ");
      }
      out.print(">\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(common.util.Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");
      // The inactivity limit is treated as seconds, with a default of 1800, and renewal is offered
      // one sixth before the limit. Example: 1800 gives renew 300, so the scripts fire after (1800
      // - 300) * 1000 = 1500000 ms, and the prompt mentions 300 / 60 = 5 minutes.
      int maxInactiveInterval = common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 1800);
      int renewTrigoSessionTime = maxInactiveInterval / 6;
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"");
      // The timeout message is escaped for JavaScript because it sits inside a double-quoted
      // string literal in the confirm call.
      out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(renewTrigoSessionTime/60).append("").toString()}))));
      out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      // The message is escaped twice because it ends up inside a JavaScript string that is itself
      // written out through a single-quoted writeln string in the popup window.
      out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(common.locale.ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] { new StringBuffer().append(renewTrigoSessionTime/60).append("").toString()})))));
      out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      // Browsers that set IE4 get a hidden iframe and form, and the timer triggers the in-page
      // confirm; all other browsers use the popup window version.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - renewTrigoSessionTime) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

  // ----------------------------------------------------------------------------------------
  // Add color coded navigation path
  //

  StringBuffer sbPathRight = new StringBuffer();
  // The breadcrumb is assembled in sbPathLeft. It starts with the current menu's main page name in
  // bold without a link, and each parent is then prepended with a link and a separator.
  StringBuffer sbPathLeft  = new StringBuffer();

  TopMenu2 topMenu = ctx.getMenu(subMenu);
  IColorScheme colorSchemeTemp = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

  sbPathRight.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
  sbPathLeft.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>" +
                   "<b><font color='#111111'>"+
                   topMenu.getMainPageName(ctx) +
                   "</font></b></td>");


  // Walks up through the parent menus. The topmost menu shows getName(), while every other level
  // shows its main page name. Example: Top > Mid > this page renders as Top, separator, Mid,
  // separator, this page.
  while (topMenu.getParentMenu() != null)
  {
        topMenu=topMenu.getParentMenu();

        String displayString = (topMenu.getParentMenu()==null)? topMenu.getName() :  topMenu.getMainPageName(ctx);

        // Prepending is done by building a new buffer for the parent's cell and then appending the
        // old buffer after it.
        StringBuffer sbTemp=sbPathLeft;

        sbPathLeft=new StringBuffer();
        sbPathLeft.append( "<td valign='middle' nowrap style='font-size:7pt'>" );

        sbPathLeft.append("<a target=rightframe ") ;

        sbPathLeft.append( "href='" +
                       ctx.getPageURL(topMenu.getMainPageId()) +
                       "'><b><font color='#111111'>" +
                       displayString +
                       "</font></b></a></td>" +
                       "<td valign='middle'>" +
                       colorSchemeTemp.getSeparatorImgTag(ctx) +
                       "</td>"
                       );

       sbPathLeft.append(sbTemp);
  }

  // The finished cells are wrapped in a one-row table; the whole string is later written into the
  // parent window's path_of_active_page element.
  sbPathRight.append(sbPathLeft);

  sbPathRight.append("</tr></table>");

  // ----------------------------------------------------------------------------------------



      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
      // Pages with the add flag generate a script that adds this page as a link in the left
      // frame's LastVisitedModule. It does so only if the nested frames and that object exist, and
      // the link HTML is escaped for JavaScript first.
      if (ctx.getPageAddFlag(subMenu)) {
        String temp_link = "<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">" +
                           "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                           ctx.getPageTitle(subMenu) + "</td></a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(temp_link)));
      out.print("');\n           }\n        }\n    }\n");
  }
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(sbPathRight.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      // Hidden fields carrying the numeric page id and its string id; they are printed before the
      // form element.
      out.println("<input type=hidden name=pageId value='" + subMenu + "'>");      
      out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");      
      
      // Ends the header section of the performance log and begins the body section; the body entry
      // is ended after the if/else below.
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
      // Access was denied earlier. The warning replaces the whole form, and valid is set back to
      // true so the denial does not carry over to later requests that use the same session
      // context.
      if (!ctx.isValid()) {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
      }
      else {
      out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
      out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(String.valueOf(common.util.StringUtils.escapeForJS(ctx.getMessage(common.locale.ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
      out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
      out.print("\n\n<!-- i18n_begin by tgray, 2004-07-17 -->\n\n<script src=\"/js/includefiles/js/perSelectListPlay_js_include.jsp\"></script>\n\n<!-- i18n_end -->\n\n");
      out.print("<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>");
      // savegroup requires a non-empty name and at least one option beyond the heading (length of
      // 2 or more). It joins the values from index 1 onward with a trailing pipe, sets doit to
      // "save" and submits. Example: members 4 and 9 give "4|9|".
      out.print("\n\n<script language='JavaScript'>\n     function savegroup(userList){\n       var save_form,copyOption;\n       var dummy;\n       save_form=document.per_form;\n       if(save_form.group_name.value==\"\"){\n            showError(\"");
      // These two error messages are written into the script as raw text, unlike the messages
      // above that pass through escapeForJS.
      out.print(String.valueOf(ctx.getMessage(common.locale.ResourceList.DISTRIBUTION_ERROR_PLEASE_ENTER_GROUP_NAME).toString()));
      out.print("\");\n            return false;\n       }\n       else save_form.doit.value=\"save\";\n       var distributions=\"\" ;\n       if(userList.length<2){\n           showError(\"");
      out.print(String.valueOf(ctx.getMessage(common.locale.ResourceList.DISTRIBUTION_ERROR_GROUP_SHOULD_CONTAIN_DISTRIBUTIONS).toString()));
      out.print("\");\n           return false;\n       }\n       for(i=1;i<userList.length;i++){\n           distributions=distributions+userList.options[i].value+\"|\";\n       }\n       save_form.distributions.value=distributions.toString();\n       save_form.submit();\n     }\n\n</script>\n\n");
// prepare all parameters from request
      out.print("\n");
 // The defaults apply when a parameter is absent: group_name "0", distributions "", and doit "-1".
 // Only the exact value "save" triggers a write.
 String group_name = common.util.StringUtils.checkString(FuzaoRequest.getParameter("group_name"), "0");
        int groupId = Checks.checkGroupId(FuzaoRequest.getParameter("groupId"));
        String distributions = common.util.StringUtils.checkString(FuzaoRequest.getParameter("distributions"), "");
        String doit = common.util.StringUtils.checkString(FuzaoRequest.getParameter("doit"), "-1");
        BackLink backlink = new BackLink(FuzaoRequest); // getting the previous link info
        // The group stays new unless groupId passes Checks.isGroupIdValid. Its id then feeds the
        // hidden groupId field and getScreenHTML's choice between create and edit.
        DistributionGroup thisGroup = new DistributionGroup(ctx);


// load the desired group if this is an edit operation.

        if (Checks.isGroupIdValid(groupId)){
            thisGroup.setById(ctx, groupId);
        }

// save the changes.

        if(doit.equals("save")){
            try{
                // clearList runs before the tokens are added, so the submitted list replaces the
                // stored membership rather than adding to it.
                thisGroup.clearList();
                thisGroup.setDistributionGroupName(group_name);

                // StringTokenizer skips empty tokens, so the trailing pipe adds nothing. Example:
                // "4|9|" adds ids 4 and 9, each passed through Checks.checkDistId.
                StringTokenizer dataString =
                new StringTokenizer(distributions, "|");
                int i = 0;

                while (dataString.hasMoreTokens()){
                    thisGroup.addDistribution(Checks.checkDistId(dataString.nextToken()));
                    i++;
                }

                // Success prints a result message. Any exception is logged and shown as a failure
                // message, and rendering continues so the form is still displayed.
                thisGroup.commitToDb(ctx);
                out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.DISTRIBUTION_INFO_COMMIT_SUCCESSFUL).toString()));
            }
            catch (Exception ex) {
            common.logger.Logger.getLogger("jsp.distribution_group").error("Failed to save distribution group", ex);
            out.println(UtilBean.showError(ctx, ctx.getMessage(
            ResourceList.DISTRIBUTION_INFO_FAILED_TO_SAVE_CONFIGURATION).toString()));
            }
        }
// now get the form and show it....
      out.print("\n\n<form method=\"post\" name=\"per_form\" action=\"");
      // The form posts back to this same page. The hidden doit, distributions and groupId fields
      // carry the save request, and groupId makes the next request reload the same group.
      out.print(String.valueOf(Tools.getURL(ctx, common.locale.ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP)));
      out.print("\" onSubmit='return setupForSubmit()'>\n    <input type=\"hidden\" name=\"doit\" value=\"\">\n    <input type=\"hidden\" name=\"distributions\">\n    <input type=\"hidden\" name=\"groupId\" value='");
      out.print(String.valueOf(thisGroup.getDistributionGroupId()));
      out.print("'>\n    <input type=\"hidden\" name=\"delete_page\" value=\"0\">\n    ");
      // Writes the back-link fields into the form, so they are posted along with it and can be
      // read again on the next request.
      out.print(String.valueOf(backlink.getIntoForm()));
      out.print("\n    <p>\n        ");
      // The screen is built after the save step, so both lists show the membership as it stands
      // once the save has been attempted.
      out.println(getScreenHTML(ctx  ,  subMenu , thisGroup));
      out.print("\n    </p>\n</form>\n<br>\n");
      out.print(String.valueOf(backlink.displayBackTable(ctx )));
      out.print("\n\n\n");
      // Adds the form that TableBean builds for this page and request after the back table.
      out.print(String.valueOf(TableBean.displayForm(ctx, FuzaoRequest, subMenu)));
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
      }
      // Ends the body section of the performance log for both the warning path and the form path.
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

      // The client-side time is measured from initialTime, which was set in the header script, to
      // the moment this footer script runs.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

      try {
       // Timer failures are printed and swallowed, so the rest of the footer and the closing tags
       // are still written.
       timer.stop();
       out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
       AustinPerformance.update(subMenu, timer.getDiff());
      }
      catch (Throwable t) {
      t.printStackTrace();
      }

      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // The look writes its bottom row for this page before the body and html elements are closed.
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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
      } catch (Throwable Ex) {

        // the JS to set the error into the error page...
        String errorString = "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" +
                    Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";


       // The default error output redirects the top window to the static error page. Any Throwable
       // that is not an AustinException is also logged.
       try {

        if (!(Ex instanceof AustinException)){
           common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", Ex);
       }

        // only render the exception into the text if exception_visible is set to true
        // in the configuration file AND the user is an Austin user...
        if ("true".equals(common.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
            // A stack trace is rendered in the page only when the exception_visible setting is
            // exactly "true" and the user is an Austin user; otherwise the redirect script is
            // used.
            CharArrayWriter errorFilterWriter = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(errorFilterWriter);
            Ex.printStackTrace(pw);
            // create a string to hold the exception
            errorString = UtilBean.showError(ctx, errorFilterWriter.toString());
            pw.close();
          }
        }
       catch (Throwable errorDisplayException) {
        // dont need to do anything -- use the error string from above to display ...
       }
       finally {
        // Whichever error string is current is printed, even if building the detailed message
        // itself threw an exception.
        out.println(errorString);
       }
      }
      finally {
        // Cleans up the request's database work, closes the page entry of the performance log, and
        // then writes that log in a transaction of its own and commits it.
        try {
          // always clean the db
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
          // store the performance log in its own transaction
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        }
        catch (Throwable ignore) {

          // If writing the log fails, the transaction is rolled back and the failure is logged;
          // the inner finally cleans up the database context either way.
          ctx.getDBContext().rollback();
          ignore.printStackTrace();
          common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", ignore);
        }
        finally {
          ctx.getDBContext().cleanUp();
        }
          // Pairs with FuzaoThread.registerJSP at the start of the page processing.
          FuzaoThread.unregisterThread();
       }
        // forward to another page if required
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
       // A pending forward is handled after all cleanup. Its parameters become a query string with
       // "?" before the first pair and "&" before each later pair, in map iteration order; for
       // example, a=1 and b=2 give "?a=1&b=2".
       StringBuffer temp = new StringBuffer("");
       HashMap map = ctx.getGUIContext().getJSPForwardParams();

       if (null != map && map.size() > 0){
          int  count=0;
          for (Iterator i = map.entrySet().iterator(); i.hasNext(); ){
            Map.Entry m = (Map.Entry) i.next();
            String key = (String) m.getKey();
            String value = (String) m.getValue();

            if (count==0) {
                temp.append(  "?" + key + "=" + value + ""  );
            } else {
                temp.append( "&" + key + "=" + value + "" );
            }

            count++;
          }
       }

         // The query string is converted to UTF-8 bytes and then read back as ISO8859-1 characters
         // before being appended to the stored URL.
         String url = ctx.getGUIContext().getJSPForwardURL()+(new String(temp.toString().getBytes("UTF-8"),"ISO8859-1"));
         // Clearing the stored URL ensures the forward happens only once and does not repeat on
         // the session's next request.
         ctx.getGUIContext().setJSPForwardURL(null); // reset
            out.clear();pageContext.forward( url );
         return;
      }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable t) {
      // Pops any nested body writers until out is the original writer again, then passes the
      // throwable to the page context's exception handling.
      if (out != null && out != _jspx_out) { while (out != _jspx_out && out != null) { out = pageContext.popBody(); } }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
