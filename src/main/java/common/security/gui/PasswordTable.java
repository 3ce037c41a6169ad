/*
 * Renders the new-password part of the user form. getJS emits a check that requires a password for
 * a required form or an added user, and requires both fields to match. getHTML emits the two empty
 * password inputs whatever its arguments.
 */
package common.security.gui;

import javax.servlet.http.HttpServletRequest;

import common.context.AustinContext;

/** The new password and its confirmation (new_password, confirm_password). */
public class PasswordTable {
    /** check_reset_password_form: the two fields must match; a new user must give them. */
    public String getJS(AustinContext ctx) {
        // The emptiness test comes first because two blank fields are equal and would pass the
        // match test. For example, '' and '' on a new user report "- password".
        return "<script>\nfunction check_reset_password_form(required, doit2)\n{\n  var f = document.usr_info_form;\n"
                + "  if ((required || doit2.value == 'add_new_user') && f.new_password.value == '') { showFormError('- password\\n'); return false; }\n"
                + "  if (f.new_password.value != f.confirm_password.value) { showFormError('- the passwords differ\\n'); return false; }\n"
                + "  return true;\n}\n</script>";
    }

    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu, String doit, String doit2, int userId) {
        // Both inputs start empty, so no stored password is written into the page.
        return "<table class='tableBean' border=1 cellspacing=0 cellpadding=3><caption align=left><b>Password</b></caption>"
                + "<tr><td>New password</td><td><input type=password name=new_password value=''></td></tr>"
                + "<tr><td>Confirm password</td><td><input type=password name=confirm_password value=''></td></tr></table>";
    }
}
